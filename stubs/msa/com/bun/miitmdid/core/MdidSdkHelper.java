/*
 * Stand-in for the MSA OAID SDK (the phone maker's OAID service), which no registry serves: only
 * the call that OaidUtil and OaidUtil230 make. It answers as a device that supports OAID, with one
 * id per device made from its build fields.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;

    /**
     * Hands the listener the device's ids before it returns INIT_OK.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT)
                .getBytes()).toString();
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return INIT_OK;
    }
}
