/*
 * Shared constants: event names passed between screens, preference and extra keys, type codes, and
 * numeric values compared elsewhere.
 */
package com.quararex.mhh.base;

public interface BaseKey {
    String EVENT_LOGIN_SUCCESS = "EVENT_LOGIN_SUCCESS";
    int KEY_CODE_789 = -789;
    /**
     * Unlike EVENT_LOGIN_SUCCESS this value is lower case, and EventBus string matches are exact.
     */
    String EVENT_LOGOUT_SUCCESS = "event_logout_success";
    String EVVENT_KEY_GO_HOME_CS = "evvent_key_go_home_cs";
    String EVVENT_KEY_PERM = "Evvent_key_perm";
    String PHONE_86 = "+86";

    /**
     * 历史访问
     */
    String SP_SEARCH_ID = "sp_search_id";
    String SP_SEARCH_ID_SCREEN = "sp_search_id_screen";
    String TYPE_1 = "1";
    String TYPE_2 = "2";
    String TYPE_3 = "3";
    /**
     * Equal to TYPE_2, so comparing by value cannot tell a reset from type 2.
     */
    String TYPE_RESET = "2";
    /**
     * 国家代码
     */
    String KEY_COUNTRYCODE = "key_countrycode";
    String KEY_PHONE = "key_phone";
    String KEY_SESSIONKEY = "key_sessionKey";
    String KEY_CHECKCODEGUID = "key_checkCodeGuid";
    String KEY_BIZTYPE = "key_bizType";
    String KEY_IS_FORET_PWD = "key_is_foret_pwd";

    /**
     * 实名认证
     */
    String KEY_REAL_NAME_VERIFY = "real_name_verify";

    String KEY_ONSHELF_INDEMNITY_TITLE = "onshelf_indemnity_title";
    String KEY_ONSHELF_INDEMNITY_DESC = "onshelf_indemnity_desc";
    String KEY_ONSHELF_NO_INDEMNITY_DESC = "onshelf_no_indemnity_desc";
    /**
     * 商品列表
     */
    String KEY_GOODS_LIST_INDEMNITY_TITLE = "goods_list_indemnity_title";

    String KEY_INDEMNITY_BUTTON = "indemnity_button";

    /**
     * 购买商品详情
     */
    String KEY_BUY_DETAIL_INDEMNITY_TITLE = "buy_detail_indemnity_title";
    String KEY_BUY_INDEMNITY_DESC = "buy_indemnity_desc";
    String KEY_BUY_NO_INDEMNITY_DESC = "buy_no_indemnity_desc";

    /**
     * 出售商品详情
     */
    String KEY_GOODS_DETAIL_INDEMNITY_TITLE = "goods_detail_indemnity_title";
    String KEY_GOODS_DETAIL_INDEMNITY_DESC = "goods_detail_indemnity_desc";
    String KEY_GOODS_DETAIL_NO_INDEMNITY_TITLE = "goods_detail_no_indemnity_title";
    String KEY_GOODS_DETAIL_NO_INDEMNITY_DESC = "goods_detail_no_indemnity_desc";
    /**
     * The same number is kept in string form and int form so it can be matched in either form.
     */
    String OLD_INS_NUM_STR = "300311";
    int OLD_INS_NUM_INT = 300311;
    int NEW_INS_NUM_INT = 61030002;

}
