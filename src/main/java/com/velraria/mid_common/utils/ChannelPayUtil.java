/*
 * Runs a two-step payment order flow and reports the outcome through a MidCallback. startPay
 * copies the caller's PayInfo into instance fields; then, only when Jao88Config.isWCQYInit is
 * true, jao88sdkwhichPay sends the order details to the ApiService.jao88sdkpay endpoint, decrypts
 * the returned order and hands it to preparePay. preparePay signs a second parameter set with
 * SignUtil, requests the payurl from that order, and turns the response into a Bundle for
 * onSuccess. The fields hold the most recent startPay values, and preparePay reads them when the
 * first response arrives.
 */
package com.velraria.mid_common.utils;

import android.content.Context;
import android.os.Bundle;

import com.velraria.mid_common.bean.AesResp;
import com.velraria.mid_common.bean.CommonResp;
import com.velraria.mid_common.bean.Constant;
import com.velraria.mid_common.bean.Jao88CreateOrder;
import com.velraria.mid_common.bean.OrderInfo;
import com.velraria.mid_common.callback.MidCallback;
import com.velraria.mid_common.config.ApiService;
import com.velraria.mid_common.config.ChannelConfig;
import com.velraria.mid_common.config.Jao88Config;
import com.velraria.mid_common.config.PayInfo;
import com.velraria.mid_common.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.HttpParams;
import com.ys.soul.model.Response;

import java.util.HashMap;
import java.util.Map;

public class ChannelPayUtil {

    /**
     * The single shared instance, created on the first getInstance call. All payment state below
     * lives on it, so every caller of getInstance shares one set of fields.
     */
    private static ChannelPayUtil instance;

    private ChannelPayUtil() {

    }

    public static ChannelPayUtil getInstance() {
        if (instance == null) {
            instance = new ChannelPayUtil();
        }
        return instance;
    }

    /**
     * Stays false in this class. When true, env=dev is added to both the signed map and the sent
     * params in preparePay, so the two sets stay equal.
     */
    private boolean isYYBDev = false;
    /**
     * Replaced on every startPay call. preparePay reads roleName, roleLevel, productName and
     * extra3 from it, not from its own arguments.
     */
    private PayInfo mPayInfo = new PayInfo();

    /**
     * Fields are filled before any request because jao88sdkwhichPay reads extra1 and extra2 from
     * them and preparePay reads the rest. When Jao88Config.isWCQYInit is false nothing is sent and
     * midCallback is never called.
     */
    public void startPay(Context context, PayInfo mPayInfo, final MidCallback midCallback) {
        this.mPayInfo = mPayInfo;

        app_uname = mPayInfo.sdkUname;
        extra1 = this.mPayInfo.extra1;
        extra2 = this.mPayInfo.extra2;
        app_uid = this.mPayInfo.sdkUid;
        // from is the channel name that selects the extra fields in preparePay. It is taken from
        // ChannelConfig.appChannel, not from PayInfo.
        from = ChannelConfig.appChannel;
        channel_uname = this.mPayInfo.sdkNickName;
        channel_uphone = this.mPayInfo.sdkPhone;
        productName = this.mPayInfo.productName;

        if (Jao88Config.isWCQYInit) {
            // The game id, app id and package name come from Jao88Config; every other value comes
            // from the PayInfo just stored.
            jao88sdkwhichPay(
                    context,
                    Jao88Config.gameId,
                    Jao88Config.appId,
                    this.mPayInfo.gameUid,
                    this.mPayInfo.roleId,
                    this.mPayInfo.roleName,
                    this.mPayInfo.productId,
                    this.mPayInfo.serverId,
                    this.mPayInfo.money,
                    this.mPayInfo.orderId,
                    from,
                    Jao88Config.payPackageName,
                    this.mPayInfo.faUserName,
                    this.mPayInfo.faplat_id,
                    this.mPayInfo.faplat_gid,
                    mPayInfo.productName,
                    mPayInfo.serverName,
                    mPayInfo.callbackUrl,
                    this.mPayInfo.logintoken,
                    this.mPayInfo.product_num,
                    this.mPayInfo.coins,
                    this.mPayInfo.origin_money,
                    midCallback
            );
        }
    }

