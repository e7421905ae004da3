/*
 * Gson model holding a single String field read from JSON key is_add.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

public class Jao88DelAccountData {
    @SerializedName("is_add")
    public String is_add;
}
