/*
 * Serializable user record filled by Gson, which accepts either of two JSON keys for id, nickname,
 * head image and token. loginTime and bangWx have no annotation, so Gson maps them by their field
 * names.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Jao88UserInfo implements Serializable {
    @SerializedName(value = "id", alternate = "uid")
    public String id;
    @SerializedName(value = "nickname", alternate = "username")
    public String nickName;
    @SerializedName("sex")
    public String sex;
    @SerializedName(value = "headimgurl", alternate = "headerimg")
    public String headImgUrl;
    @SerializedName(value = "access_token", alternate = "token")
    public String token;
    public String loginTime;
    public String bangWx;

    /**
     * No-arg constructor for Gson and for code that sets fields one by one; the six-argument one
     * leaves bangWx null.
     */
    public Jao88UserInfo() {
    }

    public Jao88UserInfo(String id, String nickName, String sex, String headImgUrl, String token,
                         String loginTime) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.token = token;
        this.loginTime = loginTime;
    }

}
