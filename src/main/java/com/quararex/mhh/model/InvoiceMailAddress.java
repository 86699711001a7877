package com.quararex.mhh.model;

import java.io.Serializable;

/**
 * Where and to whom an invoice is posted, and the invoice's own title and type.
 */
public class InvoiceMailAddress implements Serializable {
    public String addressee;
    public String addressee_phone;
    public String province_name;
    public String town_street_name;
    public String address;
    /**
     * The title printed on the invoice, which is separate from the addressee it is posted to.
     */
    public String invoice_title;
    public int invoice_title_type;
    public int invoice_type;
}
