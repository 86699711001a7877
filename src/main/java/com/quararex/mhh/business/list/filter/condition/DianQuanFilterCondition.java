/*
 * Holds the sort order and the price and quantity ranges for one game's 点券 listing, and turns them
 * into request parameters, a validity check, a history label and JSON-restored copies. The
 * constructor sets type and base_quantity from the game id through DianQuanCalUtil. The user's
 * quantity bounds are stored in units of base_quantity and are multiplied by it only in
 * toApiParams. Unset bounds are -1 and an unset order is null. equals and hashCode compare the
 * same fields, so two conditions that are equal also share a hash.
 */
package com.quararex.mhh.business.list.filter.condition;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.service.ApiParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DianQuanFilterCondition extends BaseFilterCondition {

    /**
     * The type string of the chosen constant is the value sent as order_type.
     */
    public static enum OrderType {

        PRICE("price"), VIEW_CNT("view_cnt"),CREDIT("credit");

        public final String type;

        OrderType(String type) {
            this.type = type;
        }
        /**
         * True when both arguments are the same reference, including both null, or when both are
         * non-null with equal type strings.
         */
        public static boolean isEqual(OrderType type1, OrderType type2) {
            return type1 == type2
                    || (type1 != null
                    && type2 != null
                    && type1.type.equals(type2.type));
        }
    }

    public static enum OrderDirection {

        ASCENDING("a"), DESCENDING("d");

        public final String direction;

        OrderDirection(String direction) {
            this.direction = direction;
        }
        public static boolean isEqual(OrderDirection direction, OrderDirection direction1) {
            return direction == direction1
                    || (direction != null
                    && direction1 != null
                    && direction.direction.equals(direction1.direction));
        }
    }

    public String type;
    /**
     * The size of one quantity unit for this game, set once in the constructor and not cleared by
     * reset.
     */
    public int base_quantity;

    public OrderType order_type;
    public OrderDirection order_dir;
    public int base_price_low = -1;
    public int base_price_high = -1;
    public int quantity_low = -1;       // 以 base_quantity 为单位
    public int quantity_high = -1;      // 以 base_quantity 为单位

    public DianQuanFilterCondition(String gameId) {
        super(gameId);
        // gameId must be a decimal integer string; otherwise Integer.valueOf throws
        // NumberFormatException and no condition is built.
        this.type = DianQuanCalUtil.getType(Integer.valueOf(gameId));
        this.base_quantity = DianQuanCalUtil.getBaseQuantity(Integer.valueOf(gameId));
    }

    public DianQuanFilterCondition priceLow(int priceLow) {
        this.base_price_low = priceLow;
        return this;
    }

    public DianQuanFilterCondition priceHigh(int priceHigh) {
        this.base_price_high = priceHigh;
        return this;
    }

    public DianQuanFilterCondition orderType(OrderType type) {
        this.order_type = type;
        return this;
    }

    public DianQuanFilterCondition orderDir(OrderDirection direction) {
        this.order_dir = direction;
        return this;
    }

    public DianQuanFilterCondition quantityLow(int quantity) {
        this.quantity_low = quantity;
        return this;
    }

    public DianQuanFilterCondition quantityHigh(int quantity) {
        this.quantity_high = quantity;
        return this;
    }

    @Override
    public int getGoodsType() {
        return 9;
    }

    @Override
    public ApiParams toApiParams() {
        ApiParams requestParams = new ApiParams("game_id", gameId);
        // order_type is always sent, as an empty string when no order is chosen; order_dir falls
        // back to "a" (ascending).
        requestParams.add("order_type", order_type == null ? "" : order_type.type);
        requestParams.add("order_dir", (order_dir == null ? OrderDirection.ASCENDING : order_dir).direction);
        if (base_price_low != -1) {
            requestParams.add("base_price_low", String.valueOf(base_price_low));
        }
        if (base_price_high != -1) {
            requestParams.add("base_price_high", String.valueOf(base_price_high));
        }
        if (quantity_low != -1) {
            // Converts units to the raw count the request uses. For example, quantity_low 3 with
            // base_quantity 100 is sent as "300".
            requestParams.add("quantity_low", String.valueOf(quantity_low * base_quantity));
        }
        if (quantity_high != -1) {
            requestParams.add("quantity_high", String.valueOf(quantity_high * base_quantity));
        }
        return requestParams;
    }

    @Override
    public boolean isFilterUsing() {
        // Any chosen order counts as a filter, even with no price or quantity bound set.
        return order_type != null ||
                order_dir != null ||
                base_price_low != -1 ||
                base_price_high != -1 ||
                quantity_low != -1 ||
                quantity_high != -1;
    }

    @Override
    public boolean isAreaFilterUsing() {
        return false;
    }

    /**
     * Ignores the keyword and keeps whatever keyword is already set, so calls like the one in copy
     * have no effect here.
     */
    @Override
    public BaseFilterCondition keyword(String keyword) {
        // do nothing
        return this;
    }

    @Override
    public DianQuanFilterCondition copy(boolean clearKeyword) {
        // The new instance takes its type and base_quantity from gameId again in the constructor,
        // not from this object.
        DianQuanFilterCondition condition = new DianQuanFilterCondition(gameId);
        condition.orderType(order_type);
        condition.orderDir(order_dir);
        condition.priceLow(base_price_low);
        condition.priceHigh(base_price_high);
        condition.quantityLow(quantity_low);
        condition.quantityHigh(quantity_high);
        if (clearKeyword) {
            condition.keyword(keyword);
        }
        return condition;
    }

    @Override
    public void reset() {
        // type and base_quantity stay as the constructor set them, since they depend only on the
        // game.
        order_type = null;
        order_dir = null;
        base_price_low = -1;
        base_price_high = -1;
        quantity_low = -1;
        quantity_high = -1;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DianQuanFilterCondition that = (DianQuanFilterCondition) o;

        // the order type and order dir may be null
        return !(type == null || that.type == null) &&
                (OrderType.isEqual(order_type, that.order_type) &&
                 OrderDirection.isEqual(order_dir, that.order_dir) &&
                gameId.equals(that.gameId) &&
                isEqual(type, that.type) &&
                base_price_low == that.base_price_low &&
                base_price_high == that.base_price_high &&
                quantity_low == that.quantity_low &&
                quantity_high == that.quantity_high);
    }

    @Override
    public int hashCode() {
        // Mixes in gameId, both orders, type and the four bounds, the same fields equals compares,
        // with the usual 31 multiplier. A null order adds 0.
        int result = StringUtil.hashCode(gameId);
        result = 31 * result + (order_type == null ? 0 : order_type.hashCode()); // the order type and order dir may be null
        result = 31 * result + (order_dir == null ? 0 : order_dir.hashCode());
        result = 31 * result + StringUtil.hashCode(type);
        result = 31 * result + base_price_low;
        result = 31 * result + base_price_high;
        result = 31 * result + quantity_low;
        result = 31 * result + quantity_high;
        return result;
    }

    @Override
    public boolean isValid() {
        // Each range passes when its high bound is unset (-1) or is at least the low bound. Price
        // and quantity are checked independently.
        return (base_price_low <= base_price_high || base_price_high == -1) &&
                (quantity_low <= quantity_high || quantity_high == -1);
    }

    @Override
    public String getValidMsg() {
        // Price is checked first, so if both ranges are inverted only the price message is
        // returned.
        if (base_price_low > base_price_high && base_price_high != -1) {
            return "起始单价不能高于结束单价";
        } else if (quantity_low > quantity_high && quantity_high != -1) {
            return "起始数量不能高于结束数量";
        }
        return null;
    }

    @Override
    public String toHistoryItemString() {

        // Prices and quantities are shown as the user entered them, with quantities in base units.
        // For example, quantity_low 2 alone gives "≥2件".
        StringBuilder sb = new StringBuilder();

        if (base_price_low != -1 && base_price_high != -1) {
            sb.append("+").append(base_price_low).append("-").append(base_price_high).append("元");
        } else if (base_price_low != -1) {
            sb.append("+").append("≥").append(base_price_low).append("元");
        } else if (base_price_high != -1) {
            sb.append("+").append("≤").append(base_price_high).append("元");
        }

        if (quantity_low != -1 && quantity_high != -1) {
            sb.append("+").append(quantity_low).append("-").append(quantity_high).append("件");
        } else if (quantity_low != -1) {
            sb.append("+").append("≥").append(quantity_low).append("件");
        } else if (quantity_high != -1) {
            sb.append("+").append("≤").append(quantity_high).append("件");
        }

        if (sb.length() > 0)
        {
            // Drops the leading "+" of the first item.
            sb.replace(0, 1, "");
        }
        return sb.toString();
    }

    @Override
    public List<BaseFilterCondition> fromHistoryItemString(String json) {
        Gson gson = new Gson();
        // Builds ArrayList<DianQuanFilterCondition> as the target type so that Gson creates this
        // subclass for each element in the JSON array.
        Type ListType = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
                DianQuanFilterCondition.class);
        return gson.fromJson(json, ListType);
    }
}
