/*
 * Defines the sort options a list screen can offer. Each option carries a position code, a display
 * label, a server sort field and a direction ("d" or "a"). The three with* methods copy the field
 * and direction into an ApiParams request under different keys. The SORT_TYPE constants are the
 * codes OrderDialogFragment switches on to decide which options it shows. Default has no field and
 * no direction, so it never adds any parameter.
 */
package com.quararex.mhh.business.list;

import com.quararex.mhh.service.ApiParams;

public enum OrderCondition {
    Default(0, "综合排序", null, null),
    Credit(1, "信用从高到低", "credit", "d"),
    PriceDown(2, "价格从高到低", "price", "d"),
    PriceUp(3, "价格从低到高", "price", "a"),
    Hot(4, "人气从高到低", "view_cnt", "d"),
    Time(5, "时间", "update_time", "d"),
    QtyDown(6, "数量从高到低", "quantity", "d"),
    QtyUp(7, "数量从低到高", "quantity", "a"),
    SinglePriceUp(8, "单价从低到高", "unit_price", "a"),
    TotalPriceUp(9, "总价从低到高", "total_price", "a"),
    TotalPriceDown(10, "总价从高到低", "total_price", "d"),
    AmountDown(11, "库存从高到低", "quantity", "d"),
    AmountUp(12, "库存从低到高", "quantity", "a"),
    FaHuoTime(13, "发货从快到慢", "deliver_time", "a");

    /**
     * Screen-kind codes passed to OrderDialogFragment as its orderType argument. They are
     * unrelated to nativeInt.
     */
    public static final int SORT_TYPE_ZHUANGBEI = 1;
    public static final int SORT_TYPE_SHOUCHONG = 3;
    public static final int SORT_TYPE_XUCHONG = 4;
    public static final int SORT_TYPE_INGAMEMONEY = 5;
    public static final int SORT_TYPE_DAILIAN = 7;
    public static final int SORT_TYPE_DAILIAN_SERVICE = 8;
    public static final int SORT_TYPE_DIANQUAN = 9;
    public static final int SORT_TYPE_GOOD = 10;
    public static final int SORT_TYPE_PEIWAN = 15;
    public static final int SORT_TYPE_ZHUANGBEI_FAVORATE = 33;
    public static final int SORT_TYPE_SHOUCHONG_FAVORATE = 55;
    public static final int SORT_TYPE_XUCHONG_FAVORATE = 66;
    public static final int SORT_TYPE_DAILIAN_FAVORATE = 77;
    public static final int SORT_TYPE_DAILIANSERVICE_FAVORATE = 88;
    public static final int SORT_TYPE_DIANQUAN_FAVORATE = 22;
    public static final int SORT_TYPE_GOOD_FAVORATE = 11;
    public static final int SORT_TYPE_INGAMEMONEY_FAVORATE = 44;
    public static final int SORT_TYPE_PEIWAN_FAVORATE = 99;
    public static final int SORT_TYPE_INGAMEMONEY_AMOUNT = 1010;
    public static final int SORT_TYPE_SHENYUANPIAO = 1011;
    public static final int SORT_TYPE_SHENYUANPIAO_AMOUNT = 1012;
    public static final int SORT_TYPE_INGAMEMONEY_DNF = 1013;
    public static final int SORT_TYPE_INGAMEMONEY_AMOUNT_DNF = 1014;

    /**
     * For each constant this equals its declaration position, 0 to 13, which getOrderCondition
     * relies on.
     */
    public final int nativeInt;
    public final String name;
    public final String orderType;
    public final String orderUpOrDown;

    OrderCondition(int nativeInt, String name, String orderType, String orderUpOrDown) {
        this.nativeInt = nativeInt;
        this.name = name;
        this.orderType = orderType;
        this.orderUpOrDown = orderUpOrDown;
    }

    /**
     * Indexes values() directly, so 3 returns PriceUp. Any value outside 0 to 13 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static OrderCondition getOrderCondition(int nativeInt) {
        return OrderCondition.values()[nativeInt];
    }

    /**
     * Adds order_type and order_dir and returns the same params instance. For Default, orderType
     * is null, so nothing is added.
     */
    public ApiParams withDianQuanGoodOrderCondition(ApiParams params) {
        if (orderType == null) {
            return params;
        }
        params.add("order_type", orderType)
                .add("order_dir", orderUpOrDown);
        return params;
    }


    /**
     * Same as withDianQuanGoodOrderCondition, except the direction is sent under both "order" and
     * "order_dir".
     */
    public ApiParams withGoodOrderCondition(ApiParams params) {
        if (orderType == null) {
            return params;
        }
        params.add("order_type", orderType)
                .add("order", orderUpOrDown)
                .add("order_dir", orderUpOrDown);
        return params;
    }

    /**
     * Sends the direction only under "order", with no order_dir.
     */
    public ApiParams withFavOrderCondition(ApiParams params) {
        if (orderType == null) {
            return params;
        }
        params.add("order_type", orderType)
                .add("order", orderUpOrDown);
        return params;
    }
}
