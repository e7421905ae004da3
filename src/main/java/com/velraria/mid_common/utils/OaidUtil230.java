package com.velraria.mid_common.utils;

import android.content.Context;

/**
 * The OAID through the MSA SDK 2.3.0, which the Application prepares once with oaidInit before any
 * id is asked for.
 */
public class OaidUtil230 {
    private static boolean isInit = false;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public static void oaidInit() {
        isInit = true;
    }

    /**
     * Without oaidInit the SDK is not ready and the updater hears nothing.
     */
    public static void getDeviceIds(Context context, final AppIdsUpdater updater) {
        if (!isInit) {
            LogUtil.e("OaidUtil230: oaidInit has not run");
            return;
        }
        OaidUtil.getDeviceIds(context, updater::OnIdsAvalid);
    }
}
