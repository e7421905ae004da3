/*
 * Same shape as AesResp: two Gson string fields named o and t.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

public class EData {
    @SerializedName("o")
    public String o;
    @SerializedName("t")
    public String t;
}
