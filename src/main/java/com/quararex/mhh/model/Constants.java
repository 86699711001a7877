/*
 * Central constants for the goods model: platform codes, game IDs, check modes, support-type and
 * goods-type codes, string keys, share types and HTML URL codes. Support types are strings and
 * goods types are ints with matching numbers. getInnerGoodType bridges the two by parsing the
 * strings, mapping an incoming type onto an internal goods type, and showing an error toast for
 * unknown values. needOffShelfReason returns true only for a fixed set of game IDs.
 */
package com.quararex.mhh.model;

import com.quararex.mhh.base.App;
import com.quararex.mhh.business.list.TypeCondition;

public class Constants {
    /**
     * Platform codes; getInnerGoodType also accepts PLATFORM_SHENYUANPIAO (51) as an input that
     * maps to GOOD_TYPE_INGAMEMONEY.
     */
    public static final int PLATFORM_NET_GAME = 0;
    public static final int PLATFORM_ANDROID = 1;
    public static final int PLATFORM_IOS = 2;
    public static final int PLATFORM_MOBILE_GAME = 3;
    public static final int PLATFORM_JISHOU = 4;
    public static final int PLATFORM_SHENYUANPIAO = 51;

    public static final int GAME_ID_CHUANQISHIJIE = 1;
    public static final int GAME_ID_XINGCHENBIAN = 88;
    public static final int GAME_ID_LONGZHIGU = 89;
    public static final int GAME_ID_CHUANQIYONGHENG = 991002359;

    /**
     * SELF_CHECK_MODE (4) continues the 1 to 3 sequence of QQ_CHECK_MODE, FAST_CHECK_MODE and
     * IMG_CHECK_MODE declared below.
     */
    public static final int SELF_CHECK_MODE = 4;
    public static final int FU_LI = 99;


    public static final int GAME_ID_LOL = 791000284;
    public static final int GAME_ID_CF = 791000291;
    public static final int GAME_ID_DNF = 791000283;

    public static final int  GAME_ID_PAOPAOTANG_PC = 11;

    public static final int IMG_CHECK_MODE = 3;
    public static final int FAST_CHECK_MODE = 2;
    public static final int QQ_CHECK_MODE = 1;

    public static final String MY_AUTH_ID = "auth_id";

    public static final String ACCOUNTS_LIST = "snda_accounts_list";
    public static final String GBAO_WALLET = "gbao";

    /**
     * EMPTY is -1, the same value as GOOD_TYPE_COMMON, so the two cannot be told apart by value.
     */
    public static final int EMPTY = -1;
    /**
     * Each support-type string mirrors the GOOD_TYPE number of the same name below.
     * getInnerGoodType parses them with Integer.valueOf, so they must stay numeric, or that call
     * throws NumberFormatException.
     */
    public static final String SUPPORT_TYPE_ZHUANGBEI = "1";
    public static final String SUPPORT_TYPE_JISHOU = "2";
    public static final String SUPPORT_TYPE_SHOUCHONG = "3";
    public static final String SUPPORT_TYPE_XUCHONG = "4";
    public static final String SUPPORT_TYPE_INGAMEMONEY = "5";
    public static final String SUPPORT_TYPE_DAILIAN = "7";
    public static final String SUPPORT_TYPE_DAILIAN_SERVICE = "8";
    public static final String SUPPORT_TYPE_DIANQUAN = "9";
    public static final String SUPPORT_TYPE_GOOD_NET_GAME = "10";
    public static final String SUPPORT_TYPE_GOOD_MOBILE_GAME = "12";
    public static final String SUPPORT_TYPE_ZHUANYONGYUANBAO = "19";
    public static final String SUPPORT_TYPE_PEIWAN = "15";

