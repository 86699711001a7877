/*
 * Maps a trade state code to display settings: an image number, which TradeStateConfiguration
 * turns into a drawable resource, and a top-text style number. The constructor fills the table.
 * Codes absent from it get a new configuration with IMAGE_DOING and TOP_TEXT_STYLE_ONE on each
 * lookup.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

public class TradePeiWanStateMap {
	/**
	 * Image numbers stored in ImageNumber and switched on by getImageDrawable. The TOP_TEXT_STYLE
	 * values below reuse some of these numbers, but they go in a separate field, so the overlap
	 * does not clash.
	 */
	public final static int IMAGE_PAYWAIT = 1;
	public final static int IMAGE_SENDWAIT = 2;
	public final static int IMAGE_RECIVIEWAIT = 3;
	public final static int IMAGE_EVALUATEWAIT = 4;
	public final static int IMAGE_REFUNDING = 5;
	public final static int IMAGE_COMPLETE = 6;
	public final static int IMAGE_TRADECLOSEREFUND = 7;
	public final static int IMAGE_TRADECLOSE = 8;
	public final static int IMAGE_DOING = 9;
	public final static int TOP_TEXT_STYLE_ONE = 6;
	public final static int TOP_TEXT_STYLE_TWO = 7;
	public final static int TOP_TEXT_STYLE_THREE = 8;
	/**
	 * Keyed by state code, and several codes share one image; for example, 5, 6 and 10 all use
	 * IMAGE_TRADECLOSE.
	 */
	HashMap<Integer, TradeStateConfiguration> tradeStateMap;

	public TradePeiWanStateMap() {
		tradeStateMap = new HashMap<Integer, TradePeiWanStateMap.TradeStateConfiguration>();
		tradeStateMap.put(1, new TradeStateConfiguration(IMAGE_PAYWAIT, TOP_TEXT_STYLE_THREE)); // 待付款
		tradeStateMap.put(2, new TradeStateConfiguration(IMAGE_SENDWAIT, TOP_TEXT_STYLE_ONE)); // 待发货
		tradeStateMap.put(3, new TradeStateConfiguration(IMAGE_SENDWAIT, TOP_TEXT_STYLE_TWO)); // 待收货
		tradeStateMap.put(5, new TradeStateConfiguration(IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));// 交易关闭
		tradeStateMap.put(6, new TradeStateConfiguration(IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));// 交易关闭
		tradeStateMap.put(7, new TradeStateConfiguration(IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));// 交易完成
		tradeStateMap.put(27, new TradeStateConfiguration(IMAGE_TRADECLOSEREFUND, TOP_TEXT_STYLE_ONE)); // 交易关闭，已退款
		tradeStateMap.put(17, new TradeStateConfiguration(IMAGE_TRADECLOSEREFUND, TOP_TEXT_STYLE_ONE)); // 交易关闭，已退款
		tradeStateMap.put(10, new TradeStateConfiguration(IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE)); // 交易关闭
		tradeStateMap.put(19, new TradeStateConfiguration(IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE)); // 交易成功

	}

	/**
	 * An unknown code gets a fresh object on each call, so changes to its public fields do not
	 * persist. A mapped code returns the shared stored instance, so changes to it do persist.
	 */
	public TradeStateConfiguration getTradeStateConfiguration(int trateState) {
		if (tradeStateMap.get(trateState) == null) {
			return new TradeStateConfiguration(IMAGE_DOING, TOP_TEXT_STYLE_ONE);
		} else {
			return tradeStateMap.get(trateState);
		}

	};

	/**
	 * Being a static nested class, it holds no reference to the enclosing map, which is not
	 * Serializable, so it can be serialized on its own.
	 */
	public static class TradeStateConfiguration implements Serializable {
		/**
		 * Package-private, so configurations can only be created inside this package.
		 */
		TradeStateConfiguration(int ImageNumber, int textDescribeStyle) {
			this.ImageNumber = ImageNumber;
			this.textDescribeStyle = textDescribeStyle;
		}

		public int ImageNumber;
		public int textDescribeStyle;

		public int getImageDrawable() {
			int res_id;
			// IMAGE_TRADECLOSE and IMAGE_TRADECLOSEREFUND share one drawable. IMAGE_COMPLETE has
			// no case of its own and reaches default, as does any unlisted number; for example, 6
			// yields pic_order_complete.
			switch (ImageNumber) {
			case IMAGE_PAYWAIT:
				res_id = R.drawable.pic_order_dfk;
				break;
			case IMAGE_SENDWAIT:
				res_id = R.drawable.pic_order_dfh;
				break;
			case IMAGE_RECIVIEWAIT:
				res_id = R.drawable.pic_order_receipt;
				break;
			case IMAGE_EVALUATEWAIT:
				res_id = R.drawable.pic_order_dpj;
				break;
			case IMAGE_REFUNDING:
				res_id = R.drawable.pic_order_refund;
				break;
			case IMAGE_TRADECLOSE:
			case IMAGE_TRADECLOSEREFUND:
				res_id = R.drawable.pic_order_tradeclose;
				break;
			case IMAGE_DOING:
				res_id = R.drawable.pic_order_trade;
				break;

			default:
				res_id = R.drawable.pic_order_complete;
				break;
			}
			return res_id;
		};

	}
}
