/*
 * Wraps a list of user account entries, which stays null until assigned.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class RecentBuyerAccountListInfo implements Serializable{

	public List<UserAccountInfo> list;
}
