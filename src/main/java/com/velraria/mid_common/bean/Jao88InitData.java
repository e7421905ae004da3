/*
 * Gson reads is_login from key login_status or is_login, and is_pay as an int.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

public class Jao88InitData {
    @SerializedName(value = "login_status", alternate = "is_login")
    public int is_login;
    @SerializedName("is_pay")
    public int is_pay;
}
