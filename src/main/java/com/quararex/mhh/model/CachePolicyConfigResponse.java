/*
 * Pairs the HttpPolicies cache configuration with its timestamp, which is stored as a String.
 */
package com.quararex.mhh.model;

import com.quararex.mcommon.network.HttpPolicies;

import java.io.Serializable;

public class CachePolicyConfigResponse implements Serializable {
    public HttpPolicies client_cache_policies_cfg;
    public String client_cache_timestamp;
}
