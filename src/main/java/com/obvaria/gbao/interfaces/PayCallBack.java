package com.obvaria.gbao.interfaces;

public interface PayCallBack {
    /**
     * AlipayHelper passes the stripped resultStatus and memo, or "-10862743" when the client
     * fails or its result can't be read.
     */
    public void callBack(String resultStatus, String memo);
}
