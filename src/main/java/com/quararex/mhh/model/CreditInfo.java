/*
 * Serializable set of integer credit and evaluation counters, grouped under an s_ prefix for one
 * party and a b_ prefix for the other.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class CreditInfo implements Serializable {
    public int s_credit_lvl;
    public int s_credit_value;
    public int s_eval_total;

    public int s_eval_good;
    public int s_sharing_hours;
    public int s_judge_hours;
    public int s_fee_discount;

    public int b_credit_lvl;
    public int b_credit_value;

    public int b_eval_total;
    public int b_eval_good;
    public int b_wait_verify_hours;
}
