/*
 * Serializable model with one string field, fail_reason, and no logic.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class DaiLianSimpleResponse implements Serializable {
    public String fail_reason;
}
