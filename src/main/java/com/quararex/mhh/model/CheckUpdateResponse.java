/*
 * Serializable model with integer fields upgrade_flag and force_upgrade_flag plus version,
 * release_notes and download_url strings.
 */
package com.quararex.mhh.model;

import java.io.Serializable;


public class CheckUpdateResponse implements Serializable {
    public int upgrade_flag;
    public String version;
    public int force_upgrade_flag;
    public String release_notes;
    public String download_url;

}
