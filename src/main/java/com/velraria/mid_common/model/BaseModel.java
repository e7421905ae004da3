package com.velraria.mid_common.model;

import android.content.Context;

import com.velraria.mid_common.bean.CommonResp;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.utils.AesUtil;
import com.velraria.mid_common.utils.LogUtil;
import com.velraria.mid_common.utils.MetaUtil;
import com.ys.soul.model.HttpParams;

/**
 * Builds the SDK's encrypted requests and reads its answers: o is the AES text of the request's
 * params under the app key, t the time that seeds the IV.
 */
public class BaseModel {
    private final String appKey;

    public BaseModel(Context context) {
        appKey = MetaUtil.getAPPKEY(context);
    }

    /**
     * The caller's params, which may start with "&", follow the app and device fields.
     */
    public HttpParams getAesHttpParams(StringBuilder params) {
        String data = "appid=" + Jao88Config.appId
                + "&aid=" + Jao88Config.aid
                + "&channel=" + ChannelConfig.appChannel
                + "&channel_id=" + ChannelConfig.Jao88ChannelId
                + "&package_name=" + Jao88Config.packageName
                + "&app_version=" + Jao88Config.appVersion
                + "&app_version_name=" + Jao88Config.appVersionName
                + "&sdk_version=" + Jao88Config.sdkVersion
                + "&imei=" + Jao88Config.imei
                + "&oaid=" + Jao88Config.oaid
                + "&model=" + Jao88Config.model
                + "&mfr=" + Jao88Config.mfr
                + "&os_version=" + Jao88Config.release
                + "&res=" + Jao88Config.res
                + "&net_type=" + Jao88Config.netType
                + "&carrier=" + Jao88Config.carrier
                + "&simulator=" + (Jao88Config.IS_SIMULATOR ? 1 : 0)
                + "&total_memory=" + Jao88Config.TOTAL_MEMORY
                + "&run_memory=" + Jao88Config.RUN_MEMORY
                + "&" + params;
        String t = String.valueOf(System.currentTimeMillis());
        HttpParams httpParams = new HttpParams();
        try {
            httpParams.put("o", AesUtil.Encrypt(data, appKey, t));
        } catch (Exception e) {
            LogUtil.e("getAesHttpParams: " + e);
        }
        httpParams.put("t", t);
        return httpParams;
    }

    public boolean checkResp(CommonResp<?> resp) {
        return resp != null && resp.isSuccess();
    }

    /**
     * Null when o does not decrypt under the app key.
     */
    public String decryptAes(String o, String t) {
        try {
            return AesUtil.Decrypt(o, appKey, t);
        } catch (Exception e) {
            return null;
        }
    }
}
