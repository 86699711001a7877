/*
 * Derives a game's point-currency unit name, conversion base, rate and thumbnails from the
 * GameResponse record looked up by game id. When there is no record or no ext_info, it falls back
 * to built-in defaults or null. Each method does its own lookup. getGoodName combines getType and
 * getBaseQuantity, while pointCal divides by dianquan_base_quantity and priceCal multiplies by it.
 */
package com.quararex.mhh.common.util;

import com.quararex.mhh.model.GameResponse;

public class DianQuanCalUtil {

    /**
     * Default base, used by getBaseQuantity when there is no record or ext_info, or when
     * dianquan_name is an empty string.
     */
    public static final int DIAN_QUAN_BASE_QUANTITY = 100;
    public static final String TYPE_DIAN_QUAN = "点券";

    /**
     * 点券单位
     * 
     * @param gameId
     * @return
     */
    public static String getType(int gameId) {
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            GameResponse.ExtInfo ext_info = relation.ext_info;
            if (ext_info != null) {
                String dianquan_name = ext_info.dianquan_name;
                // Null and empty names both fall back to the default unit name.
                if (dianquan_name != null && !"".equals(dianquan_name)) {
                    return dianquan_name;
                }
            }
        }
        return TYPE_DIAN_QUAN;
    }

    /**
     * 图片
     * 
     * @param gameId
     * @return
     */
    public static String getThumbnailUrl(int gameId) {
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            GameResponse.ExtInfo ext_info = relation.ext_info;
            if (ext_info != null) {
                return ext_info.dianquan_thumbnail_url;
            }
        }
        // Null when the game record or its ext_info is missing.
        return null;
    }
    
    /**
     * 按面值取缩略图
     * @param gameId
     * @param faceValue
     * @return
     */
    public static String getThumbnailUrlZyyb(int gameId,int faceValue) {
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            GameResponse.ExtInfo ext_info = relation.ext_info;
            if (ext_info != null) {
                // Only face values 58 and 256 map to a thumbnail; any other value, or missing
                // ext_info, gives null.
                if(faceValue == 58){
                    return ext_info.GoodsType_19_spec_58_thumbnail;
                }
                if(faceValue == 256){
                    return ext_info.GoodsType_19_spec_256_thumbnail;
                }                
            }            
        }
        return null;
    }

    /**
     * 时长商品缩略图
     *
     * @param gameId
     * @return
     */
    public static String getThumbnailTimeUrl(int gameId) {
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            GameResponse.ExtInfo ext_info = relation.ext_info;
            if (ext_info != null) {
                return ext_info.goods_time_thumbnail;
            }
        }
        return null;
    }

    /**
     * 游戏名称（全称）
     * 
     * @param gameId
     * @return
     */
    public static String getGameName(int gameId) {
        // Null when no game record is found for the id.
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            String gameName = relation.game_name;
            return gameName;
        }
        return null;
    }

    public static String getGoodName(int gameId) {

        // Face value 1 names a single unit, for example "100点券" when the base is 100.
        return getGoodName(1, gameId);
    }

    public static String getGoodName(int faceValue, int gameId) {
        String type = getType(gameId);

        // Quantity is scaled only for the default unit name: face value 5 with base 100 gives
        // "500点券". With a custom unit name the face value is shown unchanged, so 5 stays 5.
        if (TYPE_DIAN_QUAN.equals(type)) {
            int baseQuantity = getBaseQuantity(gameId);
            return (faceValue * baseQuantity) + type;
        } else {
            return faceValue + type;
        }
    }

    /**
     * 点券转换基数
     * 
     * @param gameId
     * @return
     */
    public static int getBaseQuantity(int gameId) {
        int baseQuantity = DIAN_QUAN_BASE_QUANTITY;
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            GameResponse.ExtInfo ext_info = relation.ext_info;
            if (ext_info != null) {
                // Only an empty name keeps the default base. A null or non-empty name takes
                // dianquan_base_quantity as stored, unlike getType, which treats null like empty.
                if ("".equals(ext_info.dianquan_name)) {
                    baseQuantity = DIAN_QUAN_BASE_QUANTITY;
                } else {
                    baseQuantity = ext_info.dianquan_base_quantity;
                }
            }
        }
        return baseQuantity;
    }

    /**
     * 点券兑换比例
     * 
     * @param gameId
     * @return
     */
    public static float getBaseExchangeRate(int gameId) {
        float baseQuantity = 1f;
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            GameResponse.ExtInfo ext_info = relation.ext_info;
            if (ext_info != null) {
                // The rate is 1 for the default unit name and otherwise the reciprocal of the
                // base, so base 10 gives 0.1. Without a record or ext_info it stays 1.
                if ("点券".equals(ext_info.dianquan_name)) {
                    baseQuantity = 1f;
                } else {
                    baseQuantity = 1f / ext_info.dianquan_base_quantity;
                }
            }
        }
        return baseQuantity;
    }

    /**
     * 点券转换计算
     * 
     * @param gameId
     * @param amount
     * @return
     */
    public static int pointCal(int gameId, int amount) {
        GameResponse relation = GameResponse.getGameInfo(gameId);
        if (relation != null) {
            GameResponse.ExtInfo ext_info = relation.ext_info;
            // Integer division truncates, so amount 250 with base 100 gives 2. A base of 0, a
            // missing record or missing ext_info all use the literal 100 instead.
            if (ext_info != null && ext_info.dianquan_base_quantity != 0) {
                return amount / ext_info.dianquan_base_quantity;
            }
        }
        return amount / 100;
    }

    /**
     * 价格转换
     * 
     * @param gameId
     * @param price
     * @return
     */
    public static float priceCal(int gameId, float price) {
        GameResponse relation = GameResponse.getGameInfo(gameId);
        // The reverse direction of pointCal: the price is multiplied by the base, so 1.5 with base
        // 100 gives 150. Without ext data, or with a base of 0, the price is returned unchanged.
        if (relation == null) {
            return price;
        }
        GameResponse.ExtInfo ext_info = relation.ext_info;
        if (ext_info != null && ext_info.dianquan_base_quantity != 0) {
            return price * ext_info.dianquan_base_quantity;
        }

        return price;
    }

}
