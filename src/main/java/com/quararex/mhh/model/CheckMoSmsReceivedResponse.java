/*
 * Serializable model carrying one integer field, receive_flag, and no logic.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class CheckMoSmsReceivedResponse implements Serializable {
    public int receive_flag;
}
