/*
 * Lookup tables that turn a trade's numeric state, and for two states also a sub-state, into a
 * TradeStateConfiguration telling the order screen which status image, top text style and extra
 * sections to show. The constructor fills three HashMaps once. getTradeStateConfiguration reads
 * the sub-state maps for states 2 and 16 and the main map for every other state. States missing
 * from the main map get a default in-progress configuration, but the sub-state maps have no such
 * default.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * App状态管理（交易）
 */
public class TradeAccountStateMap {
    //状态
    public static final int IMAGE_PAYWAIT = 1;//待付款
    /**
     * IMAGE_* values 1 to 5 are stored in ImageNumber and pick the drawable in getImageDrawable.
     */
    public static final int IMAGE_TRADECLOSE = 2;//交易关闭
    public static final int IMAGE_PAYSUCCESS = 3;//付款成功
    public static final int IMAGE_TRADESUCCESS = 4;//交易成功
    public static final int IMAGE_DOING = 5;//进行中
    /**
     * TOP_TEXT_STYLE_* values 6 to 14 are stored in textDescribeStyle; this class only stores them
     * and never interprets them.
     */
    public static final int TOP_TEXT_STYLE_ONE = 6;
    public static final int TOP_TEXT_STYLE_TWO = 7;
    public static final int TOP_TEXT_STYLE_THREE = 8;
    public static final int TOP_TEXT_STYLE_FOUR = 9;
    public static final int TOP_TEXT_STYLE_FIVE = 10;
    public static final int TOP_TEXT_STYLE_SIX = 11;
    public static final int TOP_TEXT_STYLE_SEVEN = 12;
    public static final int TOP_TEXT_STYLE_EIGHT = 13;
    public static final int TOP_TEXT_STYLE_NINE = 14;
    /**
     * REASON_INFO_* values are stored in hasReasonDetail, a separate field, so sharing the numbers
     * 1 to 3 with IMAGE_* causes no clash.
     */
    public static final int REASON_INFO_INVISIBLE = 1;//不能显示的原因信息
    public static final int REASON_INFO_BUYER_VISIBLE = 2;//买家能看到的原因信息
    public static final int REASON_INFO_ALL_VISIBLE = 3;//买卖家都能看到的原因信息

    /**
     * Keyed by trade state. The constructor arguments are, in order: QQ, picture, image, text
     * style, reason info, refund detail, account info and send message.
     */
    HashMap<Integer, TradeStateConfiguration> tradeStateMap = new HashMap<Integer, TradeStateConfiguration>();
    /**
     * Keyed by sub-state and read only when state is 2.
     */
    HashMap<Integer, TradeStateConfiguration> tradePaySubStateMap = new HashMap<Integer, TradeStateConfiguration>();
    /**
     * Keyed by sub-state and read only when state is 16.
     */
    HashMap<Integer, TradeStateConfiguration> tradeCheckSubStateMap = new HashMap<Integer, TradeStateConfiguration>();

