/*
 * Holds one entry of the list in TradeListResponseDailLian: goods, game, buyer and seller
 * references, fees and amounts, evaluation states and dispute fields. It has no methods.
 */
package com.quararex.mhh.model;

/**
 * 类说明：游戏点卡交易对象
 * 
 */
public class TradeDailian extends BaseTradeGoodInfo {
    public String goods_name;
    public int goods_type;
    public int game_id;
    public String pic_url;
    public String order_id;
    public int order_type;
    public String b_mid;
    public String s_mid;
    public String s_book_id;//卖家书ID
    public String s_order_id;
    public String b_fee;
    public String s_fee;
    /**
     * Evaluation states are strings here, while TradeAccount keeps its own as ints.
     */
    public String b_eval_status;
    public String s_eval_status;
    public String total_price;
    public String matrix_name;
    public int consult_applyer;//纠纷当事人  1买家 2卖家 3未申请纠纷, -1未知
    public String state_desc;
    public int state_to_out;
    public String create_time;
    public String s_area_name;
    public String consult_no;//纠纷编号
    public String s_game_name;
    public String book_id;
    public String pay_order_id;
    public String real_amount;//买家实际交易金额(集市诚意金)
    public String eff_grt_amount;//差额赔付
    public String sec_grt_amount;//安全赔付
    public String sp_id;//体验归因接入方


}
