/*
 * Wraps a list of saved top-up account records, which stays null until assigned.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class ShouChongAccountsInfoList  implements Serializable {

	public List<ShouChongAccountsInfo> dep_account_info_list;
}
