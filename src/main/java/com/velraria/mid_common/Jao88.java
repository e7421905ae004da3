/*
 * Holds one lazily created SDK hook object, made by loading com.velraria.Jao88Function
 * reflectively; if loading fails, getInstance returns null and tries again on the next call.
 */
package com.velraria.mid_common;

public class  Jao88 {

    private static Jao88SDKInterface jao88SDKInterface;

    public static Jao88SDKInterface getInstance() {
        if (jao88SDKInterface == null) {
            getChannelInstance();
        }
        return jao88SDKInterface;
    }

    private static void getChannelInstance() {
        // 实现类不存在或无法实例化时返回 null
        try {
            jao88SDKInterface = (Jao88SDKInterface) Class.forName("com.velraria.Jao88Function").newInstance();

        } catch (Exception e) {
            e.printStackTrace();
            jao88SDKInterface = null;
        }
    }
}
