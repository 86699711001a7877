/*
 * Holds a partial refund's help link, refund amount and fee, all as strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class PartialRefundPreInfo implements Serializable {

	// 部分退款提示
	public String help_url;
	
	// 部分退款金额
	public String partial_refund_amount;
	
	// 手续费
	public String sharing_amount;
	
}
