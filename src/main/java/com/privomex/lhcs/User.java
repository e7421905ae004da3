/*
 * Holds the process-wide login session, login counters, and device, screen and network details as
 * public static fields. clear() resets only the session fields. The failure and success counters,
 * SwitchAccount, GameID and device values survive it, and SplashDialog resets loginFailCount
 * itself before a relogin.
 */
package com.privomex.lhcs;

public class User {
    public static int loginFailCount = 0;   //账号登录失败次数
    public static String mWebParams = "";
    public static String uid = "";
    public static String token = "";
    public static String channelID = "";
    public static boolean loginSuccess = false;
    public static int loginSuccessCount = 0;
    public static String loginTime = "";    //登录时间戳
    public static long lastLoginTime = 0;   //最后一次调用登录的时间戳
    public static int liuhai = 0;   //0表示没有刘海屏
    public static String model = "Android";   //手机型号
    public static boolean SwitchAccount = false;    //记录是否点击了切换账号按钮
    public static int screenWidth = 0;  //屏幕原始宽度
    public static int screenHeight = 0; //屏幕原始高度
    public static int usableWidth = 0;  //屏幕可用宽度(去除刘海屏、非全面屏高度)
    public static int usableHeight = 0; //屏幕可用宽高(去除刘海屏、非全面屏高度)
    public static int VersionCode = 0;  //应用版本
    public static String VersionName = "";  //应用版本名字
    public static float battery = 1.0f;  //当前电池电量 [0-1]
    public static String networkState = "Wi-Fi";  //当前网络状态
    public static boolean isVirtual = false;  //是否为虚拟机
    public static String GameID="";
    public static boolean healthSuccess = false;  //健康忠告闪屏结束

    /**
     * Leaves loginFailCount and loginSuccessCount untouched, so the counts persist across
     * sessions.
     */
    public static void clear() {
        uid = "";
        loginTime = "";
        token = "";
        mWebParams = "";
        loginSuccess = false;
        lastLoginTime = 0;
    }
}
