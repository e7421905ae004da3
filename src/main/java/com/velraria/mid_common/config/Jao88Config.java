package com.velraria.mid_common.config;

/**
 * SDK state: the build's settings first, then the app, device and login values that Jao88Util
 * and the requests fill at run time.
 */
public class Jao88Config {
    public static String gameId = "1001";                //游戏ID
    public static boolean isWCQYInit = true;             //是否请求SDK服务器
    public static boolean isShowCancelAccount = false;   //是否使用旧的注销账号页面
    public static String payPackageName = "";           //支付包名，initData可改

    public static String appId;            //APPKEY
    public static String aid;
    public static int appVersion;
    public static String appVersionName;
    public static int sdkVersion;
    public static String sdkVersionName;
    public static String packageName;
    public static String appPackageName;
    public static String release;
    public static String model;
    public static String mfr;
    public static String res;
    public static String netType;
    public static String carrier;
    public static boolean IS_SIMULATOR;
    public static String TOTAL_MEMORY;
    public static String RUN_MEMORY;
    public static String imei;
    public static String oaid;
    public static String mac = "";

    public static String is_login;
    public static String jao88uid;
    public static String jao88AesKey;
    public static String resourceId;
}
