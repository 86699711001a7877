/*
 * Fetches goods-type configuration through ServiceApi.getCommonGoodsCfg and turns it into five
 * lists of CommonClientCfg entries, each pairing a goods_type string with a name and an icon URL.
 * The response map is walked through memo, then src_code_cfg, then the key "10". Under that key,
 * goods_type_list holds the named lists of goods_type numbers, and goods_type_dic maps each
 * goods_type string to its name and icon. Results reach the caller only through
 * CommonClientCfgCallback.
 */
package com.quararex.mhh.model;

import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.service.ServiceApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonClientCfg implements Serializable {
    public CommonClientCfg(String goods_type, String name, String iconUrl) {
        this.goods_type = goods_type;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String goods_type;
    public String name;
    public String iconUrl;

    public static void getCommonGoodsCfg(final CommonClientCfgCallback callback) {
        ServiceApi.getCommonGoodsCfg(new MhhReqCallback<Map<String, Object>>() {
            @Override
            protected void onSuccess(Map<String, Object> map) {

                Map memo = map != null ? (Map) map.get("memo") : null;
                if (map != null && memo != null) {
                    Map src_code_cfg = (Map) memo.get("src_code_cfg");
                    if (src_code_cfg != null) {
                        Map _10 = (Map) src_code_cfg.get("10");
                        if (_10 != null) {
                            Map goods_type_list = (Map) _10.get("goods_type_list");
                            Map goods_type_dic = (Map) _10.get("goods_type_dic");

                            // Each list key is converted on its own; a key absent from
                            // goods_type_list gives an empty list rather than null, because
                            // getCommonClientCfg returns an empty list for null input.
                            ArrayList<CommonClientCfg> publishList = getCommonClientCfg((List) goods_type_list.get("publishlist"), goods_type_dic);
                            ArrayList<CommonClientCfg> selllist = getCommonClientCfg((List) goods_type_list.get("selllist"), goods_type_dic);
                            ArrayList<CommonClientCfg> buylist = getCommonClientCfg((List) goods_type_list.get("buylist"), goods_type_dic);
                            ArrayList<CommonClientCfg> favlist = getCommonClientCfg((List) goods_type_list.get("favlist"), goods_type_dic);
                            ArrayList<CommonClientCfg> gamelist = getCommonClientCfg((List) goods_type_list.get("gamelist"), goods_type_dic);

                            if (callback != null) {
                                callback.onSuccess(publishList, selllist,buylist,favlist,gamelist);
                            }

                        } else if (callback != null) {
                            callback.onFailed();
                        }

                    }
                }
            }
        });
    }

    /**
     * Output keeps the input list's order, and each entry's numeric goods_type becomes the decimal
     * string key used to look up the dictionary. Example: an entry holding goods_type 10.0 becomes
     * "10", and map.get("10") supplies the name and icon for that entry.
     */
    private static ArrayList<CommonClientCfg> getCommonClientCfg(List<Map> goods_type_listNew, Map<String, Map> map) {
        ArrayList<CommonClientCfg> list = new ArrayList<CommonClientCfg>();
        if (goods_type_listNew == null)
            return list;

        for (Map<String, Object> good_type : goods_type_listNew) {
            // Reading the value as Number accepts both integer and floating-point parsed JSON
            // numbers; intValue drops any fraction before the string key is built.
            int goods_type_int =  ((Number)good_type.get("goods_type")).intValue();
            String goods_type = String.valueOf(goods_type_int);
            Map goodsCfg = map.get(goods_type);
            String name = (String) goodsCfg.get("name");
            String iconUrl = (String) goodsCfg.get("icon");
            list.add(new CommonClientCfg(goods_type, name, iconUrl));
        }
        return list;
    }
}
