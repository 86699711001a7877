/*
 * Inflates a titled input row and exposes the title, the input's text and hint, and an optional
 * HTML tip line below it. When built from XML, the title and hint come from the attributes at
 * indexes 2 and 1 of mhh_common. Every accessor looks its child view up by id on each call. When a
 * tip is set, it is rendered as HTML, and tapped links open in a WebViewFragment.
 */
package com.quararex.mhh.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.home.WebViewFragment;

/**
 * 买号狗输入框。
 */
public class MhhEditText extends LinearLayout {

    private String mTitle, mHint;

    public MhhEditText(Context context) {
        super(context);
        init(context, null);
    }

    public MhhEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.mhh_edit_text, this);
        // Instances built in code skip attribute parsing, so the title and hint stay blank until
        // their setters run.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.mhh_common, 0, 0);
        // 标题
        mTitle = a.getString(2);
        // 提示
        mHint = a.getString(1);
        a.recycle();

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(mTitle);
        TextView head = (TextView) findViewById(R.id.value);
        head.setHint(mHint);
    }

    public CharSequence getText() {
        TextView value = (TextView) findViewById(R.id.value);
        return value.getText();
    }

    public void setText(CharSequence text) {
        TextView value = (TextView) findViewById(R.id.value);
        value.setText(text);
    }

    public CharSequence getTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        return title.getText();
    }

    public void setTitle(CharSequence title) {
        TextView value = (TextView) findViewById(R.id.title);
        value.setText(title);
    }

    public CharSequence getHint() {
        TextView value = (TextView) findViewById(R.id.value);
        return value.getHint();
    }

    public void setHint(CharSequence hint) {
        TextView value = (TextView) findViewById(R.id.value);
        value.setHint(hint);
    }

    public EditText getEditText() {
        // The cast requires the layout's value view to be an EditText, whereas the other accessors
        // only need a TextView.
        return (EditText) findViewById(R.id.value);
    }

    public void setHtmlTip(String tip) {
        LinearLayout htmlTip_layout = (LinearLayout) findViewById(R.id.htmlTip_layout);
        TextView htmlTip = (TextView) findViewById(R.id.htmlTip);

        // StringUtil.isEmpty decides between showing and hiding, so passing an empty tip collapses
        // the whole tip row with GONE.
        if (!StringUtil.isEmpty(tip)) {
            htmlTip_layout.setVisibility(View.VISIBLE);
            htmlTip.setText(Html.fromHtml(tip));
            // Link taps go through TextViewUtil instead of default link handling, so each URL
            // opens in the in-app web page.
            TextViewUtil.observeUrlClick(htmlTip, new TextViewUtil.OnLinkClickListener() {

                @Override
                public void onLinkClick(String url) {
                    if (!StringUtil.isEmpty(url)) {
                        // The cast requires this view's context to be an Activity, and empty URLs
                        // are ignored.
                        WebViewFragment.goCustom((Activity) getContext(), url, new DefaultSampleCallback());
                    }
                }
            });
        } else {
            htmlTip_layout.setVisibility(View.GONE);
        }
    }

}
