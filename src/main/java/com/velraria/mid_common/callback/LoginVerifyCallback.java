/*
 * Reports verified user info on success, or a code and message.
 */
package com.velraria.mid_common.callback;

import com.velraria.mid_common.bean.LoginUserInfo;

public interface LoginVerifyCallback {
    void onSuccess(LoginUserInfo loginUserInfo);

    void onFail(int code, String msg);
}
