/*
 * Hosts a web page fragment whose title, URL and title/bottom-bar visibility flags come from its
 * arguments Bundle. FragmentBuilder_ writes those keys, and onCreate copies them into fields
 * before the parent's onCreate runs. onCreateView inflates activity_webview unless the parent
 * supplies a view. onViewCreated then triggers onViewChanged, which binds the view fields, routes
 * both customer-service controls to goCustomServiceChat() and finally calls initView().
 * onDestroyView drops every view reference, so a recreated view is bound afresh.
 */
package com.quararex.mhh.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewFragment_
  extends WebViewFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * These argument keys are shared by the builder, which writes them, and by
   * injectFragmentArguments_, which reads them back. Changing one side alone would silently drop
   * the value.
   */
  public static final String SHOW_BOTTOM_ARG = "showBottom";
    public static final String SHOW_TITLE_ARG = "showTitle";
    public static final String TITLE_ARG = "title";
    public static final String URL_ARG = "url";
    private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in before init_ so its registration targets this fragment. It is
    // restored only after super.onCreate, so the injected arguments are already set when the
    // parent's onCreate runs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public<T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView has run or after onDestroyView, so each binding in
    // onViewChanged then yields null.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      contentView_ = inflater.inflate(R.layout.activity_webview, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    this.webView = null;
    this.titleBar = null;
    this.backLayout = null;
    this.closeLayout = null;
    this.titleText = null;
    this.pb = null;
    this.customBottomBar = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only once the view exists, so internalFindViewById searches the freshly
    // created contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static WebViewFragment_.FragmentBuilder_ builder() {
    return new WebViewFragment_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
    this.titleBar = ((LinearLayout) hasViews.internalFindViewById(R.id.titleBar));
    this.backLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.backLayout));
    this.closeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.closeLayout));
    this.titleText = ((TextView) hasViews.internalFindViewById(R.id.titleText));
    this.pb = ((SmoothProgressBar) hasViews.internalFindViewById(R.id.pb));
    this.customBottomBar = ((RelativeLayout) hasViews.internalFindViewById(R.id.customBottomBar));
    View goCustomButton = hasViews.internalFindViewById(R.id.goCustomBtn);
    View goCustomTV = hasViews.internalFindViewById(R.id.goCustomTV);
    if (goCustomButton!= null) {
      goCustomButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          goCustomServiceChat();
        }

      }
      );
    }
    if (goCustomTV!= null) {
      goCustomTV.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          goCustomServiceChat();
        }

      }
      );
    }
    // Runs last, after every view field and click listener has been assigned.
    initView();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Keys that are absent leave the fields at their existing values. For example,
    // builder().url(u).build() sets only url, while title, showTitle and showBottom keep their
    // defaults. A string key stored with a null value still counts as present and sets title or
    // url to null.
    if (args_!= null) {
      if (args_.containsKey(TITLE_ARG)) {
        title = args_.getString(TITLE_ARG);
      }
      if (args_.containsKey(URL_ARG)) {
        url = args_.getString(URL_ARG);
      }
      if (args_.containsKey(SHOW_TITLE_ARG)) {
        showTitle = args_.getBoolean(SHOW_TITLE_ARG);
      }
      if (args_.containsKey(SHOW_BOTTOM_ARG)) {
        showBottom = args_.getBoolean(SHOW_BOTTOM_ARG);
      }
    }
  }

  public static class FragmentBuilder_
    extends FragmentBuilder<WebViewFragment_.FragmentBuilder_, WebViewFragment>
  {


    @Override
    public WebViewFragment build() {
      WebViewFragment_ fragment_ = new WebViewFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public WebViewFragment_.FragmentBuilder_ title(String title) {
      args.putString(TITLE_ARG, title);
      return this;
    }

    public WebViewFragment_.FragmentBuilder_ url(String url) {
      args.putString(URL_ARG, url);
      return this;
    }

    public WebViewFragment_.FragmentBuilder_ showTitle(boolean showTitle) {
      args.putBoolean(SHOW_TITLE_ARG, showTitle);
      return this;
    }

    public WebViewFragment_.FragmentBuilder_ showBottom(boolean showBottom) {
      args.putBoolean(SHOW_BOTTOM_ARG, showBottom);
      return this;
    }

  }

}
