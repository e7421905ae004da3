/*
 * Gson model of a login reply. All fields are Strings keyed by their snake_case names, and
 * pf_params is read and written through RawStringJsonAdapter instead of Gson's default string
 * handling.
 */
package com.velraria.mid_common.bean;

import com.velraria.mid_common.utils.RawStringJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class LoginUserInfo {

    @SerializedName("uid")
    public String uid;
    @SerializedName("token")
    public String token;
    @SerializedName("pf_uid")
    public String pf_uid;
    @SerializedName("pf_username")
    public String pf_username;
    @SerializedName("jauid")
    public String jauid;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("pf_params")
    @JsonAdapter(RawStringJsonAdapter.class)
    public String pf_params;
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("pf_access_token")
    public String pf_access_token;
    @SerializedName("overtime")
    public String overtime;
    @SerializedName("isreg")
    public String isreg;
    @SerializedName("fauid")
    public String fauid;
    @SerializedName("fausername")
    public String fausername;
    @SerializedName("plat_id")
    public String plat_id;
    /**
     * aesKey is the only field here whose Java name differs from its JSON key, aes_key, so
     * renaming the field is safe only while the annotation stays.
     */
    @SerializedName("aes_key")
    public String aesKey;
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("plat_gid")
    public String plat_gid;

}
