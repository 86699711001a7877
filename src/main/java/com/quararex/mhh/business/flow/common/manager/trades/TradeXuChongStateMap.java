/*
 * Three lookup tables, built once in the constructor, map status codes to a
 * TradeStateConfiguration holding an isQQVisible flag, an image number and a text style.
 * getTradeStateConfiguration routes on its first argument: 2 and 3 read the deliver table by
 * bubbles, 7 and 19 read the complete table by refundStatus, and other codes read the first-level
 * table, with a fresh fallback for unknown codes. The nested configuration turns its image number
 * into a drawable resource.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

public class TradeXuChongStateMap {
	/**
	 * Image numbers are internal codes resolved by getImageDrawable, not resource ids.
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

	public static final int TOP_TEXT_STYLE_ONE = 6;
	public static final int TOP_TEXT_STYLE_TWO = 7;
	public static final int TOP_TEXT_STYLE_THREE = 8;

	/**
	 * The tables are package-private, so other classes in this package can read or change them
	 * after construction.
	 */
	HashMap<Integer, TradeStateConfiguration> tradeStateMap = new HashMap<Integer, TradeStateConfiguration>();
	HashMap<Integer, TradeStateConfiguration> tradeCompleteStateMap = new HashMap<Integer, TradeStateConfiguration>();
	HashMap<Integer, TradeStateConfiguration> tradeDeliverStateMap = new HashMap<Integer, TradeStateConfiguration>();

	public TradeXuChongStateMap() {
		// 一级订单状态
		tradeStateMap.put(1,
				new TradeStateConfiguration(false, IMAGE_PAYWAIT, TOP_TEXT_STYLE_THREE));
		tradeStateMap.put(3,
				new TradeStateConfiguration(true, IMAGE_SENDWAIT, TOP_TEXT_STYLE_TWO));
		tradeStateMap.put(5,
				new TradeStateConfiguration(false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(6,
				new TradeStateConfiguration(false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(7,
				new TradeStateConfiguration(false, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(19,
				new TradeStateConfiguration(false, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(10,
				new TradeStateConfiguration(false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(17,
				new TradeStateConfiguration(false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(27,
				new TradeStateConfiguration(false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));

		// 二级订单完成状态
		tradeCompleteStateMap.put(0,
				new TradeStateConfiguration(false, IMAGE_EVALUATEWAIT, TOP_TEXT_STYLE_ONE));
		// Keys 0 and 2 show the evaluate-wait image, and keys 1 and 3 the complete image.
		tradeCompleteStateMap.put(1,
				new TradeStateConfiguration(false, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));
		tradeCompleteStateMap.put(2,
				new TradeStateConfiguration(false, IMAGE_EVALUATEWAIT, TOP_TEXT_STYLE_ONE));
		tradeCompleteStateMap.put(3,
				new TradeStateConfiguration(false, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));

		// 二级订单卖家发货状态
		tradeDeliverStateMap.put(0,
				new TradeStateConfiguration(false, IMAGE_SENDWAIT, TOP_TEXT_STYLE_ONE));
		// Key 1 differs from key 0 only by isQQVisible true and TOP_TEXT_STYLE_TWO.
		tradeDeliverStateMap.put(1,
				new TradeStateConfiguration(true, IMAGE_SENDWAIT, TOP_TEXT_STYLE_TWO));
	}

	public TradeStateConfiguration getTradeStateConfiguration(int deliversType,
			int bubbles, int refundStatus) {
		int tradeStatue = deliversType;
		// Example: deliversType 3 with bubbles 1 returns the deliver entry for key 1, while a
		// bubbles value other than 0 or 1 returns null, not the fallback.
		if ((tradeStatue == 2) || (tradeStatue == 3)) {
			return tradeDeliverStateMap.get(bubbles);// 二级订单卖家发货状态
		}
		if ((tradeStatue == 7) || (tradeStatue == 19)) {
			// Example: deliversType 7 with refundStatus 2 gives the evaluate-wait entry, and
			// refundStatus outside 0 to 3 returns null.
			return tradeCompleteStateMap.get(refundStatus);// 二级订单完成状态
		}
		// An unknown status such as 4 gets a new configuration on each call, with isQQVisible
		// false, IMAGE_DOING and TOP_TEXT_STYLE_ONE.
		if (tradeStateMap.get(tradeStatue) == null) {
			return new TradeStateConfiguration(false, IMAGE_DOING,
					TOP_TEXT_STYLE_ONE);
		}
		return tradeStateMap.get(tradeStatue);// 一级订单状态
	}

	// 订单状态配置
	public static class TradeStateConfiguration implements Serializable {
		/**
		 * The fields are public and mutable, and the tables return shared instances, so a caller
		 * that changes a returned configuration changes it for every later lookup of that key.
		 */
		public boolean isQQVisible;
		public int ImageNumber;
		public int textDescribeStyle;

		/**
		 * The constructor is package-private, so only code in this package builds configurations.
		 */
		TradeStateConfiguration(boolean isQQVisible, int ImageNumber,
				int textDescribeStyle) {
			this.isQQVisible = isQQVisible;
			this.ImageNumber = ImageNumber;
			this.textDescribeStyle = textDescribeStyle;
		}

		/**
		 * Both close images map to the same drawable, and any image number without a case falls
		 * back to the complete drawable.
		 */
		public int getImageDrawable() {
			switch (ImageNumber) {
			case IMAGE_PAYWAIT:
				return R.drawable.pic_order_dfk;

			case IMAGE_SENDWAIT:
				return R.drawable.pic_order_dfh;

			case IMAGE_RECIVIEWAIT:
				return R.drawable.pic_order_receipt;

			case IMAGE_EVALUATEWAIT:
				return R.drawable.pic_order_dpj;

			case IMAGE_REFUNDING:
				return R.drawable.pic_order_refund;

			case IMAGE_COMPLETE:
				return R.drawable.pic_order_complete;

			case IMAGE_TRADECLOSE:
				return R.drawable.pic_order_tradeclose;

			case IMAGE_TRADECLOSEREFUND:
				return R.drawable.pic_order_tradeclose;

			case IMAGE_DOING:
				return R.drawable.pic_order_trade;

			default:
				return R.drawable.pic_order_complete;
			}
		}

	}
}
