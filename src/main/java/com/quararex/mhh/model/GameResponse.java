package com.quararex.mhh.model;

import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.business.list.TypeCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One game of the game list. The list last fetched is kept in JsonCache under
 * KEY_HOME_GAME_LIST; the static lookups read it from there.
 * support_type is a comma-separated list of the goods type ids that the game trades.
 */
public class GameResponse implements Serializable {
    public String game_id;
    public String game_name;
    public String game_name_py;
    public String game_name_spy;
    public String first_letter;
    public String image;
    public String website;
    public String support_type;
    public int goods_count;
    public int isMobileGame;// 1 表示手游
    public int is_snda_game;
    public int is_letter;
    public boolean is_sel;
    public boolean __isCustom;
    public ExtInfo ext_info;

    /**
     * The extended info of the game list: the game-info fields, and a few of its own.
     */
    public static class ExtInfo extends GameInfo.ExtendInfo {
        public String activity_page;
        public String has_activity;
        public String support_roles;
        public String get_roles_flag;
        public String time_name;
        public String price_chart_tips;
        public String dianquan_thumbnail_url;
        public String goods_time_thumbnail;
        public int auto_onshelf_open_flag;
        public int hint_real_verify;
        public int isTencentAuth;
        public int price_chart_open_flag;
        public int show_flag_10;
    }

    /**
     * The built-in goods types, in the order they are offered.
     */
    private static final List<TypeCondition> TYPES = Arrays.asList(TypeCondition.Account,
            TypeCondition.DianQuan, TypeCondition.ZhuangBei, TypeCondition.InGameMoney,
            TypeCondition.DaiLian, TypeCondition.DaiLianService, TypeCondition.ShouChong,
            TypeCondition.XuChong, TypeCondition.PeiWan);

    public int getGoodsCount() {
        return goods_count;
    }

    public boolean isMobile() {
        return isMobileGame == 1;
    }

    /**
     * The built-in types named in support_type; ids with no built-in type are left out.
     */
    public List<TypeCondition> getSupportTypeList() {
        // A new list is made on every call, so callers such as withCommon may add to it.
        List<TypeCondition> list = new ArrayList<>();
        if (support_type == null) {
            return list;
        }
        for (String id : support_type.split(",")) {
            for (TypeCondition condition : TYPES) {
                // Ids are compared as trimmed text, and a repeated id is added only once. The
                // order follows support_type, not TYPES. For example, "5, 2,5" gives the types for
                // 5 and 2 in that order, and only if they are built in.
                if (String.valueOf(condition.typeId).equals(id.trim()) && getTypeCondition(list, condition.typeId) == null) {
                    list.add(condition);
                }
            }
        }
        return list;
    }

    /**
     * The GameInfo holds only ext_info, which is all its goods-config getters are given here.
     */
    private GameInfo asGameInfo() {
        GameInfo info = new GameInfo();
        info.ext_info = ext_info;
        return info;
    }

    /**
     * Null when the game has no common goods config.
     */
    public ArrayList<CommonGoodsCfg> getSellCommonGoodsCfg() {
        // No ext_info, or no common_support_type_user, means no config rather than an empty one.
        if (ext_info == null || ext_info.common_support_type_user == null) {
            return null;
        }
        return asGameInfo().getSellCommonGoodsCfg();
    }

    public ArrayList<CommonGoodsCfg> getBuyCommonGoodsCfg() {
        if (ext_info == null || ext_info.common_support_type_user == null) {
            return null;
        }
        return asGameInfo().getBuyCommonGoodsCfg();
    }

    /**
     * The cached game with this id, or null when the list holds none.
     */
    public static GameResponse getGameInfo(long gameId) {
        // The cached list is read again on every call.
        List<GameResponse> games = JsonCache.getList(JsonCache.KEY_HOME_GAME_LIST, GameResponse.class);
        if (games == null) {
            return null;
        }
        for (GameResponse game : games) {
            // Ids are compared as text after trimming the cached id. For example, " 12 " matches
            // 12, but "012" does not.
            if (game != null && game.game_id != null && game.game_id.trim().equals(String.valueOf(gameId))) {
                return game;
            }
        }
        return null;
    }

    /**
     * The built-in types the game trades; empty when the game is not cached.
     */
    public static List<TypeCondition> getGameSupportTypeList(int gameId) {
        GameResponse game = getGameInfo(gameId);
        return game == null ? new ArrayList<TypeCondition>() : game.getSupportTypeList();
    }

    /**
     * The types a buyer can look for: the built-in ones and the common goods of the buy config.
     */
    public static List<TypeCondition> getAllGameSupportTypeList(int gameId) {
        GameResponse game = getGameInfo(gameId);
        // Built-in types come first, followed by the common goods types that are not already
        // present.
        return game == null ? new ArrayList<TypeCondition>() : withCommon(game.getSupportTypeList(), game.getBuyCommonGoodsCfg());
    }

    /**
     * The types a seller can put on the shelf: the built-in ones and the common goods of the sell
     * config.
     */
    public static List<TypeCondition> getGameOnShelfSupportTypeList(int gameId) {
        GameResponse game = getGameInfo(gameId);
        return game == null ? new ArrayList<TypeCondition>() : withCommon(game.getSupportTypeList(), game.getSellCommonGoodsCfg());
    }

    private static List<TypeCondition> withCommon(List<TypeCondition> list, List<CommonGoodsCfg> cfgs) {
        if (cfgs != null) {
            for (CommonGoodsCfg cfg : cfgs) {
                // A common config whose goods_type matches a type already in the list is skipped,
                // so the built-in type wins.
                if (cfg != null && getTypeCondition(list, cfg.goods_type) == null) {
                    list.add(CommonGoodsCfg.convertToTypeCondition(cfg));
                }
            }
        }
        return list;
    }

    private static TypeCondition getTypeCondition(List<TypeCondition> list, int typeId) {
        for (TypeCondition condition : list) {
            if (condition.typeId == typeId) {
                return condition;
            }
        }
        return null;
    }

    /**
     * The type with this id that the game trades, else a built-in or cached common type with this
     * id, else null.
     */
    public static TypeCondition getGameTypeCondition(int goodType, int gameId) {
        // Lookup order: the types of this game, then any built-in type, then the cached common
        // type.
        TypeCondition condition = getTypeCondition(getAllGameSupportTypeList(gameId), goodType);
        if (condition == null) {
            condition = getTypeCondition(TYPES, goodType);
        }
        return condition != null ? condition : TypeCondition.getCommonTypeCondition(goodType);
    }

    /**
     * Every built-in type, for filters that cover all games.
     */
    public static List<TypeCondition> getAllSupportTypeList() {
        // A copy, so callers can change it without touching TYPES.
        return new ArrayList<>(TYPES);
    }
}
