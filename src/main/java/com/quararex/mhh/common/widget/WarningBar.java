/*
 * A dismissible notice bar whose prefix, icon and background color come from a mode attribute. The
 * message is set as HTML, and links in it can be tapped. init reads the attributes, builds the
 * prefixed text, inflates the layout, and hides the inner panel if the bar was closed less than a
 * day ago. Closing hides the whole bar and records the time in SharedPreferences under the hosting
 * context's class name, so every host of the same class shares one close time. setText later
 * rebuilds the prefixed text for the current mode.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.xwidget.TextViewUtil;
import com.quararex.mhh.R;

import java.util.Calendar;

public class WarningBar extends LinearLayout {
	/**
	 * Public and read by setText. init leaves it at 0, at 3, or at the raw attribute value for
	 * numbers outside 0 to 3.
	 */
	public int mode;

	public static final int MODE_MESSAGE = 0;
	public static final int MODE_MESSAGE_W = 1;
	public static final int MODE_MESSAGE_W2 = 2;
	public static final int MODE_MESSAGE_S = 3;

	View explane_linear;
	ImageView icon;
	ImageView close_btn;
	TextView introduce;
	TextViewUtil.OnLinkClickListener onLinkClickListener;

	public WarningBar(Context context) {
		super(context);
		init(context, null);
	}

	public WarningBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(final Context context, AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.mhh_warnigbar, 0, 0);
		String text = typedArray.getString(0);
		mode = typedArray.getInt(2, 0);
		boolean showClosebtn = typedArray.getBoolean(1, true);
		Drawable icon_draw = null;
		Spanned type_text;
		int color = 0;
		switch (mode) {
		case MODE_MESSAGE:
			mode = MODE_MESSAGE;
			type_text = Html.fromHtml("<font color=#FF6008>" + "提醒 : " + "</font>" + text);
			icon_draw = getResources().getDrawable(R.drawable.icon_toolbar_info);
			color = getResources().getColor(R.color.warningbar_bg_message);
			break;
		// Modes 1 and 2 fall through to mode 3, so mode ends as MODE_MESSAGE_S and all three get
		// the 提示 prefix and the _w background.
		case MODE_MESSAGE_W:
			mode = MODE_MESSAGE_W;
		case MODE_MESSAGE_W2:
			mode = MODE_MESSAGE_W2;
		case MODE_MESSAGE_S:
			mode = MODE_MESSAGE_S;
			type_text = Html.fromHtml("<font color=#FF6008>" + "提示 : " + "</font>" + text);
			icon_draw = getResources().getDrawable(R.drawable.icon_toolbar_info);
			color = getResources().getColor(R.color.warningbar_bg_message_w);
			break;
		// Any other mode uses the 警告 prefix with the warning icon.
		default:
			type_text = Html.fromHtml("<font color=#FF6008>" + "警告 : " + "</font>" + text);
			icon_draw = getResources().getDrawable(R.drawable.icon_toolbar_warn);
			color = getResources().getColor(R.color.warningbar_bg_message_w);
			break;
		}

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_warning_item, this);

		explane_linear = findViewById(R.id.warningbar_explane_linear);
		explane_linear.setBackgroundColor(color);
		// The stored default of 1000 ms makes a bar that was never closed show. After a close, the
		// panel stays hidden for 24 hours from that moment.
		if (Calendar.getInstance().getTimeInMillis() - getCloseTag(context) > 1000 * 60 * 60 * 24) {
			explane_linear.setVisibility(View.VISIBLE);
		} else {
			explane_linear.setVisibility(View.GONE);
		}
		icon = (ImageView) findViewById(R.id.warningbar_icon);
		icon.setImageDrawable(icon_draw);
		close_btn = (ImageView) findViewById(R.id.warningbar_close_btn);
		close_btn.setVisibility(showClosebtn ? View.VISIBLE : View.GONE);
		introduce = (TextView) findViewById(R.id.warningbar_introduce);
		introduce.setText(type_text);
		introduce.setMovementMethod(LinkMovementMethod.getInstance());
		close_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
				saveCloseTag(context);
			}
		});
	}

	private void saveCloseTag(Context context) {
		SharedPreferencesUtil.setSharedPreferences(context, context.getClass().getName(), Calendar.getInstance()
				.getTimeInMillis());
	}

	private long getCloseTag(Context context) {
		long time = SharedPreferencesUtil.getSharedPreferencesValue(context, context.getClass().getName(), 1000L);
		return time;
	}

	/**
	 * A null text hides the bar, and any other text makes the bar visible again, though the inner
	 * panel keeps the visibility init gave it. The text goes into the HTML unescaped, so markup in
	 * it is interpreted.
	 */
	public void setText(CharSequence text){
		if(text==null){
			setVisibility(View.GONE);
			return;
		}else {
			setVisibility(View.VISIBLE);
		}
		Spanned type_text =null;
		if(mode==MODE_MESSAGE){
			type_text = Html.fromHtml("<font color=#FF6008>" + "提醒 : " + "</font>" + text);
		}else if(mode==MODE_MESSAGE_S){
			type_text = Html.fromHtml("<font color=#FF6008>" + "提示 : " + "</font>" + text);
		}else{
			type_text = Html.fromHtml("<font color=#FF6008>" + "警告 : " + "</font>" + text);
		}
		introduce.setText(type_text);
	}
	
	public void setOnLinkClickListener(TextViewUtil.OnLinkClickListener l) {
		this.onLinkClickListener = l;
		TextViewUtil.observeUrlClick(introduce, onLinkClickListener);
	}
}
