/*
 * Holds a generated book id and an integer wallet-binding flag.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class RegisterResponse implements Serializable {
	/**
	 * 生成的预占订单号
	 */
	public String book_id;
	/**
	 * 钱包号码是否存在：0：钱包号不存在，请选择其他方式充值；1：钱包号存在，可以继续退款流程。 当type为1时，才需要判断此字段
	 */
	public int isBindWallet;
}
