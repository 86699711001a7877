/*
 * Renders a goods item's detail block: completeness text and bar, area name, and key/value pairs
 * parsed from the JSON string p_tips. bind fills the fixed views and hands p_tips to addBodyItems,
 * which parses it once and splits the pairs three ways. The "其他" value goes to tvOther, keys
 * listed in HEADER_KEYS go to header in that array's order, and every other pair with a non-empty
 * value becomes a row in body. mInflater is set in bind, so the row builders depend on bind having
 * run first.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Goods;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detail_body)
public class DetailBodyView extends FrameLayout implements Bindable<Goods> {

	@ViewById
	ViewGroup header;
	@ViewById
	TextView tvArea;
	@ViewById
	TextView tvComplete;
	@ViewById
	ViewGroup body;
	@ViewById
	TextView tvOther;
	@ViewById
	CompleteBar ivComplete; // 完成度

	@ViewById
	LinearLayout viewParent;

	@ViewById
	View body_divider;

	private LayoutInflater mInflater;

	private Gson gson = new Gson();

	/**
	 * The body loop skips these keys and the footer key below through isFooterOrHeader, so each
	 * pair is shown in at most one place.
	 */
	private static final String[] HEADER_KEYS = { "区服", "职业", "等级", "有效期",
			"商品有效期" };

	private static final String FOOTER_KEY = "其他";

	public DetailBodyView(Context context) {
		super(context);
	}

	public DetailBodyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailBodyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DetailBodyView(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public void bind(Goods goodsDetail) {
		mInflater = LayoutInflater.from(this.getContext());
		DetailBodyView dbv = this;
		tvComplete.setText("信息完整度：" + goodsDetail.p_complete + "%");
		// 设置完成度
		ivComplete.setPercent(goodsDetail.p_complete);
		// 设置商品描述的区服信息
		tvArea.setText(goodsDetail.area_name);
		String p_tips = goodsDetail.p_tips;
		dbv.addBodyItems(p_tips);
	}

	private void addBodyItems(String pTips) {
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		// Gson returns null for null or empty input, so the empty map lets all three builders run,
		// leaving tvOther at "无" and adding no rows.
		Map<String, String> map = gson.fromJson(pTips, type);
		if (map == null) {
			map = new Hashtable<>();
		}
		// Example: {"等级":"10","其他":"","k":"v"} gives tvOther "无" because the footer value is
		// empty, a header row "等级：10" and a body row "k：v". Rows are appended to whatever the
		// containers already hold; nothing here removes earlier rows.
		addOtherItem(map);
		addHeaderItem(map);
		addBodyItem(map);
	}

	private void addBodyItem(Map<String, String> map) {
		int itemCount = 0;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (isFooterOrHeader(entry.getKey())
					|| TextUtils.isEmpty(entry.getValue())) {
				continue;
			}
			addItem(body, entry.getKey(), entry.getValue());
			itemCount++;
		}

		// When no pair reached the body, both the body container and its divider are hidden so no
		// empty section shows.
		if (itemCount == 0) {
			body.setVisibility(View.GONE);
			body_divider.setVisibility(View.GONE);
		}
	}

	private boolean isFooterOrHeader(String key) {
		// A null key would throw here; keys coming from the parsed JSON object are always strings.
		if (key.equals(FOOTER_KEY))
			return true;
		boolean inHeaderKeys = false;
		for (String headerKey : HEADER_KEYS) {
			if (headerKey.equals(key)) {
				inHeaderKeys = true;
				break;
			}
		}
		return inHeaderKeys;
	}

	private void addItem(ViewGroup parent, String key, String value) {
		// Inflating against parent without attaching gives the row layout params from parent while
		// returning the row itself, so the lookups below search only this row before it is added.
		View view = mInflater.inflate(R.layout.item_detail_body, parent, false);
		TextView tvKey = (TextView) view.findViewById(R.id.tvKey);
		tvKey.setText(key + "：");

		TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
		tvValue.setText(value);

		parent.addView(view);
	}

	private void addHeaderItem(Map<String, String> map) {
		for (String key : HEADER_KEYS) {
			String value = map.get(key);
			if (TextUtils.isEmpty(value))
				continue;
			addItem(header, key, value);
		}
	}

	private void addOtherItem(Map<String, String> map) {
		String value = map.get(FOOTER_KEY);
		// An absent or empty footer value both show "无", so tvOther is never left blank.
		if (TextUtils.isEmpty(value)) {
			tvOther.setText("无");
		} else {
			tvOther.setText(value);
		}
	}
}
