package com.velraria.mid_common.config;

/**
 * The SDK server's endpoints. The host is a setting: the system property jao88.host points runs
 * and tests at another server.
 */
public class ApiService {
    public static final String HOST = System.getProperty("jao88.host", "https://sdk.game.example");

    public static final String jao88_init = HOST + "/sdk/init";
    public static final String jao88protocol = HOST + "/sdk/protocol";
    public static final String jao88sdkloginVerify = HOST + "/sdk/login/verify/";
    public static final String jao88sdkDelAccount = HOST + "/sdk/account/cancel/";
    public static final String jao88sdkpay = HOST + "/sdk/pay/order/";
    public static final String jao88sdkplaylog = HOST + "/sdk/playlog";
    public static final String jao88sdkvivoRegId = HOST + "/sdk/vivo/regid";
    public static final String jaoserver = HOST + "/service/index?uid=";
}
