/*
 * Reads app and device facts: the version code, version name and package name from the package
 * manager, total and available memory from a fresh MemoryInfo, and a device id hashed from build
 * fields. It also shows a modal exit dialog whose answer goes to a MidCallback.
 */
package com.velraria.mid_common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.velraria.mid_common.callback.MidCallback;

import java.util.UUID;

public class AppUtil {

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra data, and any exception becomes null so that callers fall
            // back to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 总内存，单位字节
     */
    public static long getTotalMemory(Context context) {
        // Bytes as a long, read fresh on each call.
        return getMemoryInfo(context).totalMem;
    }

    /**
     * 可用内存，单位字节
     */
    public static long getAvailMemory(Context context) {
        // Also read fresh, so it changes from call to call as memory is used.
        return getMemoryInfo(context).availMem;
    }

    private static android.app.ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        // Fills the passed MemoryInfo in place.
        am.getMemoryInfo(info);
        return info;
    }

    /**
     * A device id made from the build's fields, the same on every start of the same device.
     */
    public static String getUniquePsuedoID() {
        // Built only from build constants, so it changes when any of them does, such as
        // FINGERPRINT after a system update.
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // A name-based (version 3, MD5) UUID of the bytes in the platform's default charset.
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
    }

    /**
     * Asks whether to leave the game: confirm reports success, cancel a failure.
     */
    public static void exit(Activity activity, final MidCallback callback) {
        // Not cancelable, so back and outside taps cannot close it without one of the two answers;
        // cancel reports code -1.
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callback.onSuccess(null))
                .setNegativeButton("取消", (dialog, which) -> callback.onFail(-1, "取消退出"))
                .setCancelable(false)
                .show();
    }
}
