package com.velraria.mid_common.utils;

import android.app.Activity;

import com.velraria.mid_common.callback.Jao88Callback;
import com.velraria.mid_common.callback.LoginVerifyCallback;

/**
 * Account cancellation checks. GetCancelAccountVerify takes the same arguments as
 * ChannelLoginUtil.loginVerify.
 */
public class ChannelDelAccountUtil {
    /**
     * 注销账号校验
     */
    public static void CancelAccountVerify(Activity activity, String account, StringBuilder params, Jao88Callback callback) {

    }

    /**
     * 获取注销账号校验
     */
    public static void GetCancelAccountVerify(Activity activity, String account, StringBuilder params, LoginVerifyCallback callback) {

    }
}
