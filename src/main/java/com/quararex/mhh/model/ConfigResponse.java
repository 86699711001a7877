/*
 * Serializable model of app configuration values. It holds entry lists typed as
 * GoodsTypeCfgResponse, sign-in, notice and loading-page settings, and a sec_rsa_pub_key_10
 * string. CuoheCfgResponse is an inner class holding the two string flags read for
 * cuohe_open_flag.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class ConfigResponse implements Serializable {
    public List<GoodsTypeCfgResponse> index_entry_cfg_10;
    public List<GoodsTypeCfgResponse> index_entry_cfg_new_10;
    public CuoheCfgResponse cuohe_open_flag;
    public SignResponse signin_10;
    public String sec_rsa_pub_key_10;
    public List<String> loading_page_10;
    public NoticeResponse.Notice promotion_10;
    public NoticeResponse.Notice promotion_qudao_10;
    public String shareType;
    public DianQuanCfgResponse dianquan_cfg;
    public String hongJinBaoNewMsg;
    public class CuoheCfgResponse implements Serializable{
        public String open_flag;
        public String spec_coin_open_flag;
    }
}
