/*
 * Reads manifest meta-data values by name as strings, with "" when a value is absent, and reports
 * the connection type and SIM operator. Listed operator codes map to three carrier labels, and any
 * other code is returned as is.
 */
package com.velraria.mid_common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * The app's meta-data from the manifest, and the network it is on.
 */
public class MetaUtil {

    public static String getAPPKEY(Context context) {
        // BaseModel uses this value as its AES key.
        return getMetaData(context, "APPKEY");
    }

    public static String getAID(Context context) {
        return getMetaData(context, "AID");
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A value that looks like a number comes back as one, so it is read as an object.
            Object value = metaData == null ? null : metaData.get(name);
            // A value of 1001 stored as an Integer comes back as "1001", and a missing name gives
            // "".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Same result as a missing value.
            return "";
        }
    }

    /**
     * "WIFI", "MOBILE", or "" without a connection.
     */
    public static String GetNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network or a network that is not connected all give "".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Every connected type other than Wi-Fi, ethernet included, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * 运营商：移动、联通、电信，其他为SIM卡的运营商代码
     */
    public static String getOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator is the MCC followed by the MNC.
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null) {
            return "";
        }
        // "46001" gives 联通, and an unlisted code such as "31026" is returned unchanged.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return "移动";
            case "46001":
            case "46006":
            case "46009":
                return "联通";
            case "46003":
            case "46005":
            case "46011":
                return "电信";
            default:
                return operator;
        }
    }
}
