/*
 * Holds a book id and a price string for a purchase.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class PeiWanBuyInfo implements Serializable {
	//求助单预占id
	public String book_id;
	//求助单租金
	public String price;

}
