package com.obvaria.gbao.interfaces;

public interface PayCallBack {
    /**
     * AlipayHelper passes the stripped resultStatus and memo, or "-10862743" when the client
     * fails.
     */
    public void callBack(String resultStatus, String memo);
}
