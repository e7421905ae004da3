/*
 * Reports a Bundle on success, or a code and message on failure.
 */
package com.velraria.mid_common.callback;

import android.os.Bundle;

public interface Jao88Callback {
    void onSuccess(Bundle data);

    void onFail(int code, String errorMsg);
}
