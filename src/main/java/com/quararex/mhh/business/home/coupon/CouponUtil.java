/*
 * Finds the lowest minimum amount among coupons that match a goods type id and a game string. The
 * result comes back as text, or as an empty string when nothing matches. getCoupon searches a list
 * it is given and also checks each coupon's validity window. The two getMinNewUserCoupon overloads
 * read the new-user coupons from JsonCache under "cache_NEW_USER_COUPONS", and one of them also
 * requires a catId match against a list it is given. containsId checks whether a delimited string
 * of ids holds a whole-number id.
 */
package com.quararex.mhh.business.home.coupon;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.DiscountCoupon;

import java.util.Date;
import java.util.List;

public class CouponUtil {


    /**
     * A coupon counts when its start and end both include now, its itemTypes text contains the
     * type id and its gameAppIds is "-1" or contains GAMES_INFO. Returns the smallest minAmount
     * among those; for example, matching amounts "100" and "50" give "50.0", and no match gives
     * "".
     */
    public static String getCoupon(List<CouponResponse.CouponAvail> list, int item_type_id, String GAMES_INFO) {
        Date now = TimeHelper.getNow();
        boolean flag = false;
        // The amount starts at a large sentinel and must fall strictly below it to count; flag is
        // what tells a real minimum apart from the sentinel.
        Float find_min = 10000000.0f;// 设立一个大的初始值
        for (CouponResponse.CouponAvail coupon : list) {

            Date end_time = TimeHelper.convertDate(coupon.endTime);
            if (!now.before(TimeHelper.convertDate(coupon.startTime)) && !now.after(end_time)) {
                // 如果在有效期内
                if (coupon.itemTypes.contains(String.valueOf(item_type_id))) { // 如果包含此品类
                    // 继续查找判断游戏区
                    if (coupon.gameAppIds.equals("-1") || coupon.gameAppIds.contains(GAMES_INFO)) {
                        // Float.valueOf throws NumberFormatException when minAmount is not
                        // numeric, and that ends the whole search.
                        Float amount = Float.valueOf(coupon.minAmount);
                        if (amount < find_min) {
                            find_min = amount;
                            flag = true;
                        }
                    }

                }
            }
        }

        if (flag) {
            return String.valueOf(find_min);
        } else return "";

    }

    /**
     * Runs the same type and game selection over the cached new-user coupons, with no date check;
     * a missing or empty cache returns "".
     */
    public static String getMinNewUserCoupon(int item_type_id, String GAMES_INFO) {
        Float find_min = 10000000.0f;// 设立一个大的初始值
        boolean flag = false;
        List<DiscountCoupon.newUserCoupon> list = JsonCache.getList("cache_NEW_USER_COUPONS", DiscountCoupon.newUserCoupon.class);
        if (list != null && list.size() > 0) {
            for (DiscountCoupon.newUserCoupon coupon : list) {

                if (coupon.itemTypes.contains(String.valueOf(item_type_id))) { // 如果包含此品类
                    // 继续查找判断游戏区
                    if (coupon.gameAppIds.equals("-1") || coupon.gameAppIds.contains(GAMES_INFO)) {
                        Float amount = Float.valueOf(coupon.minamount);
                        if (amount < find_min) {
                            find_min = amount;
                            flag = true;
                        }

                    }

                }
            }
        }

        if (flag) {
            return String.valueOf(find_min);
        } else return "";
    }

    /**
     * Like the overload above, except a cached coupon counts only if its catId equals the catId of
     * some entry in couponAvails. A null or empty couponAvails returns "". When several entries
     * match, the same amount is tested again, which changes nothing.
     */
    public static String getMinNewUserCoupon(List<CouponResponse.CouponAvail> couponAvails, int item_type_id, String GAMES_INFO) {
        Float find_min = 10000000.0f;// 设立一个大的初始值
        boolean flag = false;
        List<DiscountCoupon.newUserCoupon> list = JsonCache.getList("cache_NEW_USER_COUPONS", DiscountCoupon.newUserCoupon.class);
        if (list != null && list.size() > 0) {
            for (DiscountCoupon.newUserCoupon coupon : list) {

                if (coupon.itemTypes.contains(String.valueOf(item_type_id))) { // 如果包含此品类
                    // 继续查找判断游戏区
                    if (coupon.gameAppIds.equals("-1") || coupon.gameAppIds.contains(GAMES_INFO)) {
                        if (couponAvails != null && couponAvails.size() > 0) {
                            for (CouponResponse.CouponAvail couponAvail : couponAvails) {
                                if (coupon.catId == Integer.valueOf(couponAvail.catId)) {
                                    Float amount = Float.valueOf(coupon.minamount);
                                    if (amount < find_min) {
                                        find_min = amount;
                                        flag = true;
                                    }
                                }


                            }
                        }
                    }
                }
            }

        }

        if (flag) {
            return String.valueOf(find_min);
        } else return "";
    }

    /**
     * Whether a coupon's id list (gameAppIds or itemTypes, ids separated by non-digits) holds id.
     */
    public static boolean containsId(String ids, int id) {
        if (ids == null) {
            return false;
        }
        // Splitting on runs of non-digits leaves only whole numbers. For example, "3,45" with id
        // 45 gives "3" and "45" and returns true, while "345" does not match 45. A leading
        // separator gives an empty first token, which the length check skips, and a digit run
        // beyond int range makes parseInt throw.
        for (String s : ids.split("\\D+")) {
            if (s.length() > 0 && Integer.parseInt(s) == id) {
                return true;
            }
        }
        return false;
    }
}
