/*
 * Receives the five lists from CommonClientCfg.getCommonGoodsCfg in publishList, selllist,
 * buylist, favlist, gamelist order, or an onFailed signal.
 */
package com.quararex.mhh.model;

import java.util.ArrayList;

public interface CommonClientCfgCallback {
    public void onSuccess(ArrayList<CommonClientCfg> publishList, ArrayList<CommonClientCfg> selllist, ArrayList<CommonClientCfg> buylist, ArrayList<CommonClientCfg> favlist, ArrayList<CommonClientCfg> gamelist) ;

    public void onFailed() ;
}
