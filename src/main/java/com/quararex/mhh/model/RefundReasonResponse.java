/*
 * Builds refund reason objects from generic maps of parsed JSON, one map per reason. From each map
 * it copies a number, the question text and two credit values.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RefundReasonResponse implements Serializable {

	public String no;
	
	public String question;
	
	public int b_sub_credit_info;
	
	public int s_sub_credit_info;
	
	/**
	 * Reads no and question as strings, and reads the two credit fields as Double truncated to
	 * int. A missing credit key makes unboxing throw NullPointerException, and a value of another
	 * type throws ClassCastException.
	 */
	public static RefundReasonResponse refundReasonFromJson(Map<String, Object> refundReason) {
		RefundReasonResponse refundReasonResponse = null;
		refundReasonResponse = new RefundReasonResponse();
		refundReasonResponse.no = (String) refundReason.get("no");
		refundReasonResponse.question = (String) refundReason.get("question");
		// The Double cast suits parsers that decode every JSON number as Double; 2.0 becomes 2,
		// and 2.7 also becomes 2.
		refundReasonResponse.b_sub_credit_info = (int) ((Double) refundReason.get("b_sub_credit_info")).doubleValue();
		refundReasonResponse.s_sub_credit_info = (int) ((Double) refundReason.get("s_sub_credit_info")).doubleValue();
		return refundReasonResponse;
	}
	
	/**
	 * Converts the maps in order, so the result matches the input's size and order, and an empty
	 * input gives an empty list.
	 */
	public static List<RefundReasonResponse> refundReasonListFromJson(List<Map<String, Object>> refundReasonList) {
		final List<RefundReasonResponse> rstRefundReasonList = new ArrayList<RefundReasonResponse>();
		for (Map<String, Object> refundReason : refundReasonList) {
			rstRefundReasonList.add(refundReasonFromJson(refundReason));
		}
		return rstRefundReasonList;
	}
}
