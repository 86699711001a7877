/*
 * Serializable detail record with game, delivery and seller fields; its lists product_tips and
 * sp_amount_info have no initializer and start null.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class XuChongDetailInfo implements Serializable {
    public int game_id;
    public String goods_name;
    public int game_operator_id;
    public String dep_method;
    public String deliver_type;
    public String remark;
    public String modify_time;
    public List<ItemDetailPay> product_tips;//到账时长 风险预警
    public String matrix_name;//组名
    public String pic_url;//url
    /**
     * trade_type is a String here, unlike the int trade_type in UserAccountInfo.
     */
    public String trade_type;
    public int game_app_os;
    public String deliver_type_desc;
    public String next_page;
    public SellerCreditInfo seller_info;
    public List<PayAmountInfo> sp_amount_info;
}
