package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户优惠券的批次
 */
public class UserDiscountCoupons implements Serializable {
 
    public int count;

    public List<DiscountCoupon> list ;
    /**
     * Not the top-level DiscountCoupon type in this package. Every field is a String, codes
     * included, so compare with "1", not 1.
     */
    public class DiscountCoupon implements Serializable{
 
        public String couponId;//批次Id

        public String amount;//优惠券面额

        public String amountType;//优惠类型 1.面值 2.折扣

        public String name;//优惠券名称

        public String description;//说明

        public String minamount;//最小使用门槛数

        public String state;//可使用状态 1：可使用 2已失效，一般是满减折扣

        public String endTime;//优惠券有效期

        public String startTime;

        public String gameAppIds;//可用于那些游戏，为*时表示全部游戏的归属订单都可使用该券

        public String itemtypes;//优惠类型，积分， 1.积分 3.回赠 为空表示全部类型都可使用
    }    
}
