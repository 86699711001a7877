/*
 * Holds a seller's uid, nickname, credit value, a goods count string, and good and total
 * evaluation counts.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class SellerCreditInfo implements Serializable {

	public String b_uid;
	
	public String nickname;
	
	public int s_credit_value;
	
	public String goods_num;
	
	public int s_eval_good;
	
	public int s_eval_total;
}
