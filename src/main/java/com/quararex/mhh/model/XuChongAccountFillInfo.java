/*
 * Extends XuChongDetailInfo with price, quantity, total and book id fields plus a TemplateResponse
 * of buy notes; prices are strings, while num is an int.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.template.response.TemplateResponse;

public class XuChongAccountFillInfo extends XuChongDetailInfo {


    /**
     * price : 2
     * item_name : 淘宝购物币
     * item_price : 2.00
     * num : 1
     * total_price : 2.00
     * book_id : 256236
     */

    public String price;
    public String item_name;
    public String item_price;
    public int num;
    public String total_price;
    public String book_id;
    //获取须知
    public TemplateResponse buy_template;
}
