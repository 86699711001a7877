/*
 * Summarizes an order's state for display: status code, advice text, coarse and detailed delivery
 * states, invoice flag, mail address and an expiry in seconds.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class SimpleTradeModel implements Serializable {
	
	public String status;//订单的状态码
	
	public String user_memo;//建议文案(发票、实名，后面会启用)
	
	public int state_to_out; //订单的状态：0待发货 ，1已发货，2已交易成功
	
	public int invoice_flag; //0：无发票流程；1：有发票流程
	
	public int out_state; //发货状态信息：0待发货，1自动直充中，2填写物流，3虚拟物品待发货,4虚拟物品待直充,5待订单同步,6平台发货处理中
	
	public InvoiceMailAddress mail_address;
	
	public int expire_time_seconds;
}
