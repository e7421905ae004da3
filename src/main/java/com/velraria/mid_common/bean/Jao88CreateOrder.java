/*
 * Gson model of an order-creation result with the order id, pay URL, callback URL and product
 * name. Every field is a String keyed by its own snake_case name, so callers parse any numbers
 * themselves.
 */
package com.velraria.mid_common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单
 */
public class Jao88CreateOrder {
    @SerializedName("resource_id")
    public String resource_id;
    @SerializedName("bili")
    public String bili;
    @SerializedName("action")
    public String action;
    @SerializedName("pay_action")
    public String pay_action;
    @SerializedName("pay_entrance")
    public String pay_entrance;
    @SerializedName("paychannel")
    public String paychannel;
    @SerializedName("payurl")
    public String payurl;
    @SerializedName("order_id")
    public String order_id;
    @SerializedName("callback_url")
    public String callback_url;
    @SerializedName("product_name")
    public String product_name;
}
