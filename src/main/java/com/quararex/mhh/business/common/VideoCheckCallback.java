/*
 * Serializable callback, so it can travel as a serializable extra; any state it captures must also
 * be serializable.
 */
package com.quararex.mhh.business.common;

import java.io.Serializable;

public interface VideoCheckCallback extends Serializable {
    public void success();
    public void failed(String errWarn);
}
