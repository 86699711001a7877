/*
 * Order fields that GBaoService.pay serializes with Gson, URL-encodes and appends to the checkout
 * page URL.
 */
package com.obvaria.gbao;

public class PayInfo {
    public String gameAppId;
    public String orderId;
    public String userIdDest;
    public String itemDetail;
    public String itemId;
    public String itemType;
    public String orderType;
    public String mergePay;
    public String price; // 价格
    public String quantity; // 数量
    public String subject; // 货物描述
    public String payAmount; // 充值金额
}
