package com.velraria.mid_common.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a phone by the signs that emulators leave in Build.
 */
public class SimulatorUtil {
    private static final SimulatorUtil instance = new SimulatorUtil();

    public static SimulatorUtil instance() {
        return instance;
    }

    /**
     * True when more than allowed of the signs are found.
     */
    public boolean simulator(Context context, int allowed) {
        int signs = 0;
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")) {
            signs++;
        }
        if (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) {
            signs++;
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            signs++;
        }
        if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")) {
            signs++;
        }
        if (Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator")) {
            signs++;
        }
        return signs > allowed;
    }
}
