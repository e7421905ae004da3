/*
 * Two account-cancellation checks share one encrypted GET request and differ only in how they read
 * the decrypted JSON: one puts its is_add field into a Bundle, the other parses a LoginUserInfo.
 * Each public method passes verify a Result lambda for the decrypted answer and its callback's
 * onFail as the Failure. verify sends nothing until Jao88Config.isWCQYInit is true.
 */
package com.velraria.mid_common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.velraria.mid_common.bean.AesResp;
import com.velraria.mid_common.bean.CommonResp;
import com.velraria.mid_common.bean.Jao88DelAccountData;
import com.velraria.mid_common.bean.LoginUserInfo;
import com.velraria.mid_common.callback.Jao88Callback;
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

public class ChannelDelAccountUtil {
    /**
     * 注销账号校验
     */
    public static void CancelAccountVerify(Activity activity, String account, StringBuilder params, Jao88Callback callback) {
        // The callback must be non-null, since callback::onFail is bound when this call is made;
        // only is_add from the parsed Jao88DelAccountData reaches it, under the key "is_add".
        verify(activity, account, params, json -> {
            Bundle bundle = new Bundle();
            bundle.putString("is_add", new Gson().fromJson(json, Jao88DelAccountData.class).is_add);
            callback.onSuccess(bundle);
        }, callback::onFail);
    }

    /**
     * 获取注销账号校验
     */
    public static void GetCancelAccountVerify(Activity activity, String account, StringBuilder params, LoginVerifyCallback callback) {
        // Unlike ChannelLoginUtil.loginVerify, the parsed LoginUserInfo is not copied into
        // Jao88Config, and callback must be non-null here too.
        verify(activity, account, params, json -> callback.onSuccess(new Gson().fromJson(json, LoginUserInfo.class)),
                callback::onFail);
    }

    /**
     * Result and Failure let both public methods reuse verify while choosing their own parsing and
     * error callback.
     */
    private interface Result {
        void onResult(String json);
    }

    private interface Failure {
        void onFail(int code, String msg);
    }

    /**
     * The request of ChannelLoginUtil.loginVerify on the cancellation endpoint: the decrypted
     * answer goes to result; -1 is a rejected answer, -2 a transport or HTTP error.
     */
    private static void verify(Activity activity, String account, StringBuilder params, Result result, Failure failure) {
        // Without initialisation the method returns before any request, and neither result nor
        // failure is ever called.
        if (!Jao88Config.isWCQYInit) {
            return;
        }
        // The URL is the endpoint followed by the account, a slash and the channel id.
        String url = ApiService.jao88sdkDelAccount + account + "/" + ChannelConfig.Jao88ChannelId;
        Soul.loopGet(url)
                .params(new BaseModel(activity).getAesHttpParams(params))
                .execute(new JsonCallback<CommonResp<AesResp>>(new TypeToken<CommonResp<AesResp>>() {
                }) {
                    @Override
                    public void onSuccess(Response<CommonResp<AesResp>> response) {
                        BaseModel baseModel = new BaseModel(activity);
                        if (baseModel.checkResp(response.body()) && response.body().result != null) {
                            AesResp aesResp = response.body().result;
                            if (aesResp != null) {
                                // The decrypted string is handed unparsed to result, which decides
                                // what type to read it as.
                                result.onResult(baseModel.decryptAes(aesResp.o, aesResp.t));
                            }
                        } else {
                            failure.onFail(-1, "注销账号校验失败");
                        }
                    }

                    @Override
                    public void onError(Response<CommonResp<AesResp>> response) {
                        // The base handling runs first, then the caller hears of the failure.
                        super.onError(response);
                        failure.onFail(-2, "注销账号校验失败");
                    }
                });
    }
}
