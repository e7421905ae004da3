/*
 * Keeps the IMEI, OAID and agreement flag in one private SharedPreferences file. Each getter reads
 * with a default, and each setter writes with apply().
 */
package com.velraria.mid_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values kept between starts.
 */
public class PreferenceUtil {
    private static final String NAME = "jao88_sdk";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_SHOW_AGREEMENT = "show_user_agreement";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getIMEI(Context context) {
        // "" until setIMEI has stored a value.
        return preferences(context).getString(KEY_IMEI, "");
    }

    public static void setIMEI(Context context, String imei) {
        // apply() updates memory at once and disk later, so a read right after this sees the new
        // value.
        preferences(context).edit().putString(KEY_IMEI, imei).apply();
    }

    public static String getOAID(Context context) {
        // "" until setOAID has stored a value.
        return preferences(context).getString(KEY_OAID, "");
    }

    public static void setOAID(Context context, String oaid) {
        preferences(context).edit().putString(KEY_OAID, oaid).apply();
    }

    /**
     * True until the user has agreed.
     */
    public static boolean isShowUserAgreement(Context context) {
        // A fresh install has no entry, so the default true applies until
        // setShowUserAgreement(false).
        return preferences(context).getBoolean(KEY_SHOW_AGREEMENT, true);
    }

    public static void setShowUserAgreement(Context context, boolean show) {
        preferences(context).edit().putBoolean(KEY_SHOW_AGREEMENT, show).apply();
    }
}