    /**
     * GOOD_TYPE_COMMON (-1) is the fallback getInnerGoodType returns for unrecognised input.
     */
    public static final int GOOD_TYPE_COMMON = -1;
    public static final int GOOD_TYPE_ZHUANGBEI = 1;
    public static final int GOOD_TYPE_JISHOU = 2;
    public static final int GOOD_TYPE_SHOUCHONG = 3;
    public static final int GOOD_TYPE_XUCHONG = 4;
    public static final int GOOD_TYPE_INGAMEMONEY = 5;
    public static final int GOOD_TYPE_DAILIAN = 7;
    public static final int GOOD_TYPE_DAILIAN_SERVICE = 8;
    public static final int GOOD_TYPE_DIANQUAN = 9;
    public static final int GOOD_TYPE_ACCOUNT = 10;
    public static final int GOOD_TYPE_ZHUANYONGYUANBAO = 19;
    public static final int GOOD_TYPE_PEIWAN = 15;
    public static final int GOOD_TYPE_CHONGZHI = 96;
    /**
     * GOOD_TYPE_SHICHANG (90001) has no matching SUPPORT_TYPE string, so getInnerGoodType passes
     * it through only if TypeCondition.isCommon accepts it.
     */
    public static final int GOOD_TYPE_SHICHANG = 90001;
    public static final int GOOD_TYPE_DASHEN = 16;

    public static final String SP_INS_FX_TIP = "ins_fx_tip";

    /**
     * Fixed upper quantity limit of 100000, named for the DIANQUAN goods type.
     */
    public static final int DIANQUAN_MAX_AVAILABLE_QUANTITY = 100000;

    /**
     * Checks run in order and the first match wins. For example, 10, 12 and 0 become
     * GOOD_TYPE_ACCOUNT (10), while 9 and 19 become GOOD_TYPE_DIANQUAN (9). 51 becomes
     * GOOD_TYPE_INGAMEMONEY (5). 1, 2, 5, 7 and 8 keep their value. Any other value is returned
     * unchanged only if TypeCondition.isCommon accepts it; otherwise a toast is shown and -1 is
     * returned.
     */
    public static int getInnerGoodType(int goodType) {

        // Integer.valueOf returns a boxed Integer that Java unboxes for == against an int, so
        // these lines compare numbers, not references.
        if (goodType == Integer.valueOf(SUPPORT_TYPE_GOOD_NET_GAME) || goodType == 0)
            return GOOD_TYPE_ACCOUNT;
        else if (goodType == Integer.valueOf(SUPPORT_TYPE_GOOD_MOBILE_GAME))
            return GOOD_TYPE_ACCOUNT;
        else if (goodType == Integer.valueOf(SUPPORT_TYPE_DIANQUAN) || goodType == Integer.valueOf(SUPPORT_TYPE_ZHUANYONGYUANBAO))
            return GOOD_TYPE_DIANQUAN;
        else if (goodType == Integer.valueOf(SUPPORT_TYPE_ZHUANGBEI))
            return GOOD_TYPE_ZHUANGBEI;
        else if (goodType == Integer.valueOf(SUPPORT_TYPE_INGAMEMONEY)
                || goodType == PLATFORM_SHENYUANPIAO)
            return GOOD_TYPE_INGAMEMONEY;
        else if (goodType == Integer.valueOf(SUPPORT_TYPE_JISHOU))
            return goodType;
        else if (goodType == Integer.valueOf(SUPPORT_TYPE_DAILIAN))
            return GOOD_TYPE_DAILIAN;
        else if (goodType == Integer.valueOf(SUPPORT_TYPE_DAILIAN_SERVICE))
            return GOOD_TYPE_DAILIAN_SERVICE;
        else if (TypeCondition.isCommon(goodType))
            return goodType;
        else {
            // Side effect on the failure path: App shows an error toast before the fallback value
            // is returned.
            App.showToast("错误的商品类型");
            return GOOD_TYPE_COMMON;
        }


    }


    /**
     * True only for GAME_ID_DNF, GAME_ID_LOL, GAME_ID_CF and four more IDs listed by number; every
     * other ID gives false.
     */
    public static boolean needOffShelfReason(int gameId) {
        if (gameId == Constants.GAME_ID_DNF
                || gameId == Constants.GAME_ID_LOL
                || gameId == Constants.GAME_ID_CF
                || gameId == 791000292
                || gameId == 791000289
                || gameId == 791000378
                || gameId == 791000285
        ) {
            return true;
        }
        return false;
    }

