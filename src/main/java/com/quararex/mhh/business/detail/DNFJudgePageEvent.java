/*
 * Carries a goods price string as the payload of an event.
 */
package com.quararex.mhh.business.detail;

public class DNFJudgePageEvent {
    public String price; // 商品价格
    public DNFJudgePageEvent(String price){
        this.price = price;
    }
}
