/*
 * Inflates a titled selection row whose value text has two looks. setText gives a white
 * background, grey text and a visible arrow, while setTipBg gives an orange background, white text
 * and a hidden arrow. When built from XML, the title comes from index 2 of mhh_common. setBarBg
 * briefly tints the whole row as tap feedback.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

/**
 * 选择按钮条目。
 */
public class SelectBtnView extends LinearLayout {

    private String mTitle;

    public SelectBtnView(Context context) {
        super(context);
        init(context, null);
    }

    public SelectBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.select_btn_view, this);
        // Rows built in code skip attribute parsing and keep a blank title.
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.mhh_common, 0, 0);
        // 标题
        mTitle = a.getString(2);

        a.recycle();
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(mTitle);
    }

    public CharSequence getText() {
        TextView value = (TextView) findViewById(R.id.value);
        return value.getText();
    }

    public void setText(CharSequence text) {
        TextView value = (TextView) findViewById(R.id.value);
        value.setText(text);
        // Each call resets the styling that setTipBg may have applied, so whichever of the two
        // methods ran last decides the look.
        value.setBackgroundResource(R.drawable.ins_shape_white);
        value.setTextColor(getResources().getColor(R.color.col_777));
        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        arrow.setVisibility(View.VISIBLE);
    }

    public void setTipBg(CharSequence text) {
        TextView value = (TextView) findViewById(R.id.value);
        value.setBackgroundResource(R.drawable.ins_shape_orange);
        value.setText(text);
        value.setTextColor(getResources().getColor(R.color.white_color));
        ImageView arrow = (ImageView) findViewById(R.id.arrow);
        // INVISIBLE keeps the arrow's space, so the value text does not shift between the two
        // looks.
        arrow.setVisibility(View.INVISIBLE);
    }

    /**
     * This sets only the hint; unlike setText, it leaves the background, colour and arrow
     * unchanged.
     */
    public void setHint(CharSequence hint) {
        TextView value = (TextView) findViewById(R.id.value);
        value.setHint(hint);
    }

    public CharSequence getTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        return title.getText();
    }

    public void setTitle(CharSequence title) {
        TextView value = (TextView) findViewById(R.id.title);
        value.setText(title);
    }

    public TextView getTextView() {
        return (TextView) findViewById(R.id.value);
    }

    public void setBarBg() {
        final RelativeLayout rlbg = (RelativeLayout) findViewById(R.id.selectBtn);
        rlbg.setBackgroundColor(getResources().getColor(R.color.col_ffd3bb));
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread. The reset to white runs 200 ms later, and each
        // call schedules its own reset.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                rlbg.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }, 200);

    }

    public View getSelectBtn() {
        return findViewById(R.id.selectBtn);

    }

    /**
     * The listener is attached to the value text only, not to the whole row returned by
     * getSelectBtn.
     */
    public void setValueClickListener(OnClickListener listener) {
        findViewById(R.id.value).setOnClickListener(listener);
    }
}
