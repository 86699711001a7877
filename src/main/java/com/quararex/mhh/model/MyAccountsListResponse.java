/*
 * Serializable page of Accounts entries with a sum count; the list starts empty.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAccountsListResponse implements Serializable {
	public int sum;
	public List<Accounts> list = new ArrayList<Accounts>();
}
