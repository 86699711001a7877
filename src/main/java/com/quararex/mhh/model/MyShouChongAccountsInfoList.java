/*
 * Serializable pair of ShouChongAccountsInfo lists. Unlike the other list models, neither list is
 * initialised, so both stay null until assigned.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class MyShouChongAccountsInfoList implements Serializable {
    public List<ShouChongAccountsInfo> condep_account_info_list;
    public List<ShouChongAccountsInfo> dep_account_info_list;
}
