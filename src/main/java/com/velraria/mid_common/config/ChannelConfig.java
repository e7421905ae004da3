package com.velraria.mid_common.config;

/**
 * The channel this build is made for: the build's settings.
 */
public class ChannelConfig {
    public static String appChannel = "official";   //渠道名
    public static String Jao88ChannelId = "1";      //渠道ID
}
