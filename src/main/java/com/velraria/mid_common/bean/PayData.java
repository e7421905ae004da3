/*
 * Gson model of payment parameters for many channels, mostly Strings so no number parsing happens
 * during deserialization. channel_order_info and extra_data stay as JsonObject trees for the
 * caller to read. Several Java names differ from their JSON keys, so look up the annotation rather
 * than the field name when matching a server payload.
 */
package com.velraria.mid_common.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PayData {

    @SerializedName("token_id")
    public String tokenId;
    @SerializedName("subject")
    public String subject;
    /**
     * Both orderNumber and order_id exist as separate fields, each filled only from its own key.
     */
    @SerializedName("orderNumber")
    public String orderNumber;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("notify_url")
    public String notifyUrl;
    /**
     * The key here is camelCase callbackUrl, unlike the snake_case notify_url above.
     */
    @SerializedName("callbackUrl")
    public String callBackUrl;
    /**
     * JSON key amount lands in field price, while key amt below fills field amount; keep the two
     * apart when reading either.
     */
    @SerializedName("amount")
    public String price;
    @SerializedName("number")
    public String number;
    @SerializedName("resource_id")
    public String resourceId;
    /**
     * sign, signature, cp_order_sign and game_sign are four distinct keys, each kept in its own
     * field.
     */
    @SerializedName("sign")
    public String sign;
    @SerializedName("product_desc")
    public String productDesc;
    @SerializedName("uid")
    public String uid;
    @SerializedName("pay_type")
    public String payType;
    /**
     * Field amount comes from key amt, not from key amount.
     */
    @SerializedName("amt")
    public String amount;
    @SerializedName("userIp")
    public String userIp;
    @SerializedName("openid")
    public String openid;
    @SerializedName("agent_id")
    public String agentId;
    @SerializedName("sign_type")
    public String sign_type;
    @SerializedName("game_guid")
    public String game_guid;
    /**
     * Kept as a JsonObject so nested channel data survives without a fixed schema; missing keys
     * leave it null.
     */
    @SerializedName("channel_order_info")
    public JsonObject channel_order_info;
    @SerializedName("cp_order_sign")
    public String cp_order_sign;
    @SerializedName("product_name")
    public String product_name;
    @SerializedName("create_time")
    public String create_time;
    @SerializedName("signature")
    public String signature;

    @SerializedName("cp_order_id")
    public String cp_order_id;
    @SerializedName("total_price")
    public String total_price;
    @SerializedName("product_id")
    public String product_id;
    @SerializedName("product_unit")
    public String product_unit;
    @SerializedName("order_amount")
    public String order_amount;
    @SerializedName("data_timestamp")
    public String data_timestamp;
    @SerializedName("order_token")
    public String order_token;
    @SerializedName("game_sign")
    public String game_sign;
    @SerializedName("extra_data")
    public JsonObject extra_data;
    @SerializedName("product_des")
    public String product_des;
    @SerializedName("product_body")
    public String product_body;
    @SerializedName("user_info")
    public String user_info;
    @SerializedName("buy_amount")
    public String buy_amount;
    @SerializedName("game_area")
    public String game_area;
    @SerializedName("game_price")
    public String game_price;
    @SerializedName("product_per_price")
    public String product_per_price;
    @SerializedName("app_id")
    public String app_id;
    @SerializedName("game_orderid")
    public String game_orderid;
    @SerializedName("jump_url")
    public String jump_url;
    @SerializedName("product_subject")
    public String product_subject;
}
