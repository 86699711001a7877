/*
 * Turns a refund's separate stage records into one display list. The stages are a buyer request, a
 * seller accept or refuse (each also for partial refunds) and a customer service ruling. reFormat
 * stamps each present record with an icon flag, label, title and time, and reformat also converts
 * that record's evidence images into Image objects. The stage classes share BaseRefundReasonInfo
 * and differ only by one time field.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.support.image.Image;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundTrackInfo  implements Serializable {
	
	public static final int FLAG_BUYER = 0; // 买家
	
	public static final int FLAG_SELLER = 1; // 卖家
	
	public static final int FLAG_CS = 2; // 客服
	
	public BuyerApplyRefundInfo b_apply_refund_info;
	
	public SellerAllowRefundInfo s_allow_refund_info;
	
	public SellerRefuseRefundInfo s_refuse_refund_info;
	
	public BuyerApplyRefundInfo b_apply_partial_refund_info;
	
	public SellerAllowRefundInfo s_allow_partial_refund_info;
	
	public SellerRefuseRefundInfo s_refuse_partial_refund_info;
	
	public CustomerServiceJudgeInfo cs_judge_info;
	
	public class BaseRefundReasonInfo implements Serializable {
		
		// 图标标识 0：买家申请退款 1: 卖家同意退款、卖家拒绝退款 2：客服介入
		public int iconFlag;
		
		// 申请主体 展示 买家 卖家
		public String label;
		
		// 标题
		public String title;
		
		// 时间
		public String time;
		
		// 证据图片
		public List<ItemPic> image_list;
		
		// 原文
		public List<Reason> show_content;
		
		public ArrayList<Image> pic_list;
		
		/**
		 * Overwrites the four display fields on this record and returns this same object, not a
		 * copy. When image_list is present, it rebuilds pic_list as a new list holding one Image
		 * per item, built from the item's url and small_url.
		 */
		public BaseRefundReasonInfo reformat(int iconFlag
				, String label
				, String title
				, String time){
			
			this.iconFlag = iconFlag;
			this.label = label;
			this.title = title;
			this.time = time;
			
			// A null image_list leaves pic_list as it was, so pic_list can stay null.
			if(image_list != null){
				pic_list = new ArrayList<Image>();
				for (ItemPic item : image_list) {
					
					Image pic = new Image(item.url,item.small_url);
					
					pic_list.add(pic);
				}
			}
			
			return this;
		}
	}
	
	public class BuyerApplyRefundInfo extends BaseRefundReasonInfo {
		
		// 申请时间
		public String apply_refund_time;
	}
	
	public class SellerAllowRefundInfo extends BaseRefundReasonInfo {
		
		// 同意时间
		public String allow_refund_time;
	}
	
	public class SellerRefuseRefundInfo extends BaseRefundReasonInfo {
		
		// 拒绝时间
		public String refuse_refund_time;
	}
	
	public class CustomerServiceJudgeInfo extends BaseRefundReasonInfo {
		
		// 介入时间
		public String judge_time;
	}

	/**
	 * Adds the stages in a fixed order: ruling, seller accept, seller refuse, buyer request, then
	 * the partial refund stages (seller accept, seller refuse, buyer request). Absent records are
	 * skipped, so the list can be empty. Because reformat mutates the records in place, calling
	 * this again gives the same entries.
	 */
	public List<BaseRefundReasonInfo> reFormat() {
    	List<BaseRefundReasonInfo> refundInfoList = new ArrayList<BaseRefundReasonInfo>();
		
		if (cs_judge_info != null) {
			BaseRefundReasonInfo info = cs_judge_info.reformat(RefundTrackInfo.FLAG_CS,"客服","客服介入仲裁",cs_judge_info.judge_time);
			refundInfoList.add(info);
		}
		
		if (s_allow_refund_info != null) {
			// Every seller and buyer stage passes an empty time, which overwrites any time already
			// on the record; only the ruling passes its own judge_time.
			BaseRefundReasonInfo info = s_allow_refund_info.reformat(RefundTrackInfo.FLAG_SELLER,"卖家","卖家同意退款","");
			refundInfoList.add(info);
		}
		
		if (s_refuse_refund_info != null) {
			BaseRefundReasonInfo info = s_refuse_refund_info.reformat(RefundTrackInfo.FLAG_SELLER,"卖家","卖家拒绝退款","");
			refundInfoList.add(info);
		}
		
		if (b_apply_refund_info != null) {
			BaseRefundReasonInfo info = b_apply_refund_info.reformat(RefundTrackInfo.FLAG_BUYER,"买家","买家申请退款","");
			refundInfoList.add(info);
		}
		
		if (s_allow_partial_refund_info != null) {
			BaseRefundReasonInfo info = s_allow_partial_refund_info.reformat(RefundTrackInfo.FLAG_SELLER,"卖家","卖家同意部分退款","");
			refundInfoList.add(info);
		}
		
		if (s_refuse_partial_refund_info != null) {
			BaseRefundReasonInfo info = s_refuse_partial_refund_info.reformat(RefundTrackInfo.FLAG_SELLER,"卖家","卖家拒绝部分退款","");
			refundInfoList.add(info);
		}
		
		if (b_apply_partial_refund_info != null) {
			BaseRefundReasonInfo info = b_apply_partial_refund_info.reformat(RefundTrackInfo.FLAG_BUYER,"买家","买家申请部分退款","");
			refundInfoList.add(info);
		}
		
		return refundInfoList;
    }
}
