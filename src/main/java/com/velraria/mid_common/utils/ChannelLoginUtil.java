/*
 * Sends the login verification request for an account and, on an accepted encrypted answer,
 * decrypts it into a LoginUserInfo, stores its jauid and aesKey in static Jao88Config fields and
 * passes it to the callback. Nothing is sent until Jao88Config.isWCQYInit is true, and the query
 * parameters come from BaseModel.getAesHttpParams. The callback may be null; the fields are still
 * set then.
 */
package com.velraria.mid_common.utils;

import android.app.Activity;

import com.velraria.mid_common.bean.AesResp;
import com.velraria.mid_common.bean.CommonResp;
import com.velraria.mid_common.bean.Constant;
import com.velraria.mid_common.bean.LoginUserInfo;
import com.velraria.mid_common.callback.LoginVerifyCallback;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class ChannelLoginUtil {
    /**
     * 登录校验
     */
    public static void loginVerify(final Activity activity, String account, StringBuilder params, final LoginVerifyCallback callback) {
        // url stays empty when the SDK is not initialised, so the final log shows an empty address
        // and the callback is never called.
        String url = "";
        if (Jao88Config.isWCQYInit) {
            url = ApiService.jao88sdkloginVerify + account + "/" + ChannelConfig.Jao88ChannelId;

            Soul.loopGet(url)
                    .params(new BaseModel(activity)
                            .getAesHttpParams(params))
                    .execute(new JsonCallback<CommonResp<AesResp>>(new TypeToken<CommonResp<AesResp>>() {
                    }) {
                        @Override
                        public void onSuccess(Response<CommonResp<AesResp>> response) {
                            // The raw body is logged before any check.
                            LogUtil.e("==== result onSuccess :" + response.body());

                            // If this check fails or the body has no result, onFail(ERR_LOGIN_VERIFY) is
                            // reported.
                            if (new BaseModel(activity).checkResp(response.body()) && response.body().result != null) {
                                LogUtil.e("getRandomAccount success");
                                AesResp aesResp = response.body().result;
                                if (aesResp != null) {

                                    // aesResp.o and aesResp.t are passed to decryptAes, and the
                                    // result is read as LoginUserInfo JSON.
                                    String loginUserStr = new BaseModel(activity).decryptAes(aesResp.o, aesResp.t);
                                    // 解密结果含aesKey，不写入日志
                                    LogUtil.e("====loginUserInfo decrypted");
                                    LoginUserInfo loginUserInfo = new Gson().fromJson(loginUserStr, LoginUserInfo.class);
                                    // These static fields are overwritten on each accepted
                                    // verification and are set before the callback runs, so the
                                    // callback already sees the new values.
                                    Jao88Config.jao88uid = loginUserInfo.jauid;
                                    Jao88Config.jao88AesKey = loginUserInfo.aesKey;
                                    if (callback != null) {
                                        callback.onSuccess(loginUserInfo);
                                    }
                                }
                            } else if (callback != null) {
                                callback.onFail(Constant.ERR_LOGIN_VERIFY, "登录验证失败");
                            }
                        }

                        @Override
                        public void onError(Response<CommonResp<AesResp>> response) {
                            super.onError(response);
                            if (callback != null) {
                                // -2 marks a transport or HTTP error, as opposed to ERR_LOGIN_VERIFY
                                // for a rejected response.
                                callback.onFail(-2, "登录验证失败");
                            }
                        }
                    });
        }
        // This runs in both branches right after the request is queued, not after its answer
        // arrives.
        LogUtil.e(" loginVerify:" + url);
    }
}
