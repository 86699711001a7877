/*
 * Serializable account record whose only behaviour is isDaiChong.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class UserAccountInfo implements Serializable {

    public String book_id;
    public int trade_type;
    public int state;
    public String sdpt;
    public int dianquan_balance;
    public String sdid;
    public String show_name;
    public String dianquan_name;

    /**
     * Returns true exactly when trade_type is 1; any other value, including 0, gives false.
     */
    public boolean isDaiChong(){
        return trade_type == 1 ? true :false;
    }
}
