/*
 * Holds the allowed check types as one string, with fail_reason for the failure case.
 */
package com.quararex.mhh.model;

import java.io.Serializable;

public class VideoCheckTypes implements Serializable {
    public String fail_reason;
    public String checktype_allowed;
}