    /**
     * Builds the first request as a query-style string, with each field prefixed by &, passes it
     * through BaseModel's getAesHttpParams and sends it to the pay endpoint for the current
     * channel. money is a decimal string turned into whole hundredths, so "6.5" becomes 650. It
     * must parse as a double, otherwise Double.parseDouble throws NumberFormatException before
     * anything is sent.
     */
    private void jao88sdkwhichPay(Context context, String gameId, String adver_appid, String uid, String rid, String rname, String product_id, String sid, String money, String game_order_id, String from, String packageName, String username, String plat_id, String plat_gid, String product_name, String sname, String game_callback_url, String token, String product_num, int coins, int origin_money, final MidCallback midCallback) {
        StringBuilder payParams = new StringBuilder();
        // attach is extra1 and extra2 joined with no separator, so "a" and "b" give "ab". Because
        // this is plain string concatenation, a null value appears as the text null.
        payParams.append("&gameid=" + gameId)
                .append("&uid=" + uid)
                .append("&token=" + token)
                .append("&product_num=" + product_num)
                .append("&coins=" + coins)
                .append("&origin_money=" + origin_money)
                .append("&rid=" + rid)
                .append("&product_id=" + product_id)
                .append("&sid=" + sid)
                .append("&sname=" + sname)
                .append("&money=" + Math.round(Double.parseDouble(money) * 100))
                .append("&rname=" + rname)
                .append("&game_order_id=" + game_order_id)
                .append("&package=" + packageName)
                .append("&version=" + Jao88Config.appVersion)
                .append("&from=" + from)
                .append("&adver_appid=" + adver_appid)
                .append("&attach=" + extra1 + extra2)
                .append("&adver_aid=" + Jao88Config.aid)
                .append("&plat_id=" + plat_id)
                .append("&plat_gid=" + plat_gid)
                .append("&username=" + username)
                .append("&equip=" + Jao88Config.imei)
                .append("&oaid=" + Jao88Config.oaid)
                .append("&product_name=" + product_name)
                .append("&xattach=" + xattach)
                .append("&game_callback_url=" + game_callback_url);
        // The anonymous TypeToken subclass keeps the full generic type CommonResp<AesResp>, so
        // JsonCallback can parse the body into it.
        TypeToken<CommonResp<AesResp>> type = new TypeToken<CommonResp<AesResp>>() {
        };
        // The URL is ApiService.jao88sdkpay, then the app channel, a slash and the Jao88 channel
        // id. Soul.loopGet sends it with the encoded params and answers through onSuccess or
        // onError.
        Soul.loopGet(ApiService.jao88sdkpay + ChannelConfig.appChannel + "/" + ChannelConfig.Jao88ChannelId).params(new BaseModel(context).getAesHttpParams(payParams)).execute(new JsonCallback<CommonResp<AesResp>>(type) {

            @Override
            public void onSuccess(Response<CommonResp<AesResp>> response) {
                        LogUtil.e("==== pay result onSuccess :" + response.body());
                        // A body that checkResp accepts without a result counts as rejected.
                        if (new BaseModel(context).checkResp(response.body()) && response.body().result != null) {
                            LogUtil.e("pay getRandomAccount success");
                            final AesResp aesResp = response.body().result;
                            if (aesResp != null) {
                                // decryptAes takes the result's o and t fields and returns text
                                // that is then parsed as a Jao88CreateOrder.
                                String decrypted = new BaseModel(context).decryptAes(aesResp.o, aesResp.t);
                                LogUtil.e("====pay" + decrypted);
                             final    Jao88CreateOrder jao88CreateOrder = new Gson().fromJson(decrypted, Jao88CreateOrder.class);

                            // The resource_id is kept in the shared static Jao88Config as well as
                            // being passed to preparePay.
                            Jao88Config.resourceId = jao88CreateOrder.resource_id;
                            // Watch the argument mapping here. rid becomes openuid. money goes on
                            // unchanged as pay_rmb, as the original decimal string rather than the
                            // hundredths sent above. Jao88Config.gameId fills both app_key and
                            // game_type.
                            preparePay(
                                    context,
                                    jao88CreateOrder.payurl,
                                    jao88CreateOrder.pay_action,
                                    jao88CreateOrder.resource_id,
                                    rid,
                                    game_callback_url,
                                    game_order_id,
                                    product_id,
                                    money,
                                    Jao88Config.gameId,
                                    jao88CreateOrder.callback_url,
                                    jao88CreateOrder.order_id,
                                    jao88CreateOrder.product_name,
                                    Jao88Config.gameId,
                                    uid,
                                    sid,
                                    packageName,
                                    midCallback
                                );
                            }
                        } else {
                            if (null != midCallback) {
                                // ERR_PAY means the server rejected the order creation, and
                                // the server's msg is passed on.
                                midCallback.onFail(Constant.ERR_PAY, response.body().msg);
                            }
                        }
            }

            @Override
            public void onError(Response<CommonResp<AesResp>> response) {
                // Network or parse failures land here. The caller gets ERR_PAY with a fixed
                // message, never server text.
                super.onError(response);
                if (null != midCallback) {
                    midCallback.onFail(Constant.ERR_PAY, "下单失败");
                }
            }
        });
    }

