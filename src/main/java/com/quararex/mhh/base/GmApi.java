/*
 * Pairs numeric API ids with the full gateway URLs they call.
 */
package com.quararex.mhh.base;

public interface GmApi {

    /**
     * 查询账号中心信息
     */
    int API_ID_2000 = 2000;
    String API_URL_2000_QUERYUSERCENTERINFO = "https://apiandroid.trade-app.example/gate/usercenter/queryUserCenterInfo";

    /**
     * 修改账号中心信息
     */
    int API_ID_2001 = 2001;
    String API_URL_2001_MODIFYUSERCENTERINFO = "https://apiandroid.trade-app.example/gate/usercenter/modifyUserCenterInfo";

    int API_ID_3000 = 3000;
    /**
     * Although split across two literals, this is one compile-time constant URL.
     */
    String API_URL_3000_SUBMITSUGGESTION = "https://apiandroid" +
            ".trade-app.example/gate/accountapi/order/submitsuggestion";

}
