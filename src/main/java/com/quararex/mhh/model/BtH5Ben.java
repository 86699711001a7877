/*
 * Holds only a return_code integer, which is 0 until set.
 */
package com.quararex.mhh.model;

public class BtH5Ben {
    public int return_code;
}
