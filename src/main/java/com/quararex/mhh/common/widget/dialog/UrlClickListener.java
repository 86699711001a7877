/*
 * Callback receiving the URL of a link tapped in dialog content.
 */
package com.quararex.mhh.common.widget.dialog;

public interface UrlClickListener {
    void onClick(String url);
}