    public TradeAccountStateMap() {
        // Every main-map entry hides QQ and pictures; only the sub-state maps turn those on.
        tradeStateMap.put(1, new TradeStateConfiguration(false, false, IMAGE_PAYWAIT, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, false, false));
        tradeStateMap.put(2, new TradeStateConfiguration(false, false, IMAGE_PAYSUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, false, false));
        tradeStateMap.put(5, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, false, false));
        tradeStateMap.put(7, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, true, false));
        tradeStateMap.put(8, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, false, false, false));
        tradeStateMap.put(9, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, false, false));
        tradeStateMap.put(10, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, false, false, false));
        tradeStateMap.put(16, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, false, false, false));
        tradeStateMap.put(17, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, false, false, false));
        // States 7 and 18 are the only main-map entries that show account info.
        tradeStateMap.put(18, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_THREE, REASON_INFO_INVISIBLE, false, true, false));
        tradeStateMap.put(19, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_THREE, REASON_INFO_INVISIBLE, false, false, false));
        tradeStateMap.put(20, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_THREE, REASON_INFO_INVISIBLE, false, false, false));
        tradeStateMap.put(21, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_SEVEN, REASON_INFO_BUYER_VISIBLE, false, false, false));
        // State 22 is the only entry with send message visible, paired with the in-progress image
        // and text style EIGHT.
        tradeStateMap.put(22, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_EIGHT, REASON_INFO_INVISIBLE, false, false, true));
        // States 23 to 29 are the ones that show refund details, all with reason info visible to
        // both sides.
        tradeStateMap.put(23, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_FOUR, REASON_INFO_ALL_VISIBLE, true, false, false));
        tradeStateMap.put(24, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_FOUR, REASON_INFO_ALL_VISIBLE, true, false, false));
        tradeStateMap.put(25, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, true, false, false));
        tradeStateMap.put(26, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, true, false, false));
        tradeStateMap.put(27, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, true, false, false));
        tradeStateMap.put(28, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_FIVE, REASON_INFO_ALL_VISIBLE, true, false, false));
        tradeStateMap.put(29, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_SIX, REASON_INFO_ALL_VISIBLE, true, false, false));
        tradeStateMap.put(30, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, false, false));
        ///////////////////////////代练支付子状态//////////////////////////////////////

        tradePaySubStateMap.put(0, new TradeStateConfiguration(false, false, IMAGE_PAYSUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, false, false));
        // Sub-state 1 is the only pay sub-state that shows QQ. Sub-states 1 to 3 all use text
        // style NINE, which no main-map state uses.
        tradePaySubStateMap.put(1, new TradeStateConfiguration(true, false, IMAGE_DOING, TOP_TEXT_STYLE_NINE, REASON_INFO_INVISIBLE, false, false, false));
        tradePaySubStateMap.put(2, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_NINE, REASON_INFO_INVISIBLE, false, false, false));
        tradePaySubStateMap.put(3, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_NINE, REASON_INFO_INVISIBLE, false, false, false));
        ///////////////////////////代练审核子状态//////////////////////////////////////

        tradeCheckSubStateMap.put(1, new TradeStateConfiguration(true, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, false, false, false));
        tradeCheckSubStateMap.put(2, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, false, false, false));
        tradeCheckSubStateMap.put(3, new TradeStateConfiguration(false, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, REASON_INFO_ALL_VISIBLE, false, false, false));
    }


    /**
     * Display flags for one trade state; it is a static nested class, so an instance holds no
     * reference to its map.
     */
    @SuppressWarnings("unused")
    public static class TradeStateConfiguration implements Serializable {

        public boolean isQQVisible;
        public boolean isPictureVisible;
        /**
         * Holds an IMAGE_* code, which getImageDrawable turns into a drawable id.
         */
        public int ImageNumber;
        public int textDescribeStyle;
        /**
         * Holds one of the REASON_INFO_* levels 1 to 3, not a boolean.
         */
        public int hasReasonDetail;
        public boolean isRefundDetailVisible;
        public boolean isAccountInfoVisible;
        public boolean isSendMessageVisible;

        TradeStateConfiguration(boolean isQQVisible, boolean isPictureVisible, int imageNumber, int textDescribeStyle, int hasReasonDetail, boolean isRefundDetailVisible, boolean isAccountInfoVisible, boolean isSendMessageVisible) {
            this.isQQVisible = isQQVisible;
            this.isPictureVisible = isPictureVisible;
            this.ImageNumber = imageNumber;
            this.textDescribeStyle = textDescribeStyle;
            this.hasReasonDetail = hasReasonDetail;
            this.isRefundDetailVisible = isRefundDetailVisible;
            this.isAccountInfoVisible = isAccountInfoVisible;
            this.isSendMessageVisible = isSendMessageVisible;
        }

        /**
         * Maps ImageNumber to a drawable resource. IMAGE_DOING has no case of its own, so it falls
         * to pic_order_trade like any unknown value.
         */
        public int getImageDrawable() {
            int resId = 0;
            switch (ImageNumber) {
                case IMAGE_PAYWAIT:
                    resId = R.drawable.pic_order_dfk;
                    break;
                case IMAGE_TRADECLOSE:
                    resId = R.drawable.pic_order_tradeclose;
                    break;
                case IMAGE_PAYSUCCESS:
                    resId = R.drawable.pic_order_fkcg;
                    break;
                case IMAGE_TRADESUCCESS:
                    resId = R.drawable.pic_order_complete;
                    break;
                default:
                    resId = R.drawable.pic_order_trade;
                    break;
            }
            return resId;
        }


    }

    /**
     * For example, (2, 1) returns the pay sub-state entry with QQ visible, and (16, 5) returns
     * null because that map has no key 5 and no fallback. (99, x) ignores x and returns a new
     * default. Known entries are shared instances, so a change to their public fields shows up in
     * later calls.
     */
    public TradeStateConfiguration getTradeStateConfiguration(int state, int subState) {
        if (state == 2) {
            return tradePaySubStateMap.get(subState);
        } else if (state == 16) {
            return tradeCheckSubStateMap.get(subState);
        } else {
            if (tradeStateMap.get(state) == null) {
                // A new object on every call, so changing it affects no other caller.
                return new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE, REASON_INFO_INVISIBLE, false, false, false);
            } else {
                return tradeStateMap.get(state);
            }
        }
    }
}
