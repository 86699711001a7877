/*
 * Maps a trade status code to a TradeStateConfiguration holding visibility flags, an image number
 * and a text style. A single table, filled in the constructor, holds the first-level codes
 * together with second-level codes 23, 25, 26 and 27. getTradeStateConfiguration reads this table
 * and builds a fallback for codes it lacks. The nested configuration resolves its image number to
 * a drawable resource.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 装备和金币订单状态的流转
 *
 */
public class TradeZbJbStateMap {
	/**
	 * These are internal image codes resolved by getImageDrawable; they are not resource ids.
	 */
	public static final int IMAGE_PAYWAIT = 1;
	public static final int IMAGE_TRADECLOSE = 2;
	public static final int IMAGE_PAYSUCCESS = 3;
	public static final int IMAGE_TRADESUCCESS = 4;
	public static final int IMAGE_DOING = 5;

	public static final int TOP_TEXT_STYLE_ONE = 6;
	public static final int TOP_TEXT_STYLE_TWO = 7;
	public static final int TOP_TEXT_STYLE_THREE = 8;
	public static final int TOP_TEXT_STYLE_FOUR = 9;
	public static final int TOP_TEXT_STYLE_FIVE = 10;
	public static final int TOP_TEXT_STYLE_SIX = 11;

	/**
	 * The table is package-private, so code in this package can change entries after construction.
	 */
	HashMap<Integer, TradeStateConfiguration> tradeStateMap = new HashMap<Integer, TradeStateConfiguration>();

	public TradeZbJbStateMap() {

		// ----------一级状态
		tradeStateMap.put(1, new TradeStateConfiguration(
				false, true, IMAGE_PAYWAIT, TOP_TEXT_STYLE_SIX, false, false));// 交易初始化
		// Among the first-level entries, isQQVisible is true only for keys 2 and 3, and
		// hasReasonDetail only for 8, 9, 10 and 17.
		tradeStateMap.put(2, new TradeStateConfiguration(
				true, true, IMAGE_PAYSUCCESS, TOP_TEXT_STYLE_TWO, false, false));// 付款成功
		tradeStateMap.put(3, new TradeStateConfiguration(
				true, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, false, false));
		tradeStateMap.put(5,
				new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE,
						false, false));
		tradeStateMap.put(7, new TradeStateConfiguration(
				false, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_ONE, false, false));// 交易完成
		tradeStateMap.put(8,
				new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE,
						true, false));
		tradeStateMap.put(9,
				new TradeStateConfiguration(false, true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_THREE,
						true, false));
		tradeStateMap.put(10, new TradeStateConfiguration(
				false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, true, false));
		tradeStateMap.put(17, new TradeStateConfiguration(false,
				false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, true, false));
		tradeStateMap.put(19, new TradeStateConfiguration(false,
				true, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_FOUR, false, false));

		// -----------二级状态
		tradeStateMap.put(23,
				new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_FIVE, true,
						true));// 超时返款处理中
		// Second-level keys 23, 25, 26 and 27 are the only entries with isRefundDetailVisible
		// true; each also sets hasReasonDetail and clears both visibility flags.
		tradeStateMap.put(25, new TradeStateConfiguration(
				false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE, true, true));// 发货审核中
		tradeStateMap.put(26, new TradeStateConfiguration(
				false, false, IMAGE_TRADESUCCESS, TOP_TEXT_STYLE_FOUR, true, true));// 发货通过审核
		tradeStateMap.put(27, new TradeStateConfiguration(
				false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE, true, true));// 发货驳回

	}

	public TradeStateConfiguration getTradeStateConfiguration(int tradeStatus) {
		// Example: status 4 is not a key, so the caller gets a new configuration with every flag
		// false, IMAGE_DOING and TOP_TEXT_STYLE_ONE, and each such call builds a new object.
		if (tradeStateMap.get(tradeStatus) == null) {
			return new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE,
					false, false);
		}
		return tradeStateMap.get(tradeStatus);
	}

	// 订单状态配置
	public static class TradeStateConfiguration implements Serializable {
		/**
		 * The fields are public and mutable, and table lookups return shared instances, so a
		 * change made by one caller shows in every later lookup of that status.
		 */
		public boolean isQQVisible;
		public boolean isUserInfoVisible;

		public int ImageNumber;
		public int textDescribeStyle;
		public boolean hasReasonDetail;
		public boolean isRefundDetailVisible;

		/**
		 * The constructor is package-private, so only this package creates configurations.
		 */
		TradeStateConfiguration(boolean isQQVisible, boolean isUserInfoVisible, int ImageNumber,
				int textDescribeStyle, boolean hasReasonDetail, boolean isRefundDetailVisible) {
			this.isQQVisible = isQQVisible;
			this.isUserInfoVisible = isUserInfoVisible;
			this.ImageNumber = ImageNumber;
			this.textDescribeStyle = textDescribeStyle;
			this.hasReasonDetail = hasReasonDetail;
			this.isRefundDetailVisible = isRefundDetailVisible;
		}

		/**
		 * Unknown image numbers fall back to the same drawable as IMAGE_DOING.
		 */
		public int getImageDrawable() {
			switch (ImageNumber) {
			case IMAGE_PAYWAIT:
				return R.drawable.pic_order_dfk;

			case IMAGE_PAYSUCCESS:
				return R.drawable.pic_order_fkcg;

			case IMAGE_TRADESUCCESS:
				return R.drawable.pic_order_complete;

			case IMAGE_TRADECLOSE:
				return R.drawable.pic_order_tradeclose;

			case IMAGE_DOING:
				return R.drawable.pic_order_trade;

			default:
				return R.drawable.pic_order_trade;
			}
		}
	}

}
