/*
 * Report types grouped into one list per goods_type_ field; each Report holds a name, an int id
 * and credit info.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

public class BuyerReportResponse implements Serializable {

    public static class Report implements Serializable {
        public String report_type_name;
        public int report_type_id;
        public String credit_info;
    }

    public List<Report> goods_type_1;
    public List<Report> goods_type_12;
    public List<Report> goods_type_2;
    public List<Report> goods_type_5;
    public List<Report> goods_type_7;
    public List<Report> goods_type_9;
}
