/*
 * Gson model of four URL strings; guideUrl binds to JSON key guide_rrl, not guide_url, so that
 * exact key must be sent.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

public class Jao88NewSettings {

    @SerializedName("agreement_url")
    public String agreementUrl;//用户服务协议路径
    @SerializedName("privacy_url")
    public String privacyUrl;//隐私路径
    @SerializedName("guide_rrl")
    public String guideUrl;//sdk使用指南
    @SerializedName("fcm_url")
    public String fcm_url;//防沉迷
}
