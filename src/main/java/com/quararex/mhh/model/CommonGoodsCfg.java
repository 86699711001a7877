/*
 * Serializable per-goods-type config entry, as bound from the buy and sell lists in CommonGoods,
 * with static helpers that turn entries into TypeCondition objects.
 */
package com.quararex.mhh.model;

import com.quararex.mhh.business.list.TypeCondition;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonGoodsCfg implements Serializable {
    public int goods_type;

    public String trade_type;
    public String iconUrl;
    public String goods_type_name;
    public int onshelf_account_list;
    public int onshelf_show_area;
    public int buy_show_area;


    /**
     * Converts entries in list order; a null list gives an empty result, and a null element adds a
     * null condition.
     */
    public static ArrayList<TypeCondition> typeConditions(ArrayList<CommonGoodsCfg> cfgs) {
        ArrayList<TypeCondition> result = new ArrayList<TypeCondition>();
        if (cfgs == null)
            return result;
        for (CommonGoodsCfg cfg : cfgs) {
            TypeCondition condition = convertToTypeCondition(cfg);
            result.add(condition);
        }
        return result;
    }


    public static TypeCondition convertToTypeCondition(CommonGoodsCfg commonGoodsCfg) {
        if (commonGoodsCfg == null)
            return null;
        TypeCondition item1 = new TypeCondition(commonGoodsCfg.goods_type, commonGoodsCfg.goods_type_name, commonGoodsCfg.iconUrl);
        // Keeps a reference to the full source config alongside the three copied values.
        item1.commonGoodsCfg = commonGoodsCfg;
        return item1;
    }


}
