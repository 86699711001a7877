/*
 * Serializable holder for a single LiPei state value, kept as a String.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class LiPeiStatus implements Serializable {
    public String state;
}
