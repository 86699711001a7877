/*
 * Read by InitApiService: gmm_weex_version decides whether package_download_url is fetched, and
 * the whole object is cached after a successful unzip.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class WeexConfigResponse implements Serializable {
    public String weex_version;
    public String gmm_weex_version;
    public String package_download_url;
    public String fail_reason;
    public String ext_info;
}
