package com.quararex.mhh.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Insurance rates, keyed by the insurance id as a string.
 */
public class InsPercent implements Serializable {
    public Memo memo;

    public static class Memo implements Serializable {
        /**
         * Keys are ids as strings, e.g. "2" not 2, so look up with String.valueOf(id).
         */
        public HashMap<String, Integer> data;
    }
}
