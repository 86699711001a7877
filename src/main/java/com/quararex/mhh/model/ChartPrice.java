/*
 * Price points for four series, alist, blist, clist and gmmlist, each starting as an empty list.
 */
package com.quararex.mhh.model;

import java.util.ArrayList;
import java.util.List;

public class ChartPrice {
    public class TimePrice {
        public String goods_price;
        public String exec_time;

        @Override
        public boolean equals(Object o) {
            if (o != null) {
                TimePrice timePrice = (TimePrice) o;
                if (exec_time.equals(timePrice.exec_time)) {
                    return true;
                }
            }
            return false;
        }
    }

    public List<TimePrice> alist = new ArrayList<TimePrice>();
    public List<TimePrice> blist = new ArrayList<TimePrice>();
    public List<TimePrice> clist = new ArrayList<TimePrice>();
    public List<TimePrice> gmmlist = new ArrayList<TimePrice>();
}
