/*
 * Holds a trade's state, expiry, invoice, payment and hint fields together with a nested memo of
 * refund, cancel, timeout and judge times and reasons. It is a Serializable holder of public
 * fields with no logic of its own.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class SimpleTradeZbJbModel implements Serializable {
    public String state_desc;
    public String expire_time;
    public int expire_time_seconds;
    public int state;
    public InvoiceMailAddress mail_address;
    public UserMemo user_memo;
    public int invoice_flag;
    public String payment_status;
    public int urge_left_minutes;// 到期后延时分钟数
    public int state_to_out;
    public String trade_hint;

    /**
     * Pairs a time and a reason for each refund, cancel and judge step, plus an int refund_type.
     */
    public static class UserMemo implements Serializable {
        public String cancel_time;
        public String timeout_time;
        public String refuse_refund_time;
        public String refuse_refund_reason;
        public String allow_refund_time;
        public String allow_refund_reason;
        public String apply_refund_time;
        public String apply_refund_reason;
        public String judge_time;
        public String judge_reason;
        public String cancel_reason;
        public int refund_type;
    }
}
