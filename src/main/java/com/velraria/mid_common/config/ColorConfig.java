/*
 * The theme colour as a hex string in a mutable static.
 */
package com.velraria.mid_common.config;

public class ColorConfig {
    public static String mainColor = "#2F7BEA";     //主题色，协议链接等
}
