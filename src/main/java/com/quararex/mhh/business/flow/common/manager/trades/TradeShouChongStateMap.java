/*
 * Chooses how a first-charge trade's status screen looks. The constructor fills three fixed lookup
 * tables with TradeStateConfiguration entries. getTradeStateConfiguration picks one table by
 * deliver_status and reads it with a key taken from the status itself, the completion status or
 * the delivery type. Each entry records whether a QQ row and the delivery info are shown, plus an
 * IMAGE_ number and a TOP_TEXT_STYLE_ number. getImageDrawable turns the IMAGE_ number into a
 * drawable resource. The tables are written only in the constructor, so one instance can be read
 * any number of times.
 */
package com.quararex.mhh.business.flow.common.manager.trades;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.HashMap;

public class TradeShouChongStateMap {
	
	/**
	 * Top text style numbers go into textDescribeStyle, a field separate from ImageNumber, so
	 * sharing the values 6, 7 and 8 with IMAGE_ constants mixes nothing up.
	 */
	public static final int TOP_TEXT_STYLE_ONE = 6;
	public static final int TOP_TEXT_STYLE_TWO = 7;
	public static final int TOP_TEXT_STYLE_THREE = 8;
	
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
	 * Keyed by deliver_status and read only when the status is not 2, 3, 7 or 19.
	 */
	HashMap<Integer, TradeStateConfiguration> tradeStateMap = new HashMap<>();
	/**
	 * Keyed by complete_status and read when deliver_status is 7 or 19.
	 */
	HashMap<Integer, TradeStateConfiguration> tradeCompleteStateMap = new HashMap<>();
	/**
	 * Keyed by the numeric delivery type and read when deliver_status is 2 or 3.
	 */
	HashMap<Integer, TradeStateConfiguration> tradeDeliverStateMap = new HashMap<>();
	
	public TradeShouChongStateMap(){
		// 按交易状态
		tradeStateMap.put(1, new TradeStateConfiguration(false, false, IMAGE_PAYWAIT, TOP_TEXT_STYLE_THREE));
		tradeStateMap.put(3, new TradeStateConfiguration(true, false, IMAGE_SENDWAIT, TOP_TEXT_STYLE_TWO));
		tradeStateMap.put(5, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));	
		tradeStateMap.put(6, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(7, new TradeStateConfiguration(false, false, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(19, new TradeStateConfiguration(false, false, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(10, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(17, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
		tradeStateMap.put(27, new TradeStateConfiguration(false, false, IMAGE_TRADECLOSE, TOP_TEXT_STYLE_ONE));
	
		// 按完成状态
		tradeCompleteStateMap.put(0, new TradeStateConfiguration(false, true, IMAGE_EVALUATEWAIT, TOP_TEXT_STYLE_ONE));
		tradeCompleteStateMap.put(1, new TradeStateConfiguration(false, true, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));
		tradeCompleteStateMap.put(2, new TradeStateConfiguration(false, true, IMAGE_EVALUATEWAIT, TOP_TEXT_STYLE_ONE));
		tradeCompleteStateMap.put(3, new TradeStateConfiguration(false, true, IMAGE_COMPLETE, TOP_TEXT_STYLE_ONE));
		
		// 按发货类型
		tradeDeliverStateMap.put(TradeStateDeliverShouChong.DELIVER_TYPE_SHANDIAN, new TradeStateConfiguration(false, false, IMAGE_SENDWAIT, TOP_TEXT_STYLE_ONE));
		tradeDeliverStateMap.put(TradeStateDeliverShouChong.DELIVER_TYPE_RENGONG, new TradeStateConfiguration(true, false, IMAGE_SENDWAIT, TOP_TEXT_STYLE_TWO));
	}

	/**
	 * Statuses 7 and 19 look up complete_status, so status 7 with complete_status 2 gives
	 * IMAGE_EVALUATEWAIT with the delivery info shown. Statuses 2 and 3 parse deptype, so deptype
	 * "1" gives the DELIVER_TYPE_RENGONG entry with the QQ row shown and TOP_TEXT_STYLE_TWO. Both
	 * of these branches return null for an absent key. Integer.valueOf throws
	 * NumberFormatException when deptype is null or not a decimal integer.
	 */
	public  TradeStateConfiguration getTradeStateConfiguration(int deliver_status, String deptype, int complete_status) {
		int key = deliver_status;
		if(deliver_status == 19 || 
				deliver_status == 7){
			key = complete_status;
			return tradeCompleteStateMap.get(key);
		}else if(deliver_status == 3 || 
				deliver_status == 2){
			key = Integer.valueOf(deptype);
			return tradeDeliverStateMap.get(key);
		}else{
			TradeStateConfiguration tradeStateConfiguration = tradeStateMap.get(key);
			// Any other unlisted status, for example 4, gets a new IMAGE_DOING entry rather than
			// null.
			if(tradeStateConfiguration == null){
				return new TradeStateConfiguration(false, false, IMAGE_DOING, TOP_TEXT_STYLE_ONE);
			}
			return tradeStateMap.get(key);
		}
	}

	/**
	 * This is a static nested class, so instances hold no reference to the enclosing map and
	 * only their own fields are written out when serialized.
	 */
	public static class TradeStateConfiguration implements Serializable {
		public boolean isQQVisible;
		public boolean isDeliverInfoVisible;
		public int ImageNumber;
		public int textDescribeStyle;
		
		TradeStateConfiguration(boolean isQQVisible, boolean isDeliverInfoVisible, int ImageNumber, int textDescribeStyle){
			this.isQQVisible = isQQVisible;
			this.isDeliverInfoVisible = isDeliverInfoVisible;
			this.ImageNumber = ImageNumber;
			this.textDescribeStyle = textDescribeStyle;
		}
		
		/**
		 * IMAGE_COMPLETE has no case of its own, so it reaches the fallback below, as does any
		 * number without a case. Both trade-close numbers share one picture.
		 */
		public int getImageDrawable(){
			switch (this.ImageNumber) {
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
				
			case IMAGE_TRADECLOSEREFUND:
				return R.drawable.pic_order_tradeclose;
				
			case IMAGE_TRADECLOSE:
				return R.drawable.pic_order_tradeclose;
				
			case IMAGE_DOING:
				return R.drawable.pic_order_trade;
				
			default:
				break;
			}
			return R.drawable.pic_order_complete;
		}
	}
	
	
	
	
}
