/*
 * Stores the guarantee-service display texts in shared preferences and reads some of them back.
 * setGloableText writes thirteen keys, using bean.memo when it is present and the built-in
 * constants otherwise. The getters read the same key names with an empty-string default, so they
 * yield empty text until those keys have been written. Write and read paths repeat the key strings
 * literally, so a key renamed in one place must be renamed in every other place that uses it.
 */
package com.quararex.mhh.common.util;

import android.content.Context;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mhh.base.BaseKey;
import com.quararex.mhh.model.InsInfoCfgBean;

/**
 * @description: 接口异常时的默认配置
 */
public class DefaultTextCfgUtil implements BaseKey {

    /**
     * 保障服务
     */
    private static final String buy_no_indemnity_desc = "保障服务指交易安全保障服务、绿色通道服务、快速理赔服务；其中交易安全保障服务由中国人寿财产保险股份有限公司承保。购买保障服务后，若在保障期内商品被找回、封号、收回，你将获得成交金额全额赔付。";
    /**
     * Format template with three %s slots: the fee in yuan, then the rate twice (once for amount
     * times rate, once for the 20000 cap times rate). Arguments must be supplied in that order.
     */
    private static final String buy_indemnity_desc = "保障服务费:%s元(服务费=成交金额*%s，将在订单成交时产生，赔付上限2万元，超过将按2万*%s收取服务费)";
    private static final String onshelf_no_indemnity_desc = "保障服务指交易安全保障服务、绿色通道服务、快速理赔服务；其中交易安全保障服务由中国人寿财产保险股份有限公司承保。选择保障后商品有“已有保障”标签，优先展示，出售率暴涨。建议购买。";
    /**
     * Same three-slot layout as buy_indemnity_desc, but here the fee is deducted from the sale
     * proceeds when the order completes.
     */
    private static final String onshelf_indemnity_desc = "保障服务费:%s元(服务费=成交金额*%s，将在订单成交时从售得款里扣除，赔付上限2万元，超过将按2万*%s收取服务费)";
    private static final String goods_detail_no_indemnity_desc = "保障服务指交易安全保障服务、绿色通道服务、快速理赔服务；其中交易安全保障服务由中国人寿财产保险股份有限公司承保。购买保障服务后，若在保障期内商品被找回、封号、收回，你将获得成交金额全额赔付";
    private static final String goods_detail_indemnity_desc = "该商品已有保障服务。保障服务指交易安全保障服务、绿色通道服务、快速理赔服务；其中交易安全保障服务由中国人寿财产保险股份有限公司承保。购买商品后若在成交后30天内被找回、封号、收回，你将获得成交金额全额赔付";


    /**
     * 标题
     */
    private static final String goods_detail_no_indemnity_title = "无保障服务";
    private static final String goods_detail_indemnity_title = "有保障服务";
    private static final String buy_detail_indemnity_title = "保障服务";
    private static final String goods_list_indemnity_title = "含保障服务费";
    /**
     * 上架页面保障说明
     */
    private static final String onshelf_indemnity_title = "其中交易安全保障由中国人寿财产保险承保";
    /**
     * 保障理赔按钮
     */
    private static final String indemnity_button = "保障理赔";

    /**
     * 实名认证
     */
    private static final String real_name_verify = "https://www.service.example/events/pages/realName/index.html";




