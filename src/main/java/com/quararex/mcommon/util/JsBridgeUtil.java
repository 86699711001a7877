/*
 * Switches a named script interface on a web view on or off by a flag, and reads the url one step
 * back in the view's history.
 */
package com.quararex.mcommon.util;

import android.webkit.WebBackForwardList;
import android.webkit.WebView;

/**
 * Keeps a web view's script bridge for its trusted pages alone: called before a page is loaded,
 * it takes effect with that page.
 */
public class JsBridgeUtil {

    /** Adds api under name for a trusted page (when there is one), and removes it for any other. */
    public static void bind(WebView view, Object api, String name, boolean trusted) {
        if (!trusted) {
            view.removeJavascriptInterface(name);
        } else if (api != null) {
            view.addJavascriptInterface(api, name);
        }
    }

    /** The url of the page that goBack() returns to; the view must be able to go back. */
    public static String previousUrl(WebView view) {
        WebBackForwardList history = view.copyBackForwardList();
        return history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
    }
}
