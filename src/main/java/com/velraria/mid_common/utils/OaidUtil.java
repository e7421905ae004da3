package com.velraria.mid_common.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * The device's OAID from the phone maker's OAID service (MSA SDK).
 */
public class OaidUtil {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    /**
     * The updater hears only of a supported device with an id.
     */
    public static void getDeviceIds(Context context, final AppIdsUpdater updater) {
        int code = MdidSdkHelper.InitSdk(context, LogUtil.isLogDebug, (isSupport, supplier) -> {
            if (isSupport && supplier != null && updater != null) {
                updater.OnIdsAvalid(supplier.getOAID());
            }
        });
        LogUtil.e("OaidUtil InitSdk: " + code);
    }
}
