/*
 * Serializable page of JishouAccounts entries with total_count; each entry can be turned into an
 * Accounts through transferJishouToAccounts.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyJiShouListResponse implements Serializable {
	public int total_count;
	public List<JishouAccounts> list = new ArrayList<JishouAccounts>();

}
