/*
 * Shared constants: negative int result codes for login and payment outcomes, string keys for
 * payment and role fields, and a log tag.
 */
package com.velraria.mid_common.bean;

public class Constant {


    /**
     * Success codes sit beside the error codes without clashing: login errors run -1 to -6, pay
     * errors -101 to -103, and the two success codes are -105 and -104.
     */
    public static final int LOGIN_SUCCESS = -105;
    public static final int PAY_SUCCESS = -104;
    /**
     * Key values are snake_case, matching JSON names used elsewhere such as order_id and
     * callback_url in Jao88CreateOrder.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_PID = "pid";
    public static final String KEY_GID = "gid";
    public static final String KEY_COINS = "coins";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_NAME = "product_name";
    public static final String KEY_MSG = "msg";
    public static final String KEY_CALLBACK_URL = "callback_url";
    public static final String KEY_EXTE = "exte";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_SDK_UID = "sdk_uid";
    public static final String KEY_PAY_EXTRA_1 = "extra1";   // 预留字段1
    public static final String KEY_PAY_EXTRA_2 = "extra2";    // 预留字段2
    public static final String KEY_PAY_CALLBACK = "pay_callback";

    public static final String KEY_BALANCE = "balance";

    /**
     * Role and server keys: id, name, rank, sid, server name and VIP rank.
     */
    public static final String KEY_ROLE_ID = "role_id";
    public static final String KEY_ROLE_NAME = "role_name";
    public static final String KEY_RANK = "rank";
    public static final String KEY_SOCIATY = "sociaty";
    public static final String KEY_USER = "user";
    public static final String KEY_PLAT_ID = "plat_id";
    public static final String KEY_SID = "sid";
    public static final String KEY_SERVER_NAME = "server_name";
    public static final String KEY_VIP_RANK = "vip_rank";

    public static final String KEY_ROLE_CREATE_TIME = "role_create_time";
    public static final String KEY_ROLE_RANK_UP_TIME = "role_rank_up_time";
    public static final String KEY_GAME = "game";
    public static final String KEY_PF = "pf";
    public static final String KEY_PLAT_FLAG = "plat_flag";

    public static final int ERR_LOGIN_VERIFY = -1;// 账号验证失败
    /**
     * ERR_LOGIN_CANCEL (-2), ERR_LOGIN (-3) and ERR_LOGIN_CANCEL_REOPEN (-4) are told apart only
     * by their number, so callers must compare against these constants.
     */
    public static final int ERR_LOGIN_CANCEL = -2;
    public static final int ERR_LOGIN = -3;
    public static final int ERR_LOGIN_CANCEL_REOPEN = -4;

    public static final int ERR_LOGIN_REOPEN = -5;// 再次登陆回调

    public static final int ERR_LOGOUT = -6;// 注销

    public static final int ERR_PAY_SIGN = -101;//获取签名失败

    public static final int ERR_PAY = -102;//支付失败

    public static final int ERR_PAY_CANCEL = -103;//取消支付

    public static final String TAG_YYSC_SDK_LOG = "yyscSDKLog";
}