    /**
     * Each string value is the key itself, so editing a value changes what every user of that
     * constant reads or writes.
     */
    public static final String EVALUATE_LIST = "evaluate_list";
    public static final String SMS_VERIFY = "sms_verify";
    public static final String ORDER_DETAIL = "order_detail";
    public static final String ORDER_ADDEVALUATE = "order_add_evaluate";
    public static final String ORDER_EVALUATE = "order_evaluate";
    public static final String MY_PERSONAL_INFO = "account_info";
    public static final String GOODS_DETAIL = "product_detail";
    public static final String COMMENT_LIST = "product_comment";
    public static final String MY_GOODS_LIST = "my_goods_list";
    public static final String MY_FAV_GOODS_LIST = "my_fav_goods_list";
    public static final String MY_ORDER_LIST_AS_SELLER = "my_order_list_as_seller";
    public static final String MY_ORDER_LIST_AS_BUYER = "my_order_list_as_buyer";
    public static final String SELL_GOODS = "sell_goods";
    public static final String GOODS_LIST = "product_list";
    public static final String PUBLISH_SUC = "publish_suc";
    public static final String PAY_SUC = "pay_suc";
    public static final String OFF_SHELVE_REASON_LIST = "off_shelve_reason_list";
    public static final String ORDER_DETAIL_BOTTOM = "order_detail_bottom";
    public static final String CONTACT_CUSTON = "contact_custom";
    public static final String HOME_IMG_AD = "home_roll";

    public static final String DAILIAN_SERVICE_PUBLISH = "dailian_service_publish";
    public static final String DAILIAN_PUBLISH = "dailian_publish";

    public static final String GOODS_SELL_TOP = "goods_sell_top";
    public static final String GOODS_SELL_TOP_FlAG = "goods_sell_top_flag";
    public static final String GOODS_SELL_TOP_DATA = "goods_sell_top_data";
    public static final String GOODS_SELL_TOP_UODATE_TIME = "goods_sell_top_update_time";
    public static final String GOODS_SELL_TOP_IMG = "goods_sell_top_img";
    public static final String GOODS_SELL_TOP_LINK = "goods_sell_top_link";
    public static final String GOODS_SELL_TOP_ICON_FLAG = "goods_sell_top_icon_flag";

    public static final String DIANQUAN_CUOHE = "dianquan_cuohe";
    public static final String DIANQUAN_CUOHE_BUY = "dianquan_cuohe_buy";

    public static final String HOME_BANNER = "home_banner";
    public static final String HOME_NOTICE = "home_notice";
    public static final String HOME_SHICHANG = "home_shichang";
    public static final String HOME_RECOMMEND = "home_hot_push";
    public static final String HOME_POPUP = "home_popup";
    public static final String HOME_POPUP_IMG = "home_popup_img";
    public static final String HOME_POPUP_LINK = "home_popup_link";
    public static final String HOME_POPUP_UPDATE_TIME = "home_popup_updata_time";
    public static final String HOME_POPUP_DATA = "home_popup_data";


    public static final String JUMP_GOODS_DETAIL = "goodsDetail";
    public static final String JUMP_GOODS_LIST = "goodsList";
    public static final String JUMP_PEIWAN = "peiwan";

    public static final String WEEX_FILE_NAME = "mhh_weex";

    public static final String OPEN_APP_WEB = "open_app_web";
    public static final String OPEN_VIDEO_ALBUM = "open_video_album";
    public static final String BOOT_SCREEN = "boot_screen";

    public static final String WEBVIEW_URL = "webview_url";

    /**
     * Share type codes are strings and are not sequential; compare them with equals, since == on
     * strings compares references.
     */
    public static final String ShareTypeSinaWeibo = "1";
    public static final String ShareTypeQQ = "24";
    public static final String ShareTypeQQSpace = "6";
    public static final String ShareTypeWeixiSession = "22";
    public static final String ShareTypeWeixiTimeline = "23";

    /**
     * Five consecutive integer codes, from 90 to 94.
     */
    public static final int HTML_URL_1 = 90;
    public static final int HTML_URL_2 = 91;
    public static final int HTML_URL_3 = 92;
    public static final int HTML_URL_4 = 93;
    public static final int HTML_URL_5 = 94;

}
