/*
 * Carries one purchase's order, product, role, server and SDK-account details from the game to
 * recharge, which Jao88Function passes unchanged to ChannelPayUtil. Every field is public and may
 * be null. money and product_num are strings, while coins and origin_money are ints.
 */
package com.velraria.mid_common.config;

/**
 * 支付信息，money以元为单位
 */
public class PayInfo {
    public String money;
    public String orderId;
    public String productId;
    public String productName;
    public String product_num;
    public int coins;
    public int origin_money;
    public String callbackUrl;
    public String extra1;
    public String extra2;
    public String extra3;
    public String gameUid;
    public String logintoken;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
    public String sdkUid;
    public String sdkUname;
    public String sdkNickName;
    public String sdkPhone;
    public String faUserName;
    public String faplat_id;
    public String faplat_gid;
}
