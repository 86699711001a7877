/*
 * Maps a trade's numeric state to a status image code and a flag for showing the Dq value. The
 * table is built once in the constructor and read by getTradeStateConfiguration, which supplies an
 * in-progress default for any state that is not listed.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

public class TradeDqStateMap {

    public static final int IMAGE_PAYWAIT = 1;//待付款
    public static final int IMAGE_TRADECLOSE = 2;//交易关闭
    public static final int IMAGE_PAYSUCCESS = 3;//付款成功
    public static final int IMAGE_TRADESUCCESS = 4;//交易成功
    public static final int IMAGE_DOING = 5;//进行中
    /**
     * The constructor arguments are the image code, then whether the Dq value is visible; only
     * states 6 and 7 set that flag.
     */
    HashMap<Integer, TradeStateConfiguration> tradeStateMap = new HashMap<Integer, TradeStateConfiguration>();

    public TradeDqStateMap() {

        tradeStateMap.put(1, new TradeStateConfiguration(IMAGE_PAYWAIT, false));
        tradeStateMap.put(2, new TradeStateConfiguration(IMAGE_PAYSUCCESS, false));
        // State 3 uses IMAGE_DOING, which getImageDrawable sends to its default, pic_order_trade.
        tradeStateMap.put(3, new TradeStateConfiguration(IMAGE_DOING, false));
        tradeStateMap.put(5, new TradeStateConfiguration(IMAGE_TRADECLOSE, false));
        tradeStateMap.put(6, new TradeStateConfiguration(IMAGE_TRADESUCCESS, true));
        tradeStateMap.put(7, new TradeStateConfiguration(IMAGE_TRADESUCCESS, true));
        tradeStateMap.put(8, new TradeStateConfiguration(IMAGE_TRADECLOSE, false));
        tradeStateMap.put(10, new TradeStateConfiguration(IMAGE_TRADECLOSE, false));
    }


    @SuppressWarnings("unused")
    public static class TradeStateConfiguration implements Serializable {
        public int ImageNumber;
        public boolean isDqValueVisible;

        TradeStateConfiguration(int imageNumber, boolean isDqValueVisible) {
            this.ImageNumber = imageNumber;
            this.isDqValueVisible = isDqValueVisible;
        }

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
     * Unlisted states, such as 4 or 9, get a new in-progress configuration with the Dq value
     * hidden. Listed states return their shared entry.
     */
    public TradeStateConfiguration getTradeStateConfiguration(int state) {
        if (tradeStateMap.get(state) == null) {
            return new TradeStateConfiguration(IMAGE_DOING, false);
        } else {
            return tradeStateMap.get(state);
        }
    }
}
