/*
 * Maps a trade's numeric state to a TradeStateConfiguration for the order screen: QQ and user-info
 * visibility, status image, top text style, and whether reason and refund details show. The table
 * is built once in the constructor and read by getTradeStateConfiguration, which falls back to an
 * in-progress configuration for any state that is not listed. There are no sub-states here, and
 * reason detail is a plain boolean.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

public class TradeCommonStateMap {
    //状态
    public static final int IMAGE_PAYWAIT = 1;//待付款
    public static final int IMAGE_TRADECLOSE = 2;//交易关闭
    public static final int IMAGE_PAYSUCCESS = 3;//付款成功
    public static final int IMAGE_TRADESUCCESS = 4;//交易成功
    public static final int IMAGE_DOING = 5;//进行中
    public static final int TOP_TEXT_STYLE_ONE = 6;
    public static final int TOP_TEXT_STYLE_TWO = 7;
    public static final int TOP_TEXT_STYLE_THREE = 8;
    public static final int TOP_TEXT_STYLE_FOUR = 9;
    public static final int TOP_TEXT_STYLE_FIVE = 10;
    public static final int TOP_TEXT_STYLE_SIX = 11;

    /**
     * The constructor arguments are, in order: QQ, user info, image, text style, reason detail and
     * refund detail.
     */
    HashMap<Integer, TradeStateConfiguration> tradeStateMap = new HashMap<Integer, TradeStateConfiguration>();

    public TradeCommonStateMap() {

        // Only states 2 and 3 show QQ. States 13, 14, 15 and 25 are the ones that show refund
        // details, and each of them also shows reason detail.
        tradeStateMap.put(1, new TradeStateConfiguration(false, true, IMAGE_PAYWAIT, TOP_TEXT_STYLE_SIX, false, false));
        tradeStateMap.put(2, new TradeStateConfiguration(true, true, IMAGE_PAYSUCCESS, TOP_TEXT_STYLE_TWO, false, false));
        tradeStateMap.put(3, new TradeStateConfiguration(true, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, false, false));
        tradeStateMap.put(5, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, false, false));
        tradeStateMap.put(7, new TradeStateConfiguration(false, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, false, false));
        tradeStateMap.put(8, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, true, false));
        // The keys are not inserted in numeric order; HashMap lookups do not depend on insertion
        // order.
        tradeStateMap.put(6, new TradeStateConfiguration(false, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_THREE, true, false));
        tradeStateMap.put(10, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, true, false));
        tradeStateMap.put(17, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, true, false));
        tradeStateMap.put(19, new TradeStateConfiguration(false, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_FOUR, false, false));
        tradeStateMap.put(14, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_FIVE, true, true));
        tradeStateMap.put(25, new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE, true, true));
        tradeStateMap.put(15, new TradeStateConfiguration(false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_FOUR, true, true));
        tradeStateMap.put(13, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, true, true));
    }


    @SuppressWarnings("unused")
    public static class TradeStateConfiguration implements Serializable {
        public boolean isQQVisible;
        public boolean isUserInfoVisible;
        public int ImageNumber;
        public int textDescribeStyle;
        public boolean hasReasonDetail;
        public boolean isRefundDetailVisible;


        TradeStateConfiguration(boolean isQQVisible, boolean isUserInfoVisible, int imageNumber, int textDescribeStyle, boolean hasReasonDetail, boolean isRefundDetailVisible) {
            this.isQQVisible = isQQVisible;
            this.isUserInfoVisible = isUserInfoVisible;
            this.ImageNumber = imageNumber;
            this.textDescribeStyle = textDescribeStyle;
            this.hasReasonDetail = hasReasonDetail;
            this.isRefundDetailVisible = isRefundDetailVisible;
        }

        /**
         * Uses the same mapping as the other state maps: IMAGE_DOING and any unknown value fall to
         * pic_order_trade, so state 14, for example, shows that image.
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
     * Returns the shared table entry when one exists. Otherwise it returns a new default with
     * everything hidden, the in-progress image and text style ONE; state 4, for example, is not
     * listed and gets that default.
     */
    public TradeStateConfiguration getTradeStateConfiguration(int state) {
        if (tradeStateMap.get(state) == null) {
            return new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE, false, false);
        } else {
            return tradeStateMap.get(state);
        }

    }
}
