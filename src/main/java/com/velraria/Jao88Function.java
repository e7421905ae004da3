/*
 * Channel implementation for the SDK's own account. login sends the game id to
 * ChannelLoginUtil.loginVerify, turns the verified result into a Jao88UserInfo stamped with the
 * current time in seconds, and reports it to mUserListener; failures pass their code and message
 * through unchanged. logout drops the stored userInfo before notifying the listener, and recharge
 * hands the order and the caller's callback to ChannelPayUtil.
 */
package com.velraria;

import android.app.Activity;

import com.velraria.mid_common.Jao88SDKInterface;
import com.velraria.mid_common.bean.Jao88UserInfo;
import com.velraria.mid_common.bean.LoginUserInfo;
import com.velraria.mid_common.callback.LoginVerifyCallback;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.utils.ChannelLoginUtil;
import com.velraria.mid_common.utils.ChannelPayUtil;

/**
 * This build's channel: the SDK's own account, login and pay. Jao88 loads it by name.
 */
public class Jao88Function extends Jao88SDKInterface {

    @Override
    public void login(Activity activity) {
        // Starts with "&", for example "&gameid=1001".
        StringBuilder params = new StringBuilder("&gameid=" + Jao88Config.gameId);
        ChannelLoginUtil.loginVerify(activity, ChannelConfig.appChannel, params, new LoginVerifyCallback() {
            @Override
            public void onSuccess(LoginUserInfo info) {
                // Milliseconds divided by 1000 give whole seconds, so 1700000123456 becomes
                // "1700000123".
                userInfo = new Jao88UserInfo(info.uid, info.user_name, null, null, info.token,
                        String.valueOf(System.currentTimeMillis() / 1000));
                mUserListener.loginSuccess(userInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                mUserListener.loginFail(code, msg);
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        userInfo = null;
        mUserListener.logout();
    }

    @Override
    public void recharge(Activity activity, PayInfo payinfo, MidCallback g_channel) {
        ChannelPayUtil.getInstance().startPay(activity, payinfo, g_channel);
    }
}
