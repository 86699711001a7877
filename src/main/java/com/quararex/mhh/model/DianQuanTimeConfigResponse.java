/*
 * Carries a time-purchase goods header (name, thumbnail, price type and its text) and a list of
 * ConfigOption rows. Each row pairs a base unit price and base deducted time with an extra price
 * and two extra deducted quantities.
 */
package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.List;

/**
 * 点券打时间配置信息
 */
public class DianQuanTimeConfigResponse implements Serializable {
    public String goods_name;
    public String goods_time_thumbnail;
    public int price_type;
    public String price_type_info;

    public class ConfigOption {//具体售价和库存扣减
        public String base_time_unit_price;//基础价格
        public int base_time_unit_quantity;//基础扣除时间
        public String option_price;//额外加价
        public int option_quantity_s;//额外扣除时间
        public int option_quantity_m;//额外扣除时间
    }

    public List<ConfigOption> option_list;

}
