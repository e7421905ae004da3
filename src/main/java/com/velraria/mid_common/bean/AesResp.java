/*
 * Gson holder for a reply with two string fields, o and t.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

public class AesResp {

    @SerializedName("o")
    public String o;
    @SerializedName("t")
    public String t;
}
