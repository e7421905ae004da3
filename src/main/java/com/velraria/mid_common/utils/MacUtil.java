/*
 * Reads a device hardware address string, choosing the source by API level. Below M it asks
 * WifiInfo, before N it reads the sysfs address files, and from N on it enumerates network
 * interfaces, then falls back to busybox ifconfig output and finally a fixed default. Helpers
 * catch and print their exceptions and return null or "" instead of throwing, so callers must
 * handle either value.
 */
package com.velraria.mid_common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacUtil {

	/**
	 * 获取mac地址
	 *
	 * @param context
	 *            应用上下文
	 */
	public static String getMac(Context context) {
		String mac = null;

		// Three ranges of API level: below M, M up to N, and N or higher.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mac = getLocalMacAddressFromWifiInfo(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			mac = getMacAddress(context);
		} else {
			// From N on, the first non-empty result wins: first the interface that owns a local
			// IPv4 address, then any interface with a hardware address, then busybox.
			if (!TextUtils.isEmpty(getMacAddress())) {
				mac = getMacAddress();
			} else if (!TextUtils.isEmpty(getMachineHardwareAddress())) {
				mac = getMachineHardwareAddress();
			} else {
				mac = getLocalMacAddressFromBusybox();
			}

		}
		return mac;
	}

	/**
	 * 根据wifi信息获取本地mac
	 *
	 * @param context
	 *            上下文
	 */
	private static String getLocalMacAddressFromWifiInfo(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		String wifiMac = "";
		try {
			// A null manager or null connection info throws here. The exception is caught and the
			// result stays "".
			WifiInfo info = wifi.getConnectionInfo();
			wifiMac = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wifiMac;
	}

	private static String getMacAddress(Context context) {
		String mac = "";

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mac = getMacAddress0(context);
			if (!TextUtils.isEmpty(mac)) {
				return mac;
			}
		}

		try {
			// Reads the wlan0 address through a shell cat and keeps only the trimmed first line.
			// If the output is empty, mac stays "".
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			String str = "";
			boolean b = true;
			while (b) {
				if (str != null){
					str = input.readLine();
					if (str != null){
						mac = str.trim();// 去空格
						b = false;
					}
				}else {
					b = false;
				}
			}
			input.close();
			pp.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (TextUtils.isEmpty(mac)) {
			try {
				// Falls back to the eth0 file, uppercased and cut to 17 characters, the length of
				// "AA:BB:CC:DD:EE:FF". A shorter file throws in substring, which is caught, and
				// mac stays empty.
				mac = loadFileAsString("/sys/class/net/eth0/address")
						.toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mac;
	}

	// 直接从WIFI_SERVICE获取值
	private static String getMacAddress0(Context context) {
		if (isAccessWifiStateAuthorized(context)) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			try {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				return wifiInfo.getMacAddress();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	// Check whether accessing wifi state is permitted
	private static boolean isAccessWifiStateAuthorized(Context context) {
		// Returns true only when ACCESS_WIFI_STATE is granted to this app or its caller.
		if (PackageManager.PERMISSION_GRANTED != context
				.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
			return false;
		}
		return true;
	}

	// 读文件
	private static String loadFileAsString(String filePath) throws Exception {
		FileReader reader = new FileReader(filePath);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	// 读取
	private static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		// Reads 4096-character chunks until read returns -1 at the end of the stream.
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	/**
	 * 根据IP地址获取MAC地址
	 *
	 * @return
	 */
	private static String getMacAddress() {
		String strMacAddr = null;
		try {
			// 获取网卡硬件地址
			byte[] b = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
			StringBuilder buffer = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				if (i != 0){
					buffer.append(':');
				}
				// Masking with 0xFF avoids negative hex for bytes above 0x7F. A single digit gets
				// a leading zero; for example, 0x0A gives "a", then "0a", then "0A" after
				// uppercasing.
				String str = Integer.toHexString(b[i] & 0xFF);
				buffer.append(str.length() == 1 ? 0 + str : str);
			}
			strMacAddr = buffer.toString().toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMacAddr;
	}

	/**
	 * 获取IP地址
	 *
	 * @return
	 */
	private static InetAddress getLocalInetAddress() {
		InetAddress ip = null;
		try {
			// 列举
			Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
			while (en_netInterface.hasMoreElements()) {//是否还有元素
				NetworkInterface ni = en_netInterface.nextElement();// 得到下一个元素
				Enumeration<InetAddress> en_ip = ni.getInetAddresses();// 得到一个ip地址的列举
				while (en_ip.hasMoreElements()) {
					ip = en_ip.nextElement();
					// Keeps the first address that is not loopback and has no ":". This filters
					// out IPv6, so only IPv4 addresses qualify.
					if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(":")){
						break;
					}else {
						// Resetting to null means that running out of addresses leaves null
						// instead of the last rejected address.
						ip = null;
					}
				}
				if (ip != null) {
					break;
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return ip;
	}

	private static String getMachineHardwareAddress() {

		String hardWareAddress = null;
		NetworkInterface iF = null;

		Enumeration<NetworkInterface> interfaces = null;

		try {
			interfaces = NetworkInterface.getNetworkInterfaces();

		} catch (SocketException e1) {
			e1.printStackTrace();
		}

		if (interfaces == null){
			return null;
		}


		// The first interface in enumeration order with a non-empty hardware address is used. Its
		// exception is caught, and the loop moves on to the next interface.
		while (interfaces.hasMoreElements()) {
			iF = interfaces.nextElement();

			try {
				hardWareAddress = bytesToString(iF.getHardwareAddress());
				if (hardWareAddress != null) {
					break;
				}
			} catch (SocketException e) {
				e.printStackTrace();
			}

		}
		return hardWareAddress;
	}

	private static String bytesToString(byte[] bytes) {
		if (null == bytes || bytes.length == 0) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (byte b : bytes) {
			// Each byte becomes two uppercase hex digits plus a colon, then the trailing colon is
			// removed; for example, {0x02, 0x00} gives "02:00".
			buffer.append(String.format("%02X:", b));
		}
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		return buffer.toString();
	}

	private static String getLocalMacAddressFromBusybox() {
		String result = callCmd("busybox ifconfig", "HWaddr");

		// When the command gives no matching line, the fixed placeholder address is returned.
		if (TextUtils.isEmpty(result)){
			return "02:00:00:00:00:00";
		}

		if (result.length() > 0 && result.contains("HWaddr") == true) {
			// Keeps the text after the six-character marker "HWaddr", up to but not including the
			// line's last character.
			result = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);
		}
		return result;
	}

	private static String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			// Lines are read until one contains the filter, and the process is destroyed after
			// reading. On an exception the method returns whatever result held at that point.
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			while ((line = br.readLine()) != null
					&& line.contains(filter) == false) {
				result += line;
			}

			// only the line holding the filter is the result; none found gives null
			result = line;
			br.close();
			proc.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