    /**
     * 设置文案，配置缺失时使用缺省文案
     */
    public static void setGloableText(Context context, InsInfoCfgBean bean) {
        // A null bean or a null memo means there is no usable config, so every key is overwritten
        // with the built-in defaults. When memo is present, each field is written as it is, with
        // no fallback to the constants for a single field.
        if (bean == null || bean.memo == null) {
            L.d("van--","-----sp null--mren-");
            //文案
            SharedPreferencesUtil.setSharedPreferences(context, "buy_no_indemnity_desc", buy_no_indemnity_desc);
            SharedPreferencesUtil.setSharedPreferences(context, "buy_indemnity_desc", buy_indemnity_desc);
            SharedPreferencesUtil.setSharedPreferences(context, "onshelf_no_indemnity_desc", onshelf_no_indemnity_desc);
            SharedPreferencesUtil.setSharedPreferences(context, "onshelf_indemnity_desc", onshelf_indemnity_desc);
            SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_no_indemnity_desc", goods_detail_no_indemnity_desc);

            //标题
            SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_no_indemnity_title", goods_detail_no_indemnity_title);
            SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_indemnity_title", goods_detail_indemnity_title);
            SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_indemnity_desc", goods_detail_indemnity_desc);
            SharedPreferencesUtil.setSharedPreferences(context, "buy_detail_indemnity_title", buy_detail_indemnity_title);
            SharedPreferencesUtil.setSharedPreferences(context, "goods_list_indemnity_title", goods_list_indemnity_title);

            //说明
            SharedPreferencesUtil.setSharedPreferences(context, "onshelf_indemnity_title", onshelf_indemnity_title);

            //保障理赔
            SharedPreferencesUtil.setSharedPreferences(context, "indemnity_button", indemnity_button);

            //实名认证
            SharedPreferencesUtil.setSharedPreferences(context, "real_name_verify", real_name_verify);
            // Returning here keeps the code below from dereferencing the null memo.
            return;
        }
        //文案
        SharedPreferencesUtil.setSharedPreferences(context, "buy_no_indemnity_desc", bean.memo.buy_no_indemnity_desc);
        SharedPreferencesUtil.setSharedPreferences(context, "buy_indemnity_desc", bean.memo.buy_indemnity_desc);
        SharedPreferencesUtil.setSharedPreferences(context, "onshelf_no_indemnity_desc", bean.memo.onshelf_no_indemnity_desc);
        SharedPreferencesUtil.setSharedPreferences(context, "onshelf_indemnity_desc", bean.memo.onshelf_indemnity_desc);
        SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_no_indemnity_desc", bean.memo.goods_detail_no_indemnity_desc);

        //标题
        SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_no_indemnity_title", bean.memo.goods_detail_no_indemnity_title);
        SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_indemnity_title", bean.memo.goods_detail_indemnity_title);
        SharedPreferencesUtil.setSharedPreferences(context, "goods_detail_indemnity_desc", bean.memo.goods_detail_indemnity_desc);
        SharedPreferencesUtil.setSharedPreferences(context, "buy_detail_indemnity_title", bean.memo.buy_detail_indemnity_title);
        SharedPreferencesUtil.setSharedPreferences(context, "goods_list_indemnity_title", bean.memo.goods_list_indemnity_title);

        //说明
        SharedPreferencesUtil.setSharedPreferences(context, "onshelf_indemnity_title", bean.memo.onshelf_indemnity_title);

        //保障理赔
        SharedPreferencesUtil.setSharedPreferences(context, "indemnity_button", bean.memo.indemnity_button);

        //实名认证
        SharedPreferencesUtil.setSharedPreferences(context, "real_name_verify", bean.memo.real_name_verify);
    }

    /**
     * 购买详情页面保障服务标题
     */
    public static String buyDetailIndemnityTitle(Context context) {
        // Gives an empty string when this key has never been written, for example before
        // setGloableText has run.
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "buy_detail_indemnity_title", "");
    }

    /**
     * 上架页面保障服务标题
     */
    public static String onshelfIndemnityTitle(Context context) {
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "onshelf_indemnity_title", "");
    }

    /**
     * 保障理赔按钮
     */
    public static String indemnityButton(Context context) {
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "indemnity_button", "");
    }

    /**
     * 购买保障服务说明
     */
    public static String buy_indemnity_desc(Context context) {
        // Returns the raw template with its %s slots still in it; formatting is left to the
        // caller.
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "buy_indemnity_desc", "");
    }

    /**
     * 上架保障服务说明
     */
    public static String onshelf_indemnity_desc(Context context) {
        return SharedPreferencesUtil.getSharedPreferencesValue(context, "onshelf_indemnity_desc", "");
    }
}
