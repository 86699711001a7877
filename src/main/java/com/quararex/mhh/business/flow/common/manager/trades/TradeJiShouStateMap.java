/*
 * Holds display settings for a trade detail screen per order status: which panels are visible,
 * which status image to use and which top text style applies. The constructor fills three maps of
 * TradeStateConfiguration. getTradeStateConfiguration picks the entry, switching to lookups by
 * rewardStatus when orderStatus is 7 or 19, and falls back to a default for unmapped statuses.
 * getImageDrawable on the result turns ImageNumber into a drawable resource. Map entries are
 * returned as stored, so their public fields are shared by every later lookup of the same key on
 * that instance.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

public class TradeJiShouStateMap {
        /**
         * Values stored in ImageNumber; the constructor passes them as literals, for example 8 for
         * IMAGE_TRADECLOSE.
         */
        public static final int IMAGE_PAYWAIT = 1;
        public static final int IMAGE_SENDWAIT = 2;
        public static final int IMAGE_RECIVIEWAIT = 3;
        public static final int IMAGE_EVALUATEWAIT = 4;
        public static final int IMAGE_REFUNDING = 5;
        public static final int IMAGE_COMPLETE = 6;
        public static final int IMAGE_TRADECLOSEREFUND = 7;
        public static final int IMAGE_TRADECLOSE = 8;
        public static final int IMAGE_DOING = 9;


        /**
         * Values for textDescribeStyle. The numbers 6 to 9 coincide with IMAGE_COMPLETE to
         * IMAGE_DOING but belong to a different field.
         */
        public static final int TOP_TEXT_STYLE_ONE = 6;
        public static final int TOP_TEXT_STYLE_TWO = 7;
        public static final int TOP_TEXT_STYLE_THREE = 8;
        public static final int TOP_TEXT_STYLE_FOUR = 9;

        public static final int TOP_TEXT_STYLE_FIVE = 10;



        /**
         * Keyed by orderStatus; used for every status except 7 and 19.
         */
        HashMap<Integer, TradeStateConfiguration> tradeStateMap
                = new HashMap<Integer, TradeStateConfiguration>();
        /**
         * Keyed by rewardStatus (0 to 2); consulted only when orderStatus is 7.
         */
        HashMap<Integer, TradeStateConfiguration> tradeCompleteStateMap
                = new HashMap<Integer, TradeStateConfiguration>();
        /**
         * Keyed by rewardStatus (0 to 2); consulted only when orderStatus is 19. Its entries match
         * tradeCompleteStateMap field for field.
         */
        HashMap<Integer, TradeStateConfiguration> tradeConfimStateMap
                = new HashMap<Integer, TradeStateConfiguration>();

    /**
     * This is a static nested class, so instances hold no reference to an enclosing map object
     * and can be serialized on their own.
     */
    public static class TradeStateConfiguration implements Serializable{

        public boolean isQQVisible;
        public boolean isUserInfoVisible;
        /**
         * One of the IMAGE_* constants, read only by getImageDrawable.
         */
        public int ImageNumber;
        /**
         * One of the TOP_TEXT_STYLE_* constants; not read inside this class.
         */
        public int textDescribeStyle;
        public boolean hasReasonDetail;
        public boolean isRefundDetailVisible;
        public boolean isAccountInfoVisible;
        public boolean isSendMessageVisible;

        TradeStateConfiguration(boolean isQQVisible, boolean isUserInfoVisible, int ImageNumber
                , int textDescribeStyle, boolean hasReasonDetail,
                                boolean isRefundDetailVisible, boolean isAccountInfoVisible,
                                boolean isSendMessageVisible) {

            this.isQQVisible = isQQVisible;
            this.isUserInfoVisible = isUserInfoVisible;
            this.ImageNumber = ImageNumber;
            this.textDescribeStyle = textDescribeStyle;
            this.hasReasonDetail = hasReasonDetail;
            this.isRefundDetailVisible = isRefundDetailVisible;
            this.isAccountInfoVisible = isAccountInfoVisible;
            this.isSendMessageVisible = isSendMessageVisible;

        }


        /**
         * Starts from pic_order_trade, which IMAGE_DOING keeps. IMAGE_COMPLETE and any unlisted
         * number, such as 0, reach the default branch and give pic_order_complete.
         */
        public int getImageDrawable() {
            int dra = R.drawable.pic_order_trade;

            switch (ImageNumber) {
                case IMAGE_PAYWAIT:
                    dra = R.drawable.pic_order_dfk;//待付款
                    break;
                case IMAGE_SENDWAIT:
                    dra = R.drawable.pic_order_dfh;//待发货
                    break;
                case IMAGE_RECIVIEWAIT:
                    dra = R.drawable.pic_order_receipt;//待收货
                    break;
                case IMAGE_EVALUATEWAIT:
                    dra = R.drawable.pic_order_dpj;//待评价
                    break;
                case IMAGE_REFUNDING:
                    dra = R.drawable.pic_order_refund;//退款中
                    break;

                // Close and close-by-refund share one drawable.
                case IMAGE_TRADECLOSE:
                case IMAGE_TRADECLOSEREFUND:
                    dra = R.drawable.pic_order_tradeclose;//交易关闭
                    break;
                case IMAGE_DOING:
                    break;
                default:
                    dra = R.drawable.pic_order_complete;//已完成
                    break;
            }
            return dra;

        }

    }

    public TradeJiShouStateMap() {

        // Status 1 shows the payment-wait image with style THREE.
        tradeStateMap.put(1, new TradeStateConfiguration(false, false,
                1, TOP_TEXT_STYLE_THREE, false, false, false, false));
        // The literal 10 equals TOP_TEXT_STYLE_FIVE. This is the only entry that makes the QQ
        // panel visible.
        tradeStateMap.put(2, new TradeStateConfiguration(true, false,
                2, 10, false, false, false, false));
        tradeStateMap.put(3, new TradeStateConfiguration(false, false,
                2, TOP_TEXT_STYLE_ONE, false, false, false, false));

        tradeStateMap.put(5, new TradeStateConfiguration(false, false,
                8, TOP_TEXT_STYLE_ONE, false, false, false, false));

        tradeStateMap.put(7, new TradeStateConfiguration(false, false,
                6, TOP_TEXT_STYLE_FOUR, false, false, true, true));
        tradeStateMap.put(8, new TradeStateConfiguration(false, false,
                7, TOP_TEXT_STYLE_ONE, false, false, false, false));
        tradeStateMap.put(9, new TradeStateConfiguration(false, false,
                3, TOP_TEXT_STYLE_ONE, false, false, false, false));

        tradeStateMap.put(10, new TradeStateConfiguration(false, false,
                8, TOP_TEXT_STYLE_ONE, false, false, false, false));

        tradeStateMap.put(20, new TradeStateConfiguration(false, false,
                3, TOP_TEXT_STYLE_ONE, false, false, false, false));
        tradeStateMap.put(19, new TradeStateConfiguration(false, false,
                6, TOP_TEXT_STYLE_FOUR, false, false, true, true));
        // Statuses 24, 25 and 26 are the only ones with hasReasonDetail set. Entries 24 and 25 use
        // IMAGE_DOING and so show pic_order_trade.
        tradeStateMap.put(24, new TradeStateConfiguration(false, false,
                9, TOP_TEXT_STYLE_FOUR, true, false, false, false));


        tradeStateMap.put(25, new TradeStateConfiguration(false, false,
                9, TOP_TEXT_STYLE_ONE, true, false, false, false));
        tradeStateMap.put(26, new TradeStateConfiguration(false, false,
                6, TOP_TEXT_STYLE_ONE, true, false, false, false));

        tradeStateMap.put(27, new TradeStateConfiguration(false, false,
                7, TOP_TEXT_STYLE_ONE, false, false, false, false));


        // rewardStatus 0 maps to image 4 (pic_order_dpj); statuses 1 and 2 map to the completed
        // image.
        tradeCompleteStateMap.put(0, new TradeStateConfiguration(false, false,
                4, TOP_TEXT_STYLE_FOUR, false, false, true, true));

        tradeCompleteStateMap.put(1, new TradeStateConfiguration(false, false,
                6, TOP_TEXT_STYLE_FOUR, false, false, true, true));


        tradeCompleteStateMap.put(2, new TradeStateConfiguration(false, false,
                6, TOP_TEXT_STYLE_FOUR, false, false, true, true));


        tradeConfimStateMap.put(0, new TradeStateConfiguration(false, false,
                4, TOP_TEXT_STYLE_FOUR, false, false, true, true));

        tradeConfimStateMap.put(1, new TradeStateConfiguration(false, false,
                6, TOP_TEXT_STYLE_FOUR, false, false, true, true));


        tradeConfimStateMap.put(2, new TradeStateConfiguration(false, false,
                6, TOP_TEXT_STYLE_FOUR, false, false, true, true));
    }

    /**
     * Example: (7, 1) reads tradeCompleteStateMap key 1, giving image 6 and style FOUR with
     * account info and send-message visible; getImageDrawable then returns pic_order_complete.
     */
    public TradeStateConfiguration getTradeStateConfiguration(int orderStatus,
                                                              int rewardStatus) {

        // A rewardStatus outside 0 to 2 returns null, because HashMap.get returns null for an
        // absent key; no default applies on this path.
        if (orderStatus == 7) {
            return tradeCompleteStateMap.get(rewardStatus);
        }
        if (orderStatus == 19) {
            return tradeConfimStateMap.get(rewardStatus);
        }
        // An unmapped status, such as 4 or 6, gets a new default object on each call: image 9
        // (pic_order_trade), style ONE and every flag false. Mapped statuses are looked up twice.
        if (tradeStateMap.get(orderStatus) == null) {
            return new TradeStateConfiguration(false, false,
                    9, TOP_TEXT_STYLE_ONE, false, false, false, false);
        }
        return tradeStateMap.get(orderStatus);
    }


}
