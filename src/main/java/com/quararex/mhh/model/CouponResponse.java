/*
 * Coupon result split into available and notAvailable lists, both starting as empty ArrayLists,
 * plus a firstCouponRisk string. CouponAvail keeps every value, amounts and times included, as a
 * string, so users of it must parse them. Neither class is Serializable.
 */
package com.quararex.mhh.model;

import java.util.ArrayList;
import java.util.List;

public class CouponResponse {
    public List<CouponAvail> available = new ArrayList<>();
    public List<CouponAvail> notAvailable = new ArrayList<>();
    public String firstCouponRisk;

    public class CouponAvail {
        public String couponId;
        public String catId;
        public String displayCat;
        public String discount;
        public String amountType;
        public String amount;
        public String minAmount;
        public String startTime;
        public String endTime;
        public String traceNo;
        public String name;
        public String description;
        public String gameAppIds;
        public String itemTypes;
    }
}
