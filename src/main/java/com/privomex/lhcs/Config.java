/*
 * Static settings shared across the app: fixed endpoint and entry paths, plus mutable switches.
 * SplashDialog reads isRelease to decide whether to show at all, and useHealth to decide whether
 * to hide the health image.
 */
package com.privomex.lhcs;

public class Config {
    public static final String agent = "xy";             //代理
    //cdn地址
    public static String CDN = "https://cdn.game.example";
    //是否正式环境
    public static boolean isRelease = true;
    public static final String GameHtml = "/index_webview.html"; //渠道的入口
    public static final String GameDebugUrl = "http://client.game.example/client/cqsj/client_zq/index_webview.html"; //调试正版的入口
    public static String GameUrl = "";//实际的游戏URL
    public static final String SettingUrl = "https://login.game.example/GameWeb/GetServerCdn"; //修改cdn逻辑点
    public static final String GameLoginUrl = "https://login.game.example/GameWeb/YingHe_login";   //修改登录逻辑点
    public static final String GameLogUrl = "https://login.game.example/GameWeb/ClientLog";       //修改日志逻辑点
    public static boolean useHealth = true;                      //是否使用健康忠告界面
    public static boolean JsReady = false;
}
