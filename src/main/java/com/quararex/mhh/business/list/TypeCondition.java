/*
 * Describes a goods category that list screens filter by: its numeric type id, display name, sort
 * codes, platform, and the type/extend pair sent to the API. Fixed categories are static
 * constants. More categories come from the server config fetched in getCommonTypeConditionList,
 * which parses five lists from the response, passes them to the caller's callback, and then stores
 * each entry in static maps keyed by type id. Lookups by id read those maps, so they return null
 * until that fetch has succeeded. Categories with ids above 51 count as common.
 */
package com.quararex.mhh.business.list;

import com.google.gson.annotations.SerializedName;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeCondition implements Serializable {

    /**
     * 账号
     */
    public static final TypeCondition Account = new TypeCondition(10, "账号", "good", 10, 11, null, -1, null);

    /**
     * 点券
     */
    public static final TypeCondition DianQuan = new TypeCondition(9, "点券", "dianquan", 9, 22, null, -1, null);

    /**
     * 装备
     */
    public static final TypeCondition ZhuangBei = new TypeCondition(1, "装备", "zhuangbei", 1, 33, null, -1, null);

    /**
     * 游戏币
     */
    public static final TypeCondition InGameMoney = new TypeCondition(5, "游戏币", "jinbi", 5, 44, null, -1, null);
    /**
     * 代练帖
     */
    public static final TypeCondition DaiLian = new TypeCondition(7, "寻求代练", "dailianask", 7, 77, null, -1, null);
    /**
     * 代练服务
     */
    public static final TypeCondition DaiLianService = new TypeCondition(8, "代练服务", "dailianservice", 8, 88, null, -1, null);

    /**
     * 首充号
     */
    public static final TypeCondition ShouChong = new TypeCondition(3, "首充号", "shouchong", 3, 55, null, -1, null);

    /**
     * 续充
     */
    public static final TypeCondition XuChong = new TypeCondition(4, "首充号续充", "xuchong", 4, 66, null, -1, null);

    /**
     * 陪玩
     */
    public static final TypeCondition PeiWan = new TypeCondition(15, "陪玩", "peiwan", 15, 99, null, -1, null);
    /**
     * 深渊票
     */
    public static final TypeCondition ShenYuanPiao = new TypeCondition(5, "深渊票", "shenyuanpiao", 5, 44, null, 51, "深渊票");

    /**
     * Static caches shared by all callers and filled only by the cache methods; a later entry with
     * the same type id replaces the earlier one.
     */
    static Map<Integer, TypeCondition> commonConditionMap = new HashMap<>();
    static Map<Integer, TypeCondition> sellCommonConditionMap = new HashMap<>();
    /**
     * Gson reads and writes this field under the JSON key goods_type.
     */
    @SerializedName("goods_type")
    public int typeId;
    public String name;
    public String iconUrl;
    /**
     * api 排序
     */
    public final int sortType;
    /**
     * 关注类型的排序
     */
    public final int sortTypeFav;
    public boolean is_sel_img_r;
    public CommonGoodsCfg commonGoodsCfg;

    /**
     * 接口需要
     */
    public String type;
    public String extend;

    public int platformId;
    public String platformName;

    /**
     * Full constructor used by the constants; platformId and platformName are stored as given and
     * not derived through setPlatForm.
     */
    public TypeCondition(int typeId, String name, String type, int sortType, int sortTypeFav, String extend, int platformId, String platformName) {
        this.typeId = typeId;
        this.name = name;
        this.type = type;
        this.sortType = sortType;
        this.sortTypeFav = sortTypeFav;
        this.extend = extend;
        this.platformId = platformId;
        this.platformName = platformName;
    }

    /**
     * Linear scan that returns the first entry whose typeId matches, or null when none does.
     */
    public static TypeCondition getCommonTypeCondition(List<TypeCondition> conditions, int typeId) {
        for (TypeCondition condition : conditions) {
            if (condition.typeId == typeId) {
                return condition;
            }
        }
        return null;
    }

    /**
     * Reads the cache filled from the server config, so any id not yet cached gives null.
     */
    public static TypeCondition getCommonTypeCondition(int typeId) {
        return commonConditionMap.get(typeId);
    }

    public static TypeCondition getSellCommonTypeCondition(int typeId) {
        return commonConditionMap.get(typeId);
    }

    /**
     * Constructor for server-provided categories: the sort codes are fixed at 5 and 11, while
     * type, extend and the platform fields keep their defaults. Because type stays null,
     * withTypeCondition adds nothing for these instances.
     */
    public TypeCondition(int typeId, String name, String iconUrl) {
        this.typeId = typeId;
        this.name = name;
        this.sortType = 5;
        this.sortTypeFav = 11;
        this.iconUrl = iconUrl;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        if (o instanceof TypeCondition) {
            TypeCondition other = (TypeCondition) o;
            // Equality needs both typeId and name to match, so ShenYuanPiao and InGameMoney share
            // id 5 but are not equal.
            if (typeId == other.typeId && name.equals(other.name)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCommon() {
        return isCommon(typeId);
    }

    /**
     * Adds type and extend only when type is set, and returns the same params object for chaining.
     * For example, Account adds type=good with its extend, which is null for every constant.
     */
    public ApiParams withTypeCondition(ApiParams params) {
        if (type == null) {
            return params;
        }
        params.add("type", type).add("extend", extend);
        return params;

    }

    public TypeCondition setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public TypeCondition setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * A null list is ignored; each entry overwrites any cached entry with the same id.
     */
    public static void cacheCommonTypeConditions(List<TypeCondition> conditions) {
        if (conditions == null) {
            return;
        }
        for (TypeCondition condition : conditions) {
            cacheCommonTypeCondition(condition);
        }
    }


    public static void cacheCommonTypeCondition(TypeCondition condition) {
        commonConditionMap.put(condition.typeId, condition);
    }

    /**
     * Sell entries go into both the sell map and the general map, so the general lookup also finds
     * them.
     */
    public static void cacheSellCommonTypeConditions(List<TypeCondition> conditions) {
        if (conditions == null) {
            return;
        }
        for (TypeCondition condition : conditions) {
            cacheSellCommonTypeCondition(condition);
        }
        cacheCommonTypeConditions(conditions);
    }


    public static void cacheSellCommonTypeCondition(TypeCondition condition) {
        sellCommonConditionMap.put(condition.typeId, condition);
    }

    /**
     * Ids above 51 are common. For example, 52 is common, while 51 and every constant here (ids up
     * to 15) are not.
     */
    public static boolean isCommon(int typeId) {
        return typeId > 51;
    }


    /**
     * Stores the id and derives its label. Ids 1 and 3 give the same label, and any id outside 0
     * to 4, such as -1, gives the default label.
     */
    public TypeCondition setPlatForm(int platformId) {
        this.platformId = platformId;
        String platform;
        switch (platformId) {
            case 0:
                platform = "端游";
                break;
            case 1:
                platform = "安卓";
                break;
            case 2:
                platform = "IOS";
                break;
            case 3:
                platform = "安卓";
                break;
            case 4:
                platform = "寄售";
                break;
            default:
                platform = "默认";
                break;
        }

        this.platformName = platform;
        return this;
    }

    /**
     * Requests the goods config and, on success, walks memo, then src_code_cfg, then the "10"
     * entry. A missing memo or src_code_cfg returns without any callback; only a missing "10"
     * entry calls onFailed.
     */
    public static void getCommonTypeConditionList(final CommonTypeConditionCallback callBack) {
        ServiceApi.getCommonGoodsCfg(new MhhReqCallback<Map<String, Object>>() {
            @Override
            protected void onSuccess(Map<String, Object> data) {
                Map memo = (Map) data.get("memo");
                if (data == null || memo == null) return;
                Map src_code_map = (Map) memo.get("src_code_cfg");
                if (src_code_map == null) return;
                Map allType = (Map) src_code_map.get("10");
                if (allType == null) {
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                    return;
                }
                Map type = (Map) allType.get("goods_type_list");
                Map goods_type_dic = (Map) allType.get("goods_type_dic");
                ArrayList<TypeCondition> commonPublishList = getCommonTypeCondition((List<Map>) type.get("publishlist"), goods_type_dic);
                ArrayList<TypeCondition> commonSellList = getCommonTypeCondition((List<Map>) type.get("selllist"), goods_type_dic);
                ArrayList<TypeCondition> commonBuyList = getCommonTypeCondition((List<Map>) type.get("buylist"), goods_type_dic);
                ArrayList<TypeCondition> commonFavList = getCommonTypeCondition((List<Map>) type.get("favlist"), goods_type_dic);
                ArrayList<TypeCondition> commonGamelist = getCommonTypeCondition((List<Map>) type.get("gamelist"), goods_type_dic);
                // The callback runs before the lists are cached, so id lookups made inside it do
                // not yet see this response.
                if (callBack != null) {
                    callBack.onSuccess(commonPublishList, commonSellList, commonBuyList, commonFavList, commonGamelist);
                }
                // Call order decides duplicates in the general map: later calls overwrite, so a
                // gamelist entry replaces a publishlist entry with the same id.
                cacheCommonTypeConditions(commonPublishList);
                cacheSellCommonTypeConditions(commonSellList);
                cacheCommonTypeConditions(commonBuyList);
                cacheCommonTypeConditions(commonFavList);
                cacheCommonTypeConditions(commonGamelist);
            }
        });
    }

    /**
     * Builds one TypeCondition per entry. goods_type is read as a Number because Gson may parse
     * JSON numbers in a plain map as doubles (12.0 becomes 12). It is turned into a string key
     * such as "12", and that key is looked up in goods_type_dic for name and icon. A null list
     * yields an empty list.
     */
    private static ArrayList<TypeCondition> getCommonTypeCondition(List<Map> conditions, Map<String, Map> goods_type_dic) {
        ArrayList<TypeCondition> commonConditionList = new ArrayList<>();
        if (conditions == null) return commonConditionList;
        for (Map condition : conditions) {
            Number d = (Number) condition.get("goods_type");
            int type = d.intValue();
            String typeStr = String.valueOf(type);
            Map typeCondition = goods_type_dic.get(typeStr);
            String typeName = (String) typeCondition.get("name");
            String typeIcon = (String) typeCondition.get("icon");
            commonConditionList.add(new TypeCondition(Integer.valueOf(typeStr), typeName, typeIcon));
        }
        return commonConditionList;
    }



}
