/*
 * Bundle on success, or code and message; AppUtil.exit passes null.
 */
package com.velraria.mid_common.callback;

import android.os.Bundle;

public interface MidCallback {
    void onSuccess(Bundle data);

    void onFail(int code, String msg);
}
