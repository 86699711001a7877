package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * An insurance order and the page where it is filled in.
 */
public class InsOrderBean implements Serializable {
    public String order_id;
    /**
     * The page where this order is filled in; null if unset.
     */
    public String insurance_url;
}
