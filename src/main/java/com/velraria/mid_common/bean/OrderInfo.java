/*
 * Gson model of an order reply with PayData nested under key data; isSuccess checks only code ==
 * 0, ignoring ret and msg.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    @SerializedName("code")
    public int code;
    @SerializedName("f_id")
    public String fid;
    @SerializedName("data")
    public PayData data;

    @SerializedName("ret")
    public int ret;
    @SerializedName("msg")
    public String msg;

    public boolean isSuccess() {
        return code == 0;
    }
}
