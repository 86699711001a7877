/*
 * Survey with a title and three sections, seller, buyer and cs, each made of a title and a list of
 * key and value string items.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class BuyerSurveyResponse implements Serializable {

    public static class ITEM implements Serializable {
        public String key;
        public String value;
    }

    public static class CSItem implements Serializable {
        public String title;
        public List<ITEM> items;
    }

    public String title;
    public CSItem seller;
    public CSItem buyer;
    public CSItem cs;
}
