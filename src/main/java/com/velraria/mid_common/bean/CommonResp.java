/*
 * Generic Gson reply envelope with errno, msg and a typed result; isSuccess is true only for errno
 * exactly "200", so null also fails.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

public class CommonResp<T> {


    @SerializedName("errno")
    public String errno;
    @SerializedName("msg")
    public String msg;
    @SerializedName("result")
    public T result;

    public boolean isSuccess() {
        if ("200".equals(errno)) {
            return true;
        } else {
            return false;
        }
    }
}
