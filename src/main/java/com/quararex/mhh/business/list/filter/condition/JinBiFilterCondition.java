/*
 * Holds the filter state for one listing query and turns it into request parameters, a history
 * label and a value identity. Chained setters fill fields whose -1 means unset, and toApiParams
 * sends only the fields that differ from -1, plus the comma-joined safe-type ids. The constructor
 * starts an asynchronous getGameInfo request whose callback writes the static quantityUnit, which
 * toHistoryItemString appends to quantity ranges. That unit is empty until a response arrives and
 * is shared by every instance. copy and reset rebuild the state, and equals, hashCode and isValid
 * compare or check it.
 */
package com.quararex.mhh.business.list.filter.condition;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.GameInfo;
import com.quararex.mhh.service.ApiParams;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JinBiFilterCondition extends BaseFilterCondition {
    public static final int NOTIFY_STATE_PUBLIC = 1;
    public static final String NOTIFY_STATE_PUBLIC_NAME = "公示中";
    public static final int NOTIFY_STATE_ON_SELL = 2;
    public static final String NOTIFY_STATE_ON_SELL_NAME = "非公示";

    /**
     * Every int filter field below uses -1 as unset; toApiParams, isFilterUsing and
     * toHistoryItemString skip any field still at -1.
     */
    public int notifyState = -1;
    public int priceLow = -1;
    public int priceHigh = -1;
    public int camp = -1;
    public String campText;
    public int tradeWay = -1;
    public String tradeWayText;
    public int quantityLow = -1;
    public int quantityHigh = -1;
    /**
     * The price setters set this to 2 and the quantity setters set it to 1 whenever they get a
     * value other than -1, so the last such call wins; passing -1 leaves it unchanged.
     */
    public int jinbiType = 0;    //0默认，1：数量，2：价格，不同时存在
    public int tradeMode = 5;//交易方式
    /**
     * Static, so one value serves all instances: it holds whatever unit the latest getGameInfo
     * response wrote, and stays empty until one arrives.
     */
    public static String quantityUnit = "";

    /**
     * 安全类型
     */
    public List<String> safe_type_id = new ArrayList<>();
    /**
     * Kept in step with safe_type_id by addSafeType and removeSafeType; only these names feed the
     * history label, while the ids feed the request.
     */
    public List<String> safe_type_name = new ArrayList<>();
    /**
     * Comma-joined form of safe_type_id, rebuilt by updateSafeType and again in toApiParams;
     * isFilterUsing and equals read this string rather than the lists.
     */
    public String safeType = "";

    public int p_race = -1;
    public String raceName;


    /**
     * Integer.valueOf throws NumberFormatException when gameId is not a decimal integer, and that
     * exception leaves the constructor. The unit is written later, in the callback, and tradeMode
     * is read at that point; a response without ext_info keeps the previous unit.
     */
    public void setQuantityUnit(String gameId) {
        ServiceApi.getGameInfo(Integer.valueOf(gameId), new MhhReqCallback<GameInfo>() {
            @Override
            protected void onSuccess(GameInfo data) {
                if (data.ext_info != null) {
                    // 交易模式 51 使用 syp 单位名
                    quantityUnit = tradeMode == 51 ? data.ext_info.syp_base_unit_name : data.ext_info.base_unit_name;
                }
            }
        });
    }


    /**
     * Stores the given lists themselves; copy() passes its own new lists, so a later add or
     * remove call on the copy leaves the original alone.
     */
    public JinBiFilterCondition safeType(String temp, List<String> id, List<String> name) {
        this.safeType = temp;
        this.safe_type_id = id;
        this.safe_type_name = name;
        return this;
    }

    /**
     * Appends to the current lists, which after safeType(...) are whatever lists the caller handed
     * in, then rebuilds the joined string.
     */
    public JinBiFilterCondition addSafeType(String id, String name) {
        safe_type_id.add(id);
        safe_type_name.add(name);
        updateSafeType();
        return this;
    }

    public JinBiFilterCondition removeSafeType(String id, String name) {
        // List.remove(Object) drops only the first equal entry, so after the same id is added
        // twice, one removal leaves one copy.
        safe_type_id.remove(id);
        safe_type_name.remove(name);
        updateSafeType();
        return this;
    }

    /**
     * Joins the ids in list order, e.g. ["3", "7"] gives "3,7"; a null or empty list gives an
     * empty string.
     */
    private void updateSafeType() {
        if (safe_type_id != null && safe_type_id.size() > 0) {
            safeType = safe_type_id.get(0);
            for (int i = 1; safe_type_id.size() > i; i++) {
                safeType += "," + safe_type_id.get(i);
            }
        } else {
            safeType = "";
        }
    }

    public JinBiFilterCondition priceLow(int low) {
        this.priceLow = low;
        if (priceLow != -1) {
            jinbiType = 2;
        }
        return this;
    }

    public JinBiFilterCondition notifyState(int state) {
        this.notifyState = state;
        return this;
    }

    public JinBiFilterCondition priceHigh(int high) {
        this.priceHigh = high;
        if (priceHigh != -1) {
            jinbiType = 2;
        }
        return this;
    }

    public JinBiFilterCondition quantityLow(int low) {
        this.quantityLow = low;
        if (quantityLow != -1) {
            jinbiType = 1;
        }
        return this;
    }

    public JinBiFilterCondition quantityHigh(int high) {
        this.quantityHigh = high;
        if (quantityHigh != -1) {
            jinbiType = 1;
        }
        return this;
    }


    /**
     * Because setQuantityUnit runs here, every construction, each copy included, issues its own
     * game-info request.
     */
    public JinBiFilterCondition(String gameId, int tradeMode) {
        super(gameId);
        this.tradeMode = tradeMode;
        setQuantityUnit(gameId);
    }

    public JinBiFilterCondition camp(int id, String name) {
        this.campText = name;
        this.camp = id;
        return this;
    }

    public JinBiFilterCondition tradeWay(int id, String name) {
        this.tradeWay = id;
        this.tradeWayText = name;
        return this;
    }

    @Override
    public JinBiFilterCondition platform(int id, String name) {
        this.platformId = id;
        this.platformName = name;
        return this;
    }

    @Override
    public JinBiFilterCondition operator(int id, String name) {
        this.operatorId = id;
        this.operatorName = name;
        return this;
    }

    @Override
    public JinBiFilterCondition areaId(int id, String name) {
        this.areaId = id;
        this.areaName = name;
        return this;
    }

    @Override
    public JinBiFilterCondition groupId(int id, String name) {
        this.groupId = id;
        this.groupName = name;
        return this;
    }

    public JinBiFilterCondition race(int id, String name) {
        this.p_race = id;
        this.raceName = name;
        return this;
    }

    @Override
    public ApiParams toApiParams() {
        // tradeWay is sent as a string while the other numbers are added as ints; jinbiType and
        // tradeMode are not sent.
        ApiParams params = new ApiParams("game_id", gameId);

        if (notifyState != -1) {
            params.add("state", notifyState);
        }

        if (priceLow != -1) {
            params.add("price_low", priceLow);
        }
        if (priceHigh != -1) {
            params.add("price_high", priceHigh);
        }
        if (platformId != -1) {
            params.add("game_app_os", platformId);
        }
        if (operatorId != -1) {
            params.add("operator_id", operatorId);
        }
        if (areaId != -1) {
            params.add("area_id", areaId);
        }

        if (groupId != -1) {
            params.add("group_id", groupId);
        }
        if (camp != -1) {
            params.add("camp", camp);
        }

        if (tradeWay != -1) {
            params.add("trade_way", String.valueOf(tradeWay));
        }

        if (quantityLow != -1) {
            params.add("quantity_low", quantityLow);
        }

        if (quantityHigh != -1) {
            params.add("quantity_high", quantityHigh);
        }

        if (p_race != -1) {
            params.add("p_race", p_race);
        }
        // Recomputes safeType from the id list the same way updateSafeType does, so the parameter
        // matches the list even when safeType was set directly through safeType(...).
        if (safe_type_id != null && safe_type_id.size() > 0) {
            safeType = safe_type_id.get(0);
            for (int i = 1; safe_type_id.size() > i; i++) {
                safeType += "," + safe_type_id.get(i);
            }
            params.add("safe_type", safeType);
        }
        return params;
    }

    @Override
    public boolean isFilterUsing() {
        // For game id 791000283 the area and group choices are left out here and reported by
        // isAreaFilterUsing instead; for any other game they count like the rest.
        return StringUtil.isNotEmpty(safeType) || notifyState != -1 || platformId != -1 || operatorId != -1
                || priceHigh != -1 || priceLow != -1 || camp != -1
                || tradeWay != -1 || quantityLow != -1 || quantityHigh != -1 || p_race != -1
                || (!"791000283".equals(gameId) && (areaId != -1 || groupId != -1));

    }

    @Override
    public boolean isAreaFilterUsing() {
        return "791000283".equals(gameId) && (areaId != -1 || groupId != -1);
    }

    @Override
    public BaseFilterCondition copy(boolean isCopyKey) {
        // The new instance takes the same tradeMode, so getGoodsType matches the source, and it
        // starts its own unit request.
        JinBiFilterCondition filterCondition = new JinBiFilterCondition(gameId, tradeMode);

        // The quantity setters run after the price setters, so a source with any quantity bound
        // gives a copy with jinbiType 1. Example: a source with quantityLow(5) then priceLow(10)
        // holds 2, but its copy ends with 1.
        filterCondition
                .notifyState(notifyState)
                .priceLow(priceLow)
                .priceHigh(priceHigh)
                .platform(platformId, platformName)
                .operator(operatorId, operatorName)
                .areaId(areaId, areaName)
                .groupId(groupId, groupName)
                .camp(camp, campText)
                .tradeWay(tradeWay, tradeWayText)
                .quantityLow(quantityLow)
                .quantityHigh(quantityHigh);

        // keyword is overridden below to ignore its argument, so this call leaves the copy
        // unchanged.
        if (isCopyKey) {
            filterCondition.keyword(keyword);
        }

        filterCondition.race(p_race, raceName);
        // The safe-type lists are duplicated so the copy can be edited on its own.
        filterCondition.safeType(safeType, copyOf(safe_type_id), copyOf(safe_type_name));
        return filterCondition;
    }

    @Override
    public void reset() {
        notifyState = -1;
        priceHigh = -1;
        priceLow = -1;
        this.platformId = -1;
        this.platformName = "所有系统";
        this.operatorId = -1;
        this.operatorName = "所有运营商";
        this.areaId = -1;
        this.areaName = "所有区";
        this.groupId = -1;
        this.groupName = "所有服";
        this.camp = -1;
        this.campText = "全部";
        this.tradeWay = -1;
        this.tradeWayText = "全部";
        this.quantityHigh = -1;
        this.quantityLow = -1;

        p_race = -1;
        raceName = "全部";

        /**
         * 安全类型
         */
        safe_type_id = new ArrayList<>();
        safe_type_name = new ArrayList<>();
        safeType = "";
    }

    /**
     * Pairs each notify state id with its label; All carries -1, which toApiParams treats as no
     * state filter.
     */
    public enum NotifyPublic {
        All(-1, "全部"),
        NOTIFY_PUBLIC(NOTIFY_STATE_PUBLIC, NOTIFY_STATE_PUBLIC_NAME),
        NOTIFY_ON_SELL(NOTIFY_STATE_ON_SELL, NOTIFY_STATE_ON_SELL_NAME);
        public int id = -1;
        public String name = "";

        private NotifyPublic(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        JinBiFilterCondition that = (JinBiFilterCondition) o;

        return notifyState == that.notifyState
                && gameId.equals(that.gameId)
                && priceHigh == that.priceHigh
                && priceLow == that.priceLow
                && platformId == that.platformId
                && operatorId == that.operatorId
                && areaId == that.areaId
                && groupId == that.groupId
                && camp == that.camp
                && tradeWay == that.tradeWay
                && quantityHigh == that.quantityHigh
                && quantityLow == that.quantityLow
                && (safeType == null ? that.safeType == null : safeType.equals(that.safeType))
                && p_race == that.p_race;
    }

    @Override
    public int hashCode() {
        // Folds with the usual 31 multiplier, starting from the gameId hash and taking one step
        // per int filter field.
        int result = StringUtil.hashCode(gameId);
        result = 31 * result + notifyState;
        result = 31 * result + priceLow;
        result = 31 * result + priceHigh;
        result = 31 * result + platformId;
        result = 31 * result + operatorId;
        result = 31 * result + areaId;
        result = 31 * result + groupId;
        result = 31 * result + camp;
        result = 31 * result + tradeWay;
        result = 31 * result + quantityLow;
        result = 31 * result + quantityHigh;
        result = 31 * result + p_race;
        return result;
    }

    @Override
    public boolean isValid() {
        // Only the price range is checked: low 50 with high 30 fails, any low passes while high is
        // -1, and low -1 with high 30 passes because -1 <= 30.
        return priceLow <= priceHigh || priceHigh == -1;
    }

    @Override
    public String getValidMsg() {
        // Mirrors isValid, returning a message exactly when isValid is false and null otherwise.
        if (priceLow > priceHigh && priceHigh != -1)
            return "最低价格不能高于最高价格";
        return null;
    }


    @Override
    public List<BaseFilterCondition> fromHistoryItemString(String str_json_list) {
        // Builds the ArrayList<JinBiFilterCondition> type at runtime so Gson knows the element
        // class; the result does not depend on this instance.
        Gson gson = new Gson();
        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, JinBiFilterCondition.class);
        return gson.fromJson(str_json_list, type);
    }


    @Override
    public String toHistoryItemString() {

        // Each part is prefixed with "+" and the leading one is dropped at the end; e.g. camp text
        // "A" with prices 10 and 50 builds "+A+10-50元" and returns "A+10-50元". With nothing set
        // the result is empty.
        final StringBuilder builder = new StringBuilder();
        // 0-平台
        if (platformId != -1) {
            builder.append("+").append(platformName);
        }
        // 1-运营商
        if (operatorId != -1) {
            builder.append("+").append(operatorName);
        }
        // 2-区
        if (areaId != -1) {
            builder.append("+").append(areaName);
        }
        // 3-服
        if (groupId != -1) {
            builder.append("+").append(groupName);
        }
        // 4-阵营
        if (camp != -1) {
            builder.append("+").append(campText);
        }
        // 5-交易方式
        if (tradeWay != -1) {
            builder.append("+").append(tradeWayText);
        }
        //6-公示中
        if (notifyState != -1) {
            // Only the two known states add a label; any other value besides -1 adds nothing.
            if (notifyState == NOTIFY_STATE_ON_SELL) {
                builder.append("+").append(NOTIFY_STATE_ON_SELL_NAME);
            } else if (notifyState == NOTIFY_STATE_PUBLIC) {
                builder.append("+").append(NOTIFY_STATE_PUBLIC_NAME);
            }
        }


        // 7 最高价格和最低价格
        if (priceLow != -1 && priceHigh != -1) {
            builder.append("+").append(priceLow).append("-").append(priceHigh).append("元");
        } else if (priceLow != -1) {
            builder.append("+").append("≥").append(priceLow).append("元");
        } else if (priceHigh != -1) {
            builder.append("+").append("≤").append(priceHigh).append("元");
        }

        //8 最高价数量和最低价数量

        if (quantityHigh != -1 && quantityLow != -1) {
            // quantityUnit is still empty if the game-info response has not arrived, which gives a
            // bare range such as "5-20".
            builder.append("+").append(quantityLow).append("-").append(quantityHigh).append(quantityUnit);
        } else if (quantityLow != -1) {
            builder.append("+").append("≥").append(quantityLow).append(quantityUnit);
        } else if (quantityHigh != -1) {
            builder.append("+").append("≤").append(quantityHigh).append(quantityUnit);
        }


        if (safe_type_name != null && safe_type_name.size() > 0) {
            for (String name : safe_type_name) {
                builder.append("+").append(name);
            }
        }


        // The raceName check keeps the text "null" out of the label when a race id has no name.
        if (p_race != -1 && raceName != null) {
            builder.append("+").append(raceName);
        }
        //去掉第一个+符号
        if (builder.length() > 0)
            builder.replace(0, 1, "");
        return builder.toString();
    }

    /**
     * Stores nothing and returns this, so a keyword never reaches this condition's parameters.
     */
    @Override
    public BaseFilterCondition keyword(String keyword) {
        //金币筛选忽略关键字
        return this;
    }

    @Override
    public int getGoodsType() {
        // Reports the trade mode passed to the constructor.
        return tradeMode;
    }
}
