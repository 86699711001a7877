/*
 * Carries a single price value as a string.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class RecommendPrice implements Serializable{

	//加价后的价格
	public String price;
}
