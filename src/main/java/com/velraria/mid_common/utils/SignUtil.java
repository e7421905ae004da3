package com.velraria.mid_common.utils;

import com.velraria.mid_common.config.Jao88Config;

import java.util.Map;
import java.util.TreeMap;

public class SignUtil {
    /**
     * MD5 of the non-empty pairs in key order as "k1=v1&k2=v2", followed by "&key=" and the app key.
     */
    public static String getPaySign(Map<String, String> map) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(Jao88Config.appId);
        return Md5Util.MD5(text.toString());
    }
}
