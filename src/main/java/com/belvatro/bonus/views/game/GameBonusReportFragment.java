/*
 * Shows a web page given as a fragment argument in a WebView with JavaScript on, creating the view
 * in onCreateView and destroying it in onDestroyView.
 */
package com.belvatro.bonus.views.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvatro.bonus.common.FragmentBase;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

/**
 * The "recent events" tab of a game's page: the game's event page (its eventUrl) in a web view.
 */
@EFragment
public class GameBonusReportFragment extends FragmentBase {

    /**
     * Filled from the fragment's arguments by the generated builder before onCreateView; null or
     * empty leaves a blank view.
     */
    @FragmentArg
    String url;

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Destroying frees the web view's resources; clearing the field keeps a later
            // onDestroyView from destroying it twice.
            webView.destroy();
            webView = null;
        }
    }
}