    /**
     * Second step: builds the parameters for the order's payurl, signs them and sends them. The
     * map is used only to compute the signature, while params is what is sent. Every key put in
     * the map is also put in params with the same value, and params adds sign. A key added or
     * changed in one block must be mirrored in the other so the signed set and the sent set stay
     * equal.
     */
    private void preparePay(Context context, String payUrl, String pay_action, String resource_id, String openuid, String app_callback_url, String app_order_id, String product_id, String pay_rmb, String app_key, String callback_url, String wp_pid, String product_name, String game_type, String uid, String sid, String packageName, final MidCallback midCallback) {
        String imei = Jao88Config.imei;
        Map<String, String> map = new HashMap<>();
        map.put("app_extra1", extra1);
        map.put("app_extra2", extra2);
        map.put("pay_rmb", pay_rmb);
        map.put("device_type", "android");
        map.put("product_name", product_name);
        map.put("pkg_name", packageName);
        map.put("sid", sid);
        map.put("app_key", app_key);
        map.put("openuid", openuid);
        map.put("product_id", product_id);
        map.put("package_name", packageName);
        map.put("resource_id", resource_id);
        map.put("imei", imei);
        map.put("app_order_id", app_order_id);
        map.put("action", pay_action);
        map.put("app_callback_url", app_callback_url);
        map.put("callback_url", callback_url);
        map.put("wp_pid", wp_pid);
        map.put("game_type", game_type);
        map.put("uid", uid);
        map.put("channel_uid", app_uid);
        map.put("app_user_name", mPayInfo.roleName);
        if (isYYBDev) {
            map.put("env", "dev");
        }


        // The channel-specific fields depend on from. 360, meizu and nubia add app_uname. xiaoqi
        // adds subject and game_guid. jinli and lenovo add the channel user name and phone.
        // kuaishou adds role name, role level, goods name, and extra3 as channel_id. Any other
        // channel, or a null from, adds nothing.
        if (from != null &&
                (from.equals("360")
                        || from.equals("meizu")
                        || from.equals("nubia"))
                ) {
            map.put("app_uname", app_uname);
        } else if (from != null && (from.equals("xiaoqi"))
                ) {
            map.put("subject", productName);
            map.put("game_guid", game_guid);
        } else if (from != null && (from.equals("jinli")
                        || from.equals("lenovo"))
                ) {
            map.put("channel_uname", channel_uname);
            map.put("channel_uphone", channel_uphone);

        } else if (from != null && (from.equals("kuaishou"))){
            map.put("roleName", mPayInfo.roleName);
            map.put("roleLevel", mPayInfo.roleLevel);
            map.put("goodsName", mPayInfo.productName);
            map.put("channel_id", mPayInfo.extra3);
        }

        LogUtil.e("preparePay:" + map);

        // The signature is computed from the map before params is built, and sign itself is not
        // part of the map.
        String sign = SignUtil.getPaySign(map);
        HttpParams params = new HttpParams();
        params.put("action", pay_action);
        params.put("app_extra1", extra1);
        params.put("app_extra2", extra2);
        params.put("resource_id", resource_id);
        params.put("app_callback_url", app_callback_url);
        params.put("app_order_id", app_order_id);
        params.put("package_name", packageName);
        params.put("pkg_name", packageName);
        params.put("device_type", "android");
        params.put("product_id", product_id);
        params.put("openuid", openuid);
        params.put("pay_rmb", pay_rmb);
        params.put("imei", imei);
        params.put("app_key", app_key);
        params.put("callback_url", callback_url);
        params.put("wp_pid", wp_pid);
        params.put("product_name", product_name);
        params.put("game_type", game_type);
        params.put("uid", uid);
        params.put("sid", sid);
        params.put("channel_uid", app_uid);
        params.put("app_user_name", mPayInfo.roleName);
        if (isYYBDev) {
            params.put("env", "dev");
        }
        params.put("sign", sign);



        // This block must match the channel branch above key for key, because sign was computed
        // from the map's copy of these fields.
        if (from != null && (from.equals("360")
                || from.equals("meizu")
                || from.equals("nubia"))
                ) {
            params.put("app_uname", app_uname);
        } else if (from != null && (from.equals("xiaoqi"))
                ) {
            params.put("subject", productName);
            params.put("game_guid", game_guid);
        } else if (from != null && (from.equals("jinli")
                || from.equals("lenovo"))
                ) {
            params.put("channel_uname", channel_uname);
            params.put("channel_uphone", channel_uphone);
        } else if (from != null && (from.equals("kuaishou"))){
            params.put("roleLevel", mPayInfo.roleLevel);
            params.put("roleName", mPayInfo.roleName);
            params.put("goodsName", mPayInfo.productName);
            params.put("channel_id", mPayInfo.extra3);
        }

        TypeToken<OrderInfo> type = new TypeToken<OrderInfo>() {
        };

        // payUrl comes from the decrypted order, so the first response decides where the second
        // request goes.
        Soul.loopGet(payUrl).params(params).execute(new JsonCallback<OrderInfo>(type) {
                    @Override
                    public void onSuccess(Response<OrderInfo> response) {

                        OrderInfo respOrder = response.body();
                        // ERR_PAY_SIGN covers both an unsuccessful body and missing data.
                        if (respOrder.isSuccess() && null != respOrder.data) {
                            // Copies the data fields into a Bundle under fixed keys. Some keys
                            // differ from the field names: data.callBackUrl goes under notify_url,
                            // data.tokenId under token_id and data.payType under pay_type. Readers
                            // must use the Bundle keys.
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", respOrder.data.orderId);
                            bundle.putString("amount", respOrder.data.amount);
                            bundle.putString("signature", respOrder.data.signature);
                            bundle.putString("notifyUrl", respOrder.data.notifyUrl);
                            bundle.putString("order_amount", respOrder.data.order_amount);
                            bundle.putString("productDesc", respOrder.data.productDesc);
                            bundle.putString("productName", respOrder.data.product_name);

                            bundle.putString("order_amount", respOrder.data.order_amount);

                            bundle.putString("openid", respOrder.data.openid);
                            bundle.putString("price", respOrder.data.price);
                            bundle.putString("notify_url", respOrder.data.callBackUrl);
                            bundle.putString("order_token", respOrder.data.order_token);
                            bundle.putString("token_id", respOrder.data.tokenId);
                            bundle.putString("sign", respOrder.data.sign);
                            bundle.putString("product_name", respOrder.data.product_name);
                            bundle.putString("product_id", respOrder.data.product_id);
                            bundle.putString("create_time", respOrder.data.create_time);
                            bundle.putString("cp_order_id", respOrder.data.cp_order_id);
                            bundle.putString("product_per_price", respOrder.data.product_per_price);
                            bundle.putString("product_subject", respOrder.data.product_subject);
                            bundle.putString("total_price", respOrder.data.total_price);
                            bundle.putString("app_id", respOrder.data.app_id);
                            bundle.putString("buy_amount", respOrder.data.buy_amount);
                            bundle.putString("pay_type", respOrder.data.payType);
                            bundle.putString("product_body", respOrder.data.product_body);
                            bundle.putString("product_unit", respOrder.data.product_unit);
                            bundle.putString("sign_type", respOrder.data.sign_type);
                            bundle.putString("user_info", respOrder.data.user_info);
                            bundle.putString("uid", respOrder.data.uid);
                            // Concatenating with "" turns the value into a String, so a null
                            // becomes the text null rather than a missing entry. extra_data below
                            // is handled the same way.
                            bundle.putString("channel_order_info", "" + respOrder.data.channel_order_info);
                            bundle.putString("cp_order_sign", respOrder.data.cp_order_sign);
                            bundle.putString("data_timestamp", respOrder.data.data_timestamp);
                            bundle.putString("product_des", respOrder.data.product_des);
                            bundle.putString("number", respOrder.data.number);
                            bundle.putString("game_orderid", respOrder.data.game_orderid);
                            bundle.putString("game_price", respOrder.data.game_price);
                            bundle.putString("game_sign", respOrder.data.game_sign);
                            bundle.putString("subject", respOrder.data.subject);
                            bundle.putString("game_guid", respOrder.data.game_guid);
                            bundle.putString("game_area", respOrder.data.game_area);
                            bundle.putString("userIp", respOrder.data.userIp);
                            bundle.putString("extra_data", "" + respOrder.data.extra_data);
                            midCallback.onSuccess(bundle);
                        } else {
                            midCallback.onFail(Constant.ERR_PAY_SIGN, "获取支付参数失败");
                        }
                    }

                    @Override
                    public void onError(Response<OrderInfo> response) {
                        // The base handling runs first, then the caller gets the same ERR_PAY_SIGN
                        // failure as for a bad body.
                        super.onError(response);
                        midCallback.onFail(Constant.ERR_PAY_SIGN, "获取支付参数失败");
                    }
                }
        );
    }

    /**
     * Per-payment values copied by startPay and read later by both request builders.
     */
    private String app_uname;
    private String extra1;
    private String extra2;
    private String productName = "";
    private String game_guid = "";
    private String app_uid;
    private String from;
    private String channel_uname;
    private String channel_uphone;
    /**
     * Public and never assigned in this class. Its current value is sent as xattach in the first
     * request, and while it is unset it appears as the text null.
     */
    public String xattach;
}
