/*
 * Describes a user's coupon state: new-user and received flags, a price-chart flag, and two
 * RaffleInfo blocks. Each block has a count, an open flag, coupon entries and new-user coupons.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class DiscountCoupon implements Serializable {
  public class newUserCoupon implements Serializable {
    public int catId;
    public String gameAppIds;
    public String itemTypes;
    public String minamount;
    public String amount;
  }

  public class Coupon implements Serializable {
    public int cat_id;
    public String coupon_amount;


    public String kind_name;
    public String item_type_name;
  }

  public class RaffleInfo implements Serializable {
    public int sum;
    public int open_flag;
    public List<Coupon> coupon;
    public List<newUserCoupon> new_user_coupons;
  }

  public int is_new_user;
  public int receive_flag;
  public int dnf_price_chart_cfg;
  public RaffleInfo raffle_info;
  /**
   * memo reuses the same RaffleInfo shape as raffle_info.
   */
  public RaffleInfo memo;

}
