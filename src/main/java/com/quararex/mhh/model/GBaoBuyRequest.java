/*
 * Groups the fields of a purchase order: item id and type, quantity, subject and order id, plus
 * target user, fee codes, an int unit price and a total amount.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class GBaoBuyRequest implements Serializable {
    public int orderType;
    public int itemId;
    public int itemType;
    public int quantity;
    public String subject;
    public String orderId;

    public String userIdDest; // 目标账户ID
    public int feeDest;
    public int feeSrc; // 原始币种
    public int price; // 点券单价
    public int payAmount; // 点券总数，原始币种
    public String itemDetail; // 商品信息
}
