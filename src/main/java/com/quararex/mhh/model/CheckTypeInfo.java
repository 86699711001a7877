/*
 * Serializable model holding one string field, checktype_allowed, with no behavior.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class CheckTypeInfo implements Serializable {
    public String checktype_allowed;
}
