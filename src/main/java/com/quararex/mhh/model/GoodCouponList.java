package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * Coupons that a goods item can take; couponList is null when the reply omits it.
 */
public class GoodCouponList implements Serializable {
    public int totalCount;
    public List<DiscountCoupon.Coupon> couponList;
}
