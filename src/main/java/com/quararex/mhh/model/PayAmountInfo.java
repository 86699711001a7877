/*
 * Describes one payable item: id, name, selected flag, unit and total price, type, discount and
 * book id, with money kept as strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class PayAmountInfo implements Serializable {
	public String item_id;
	public String item_name;
	
	/** 选中标识  0正常 1选中  */
	public int selected_flag;
	
	/** 价格  */
	public String item_price;
	
	/** 总价：件数 * 价格  */
	public String price;
	
	public String item_type;
	
	public String discount;
	
	public String book_id;
}
