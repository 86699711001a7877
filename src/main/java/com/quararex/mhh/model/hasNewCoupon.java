/*
 * Wraps only the has_new int flag.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class hasNewCoupon implements Serializable {
    public int has_new; //0无可用优惠券，1有新的优惠券
}
