/*
 * Response wrapper holding one UserSndaIdInfo with an open flag, an sdid array and a limit.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class UserSndaIdResponse implements Serializable {
    public UserSndaIdInfo user_sndaid_info;

    public class UserSndaIdInfo implements Serializable {
        public int open_flag;
        /**
         * sdidList_size is its own field, not computed from sdidList, so the two can disagree.
         */
        public int sdidList_size;
        public String[] sdidList;//sdid 列表
        public int amount_limit;//单次提现限额，以元为单位
    }
}
