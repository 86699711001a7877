/*
 * Builds the styled radio buttons and matching RadioGroup layout params used by the filter pages,
 * and appends dividers and group titles to a RadioGroup. Each create*View call pairs with its
 * create*LayoutParams call when the caller adds the button: the plain style is 48 dp tall, the
 * main style 44 dp and the sub style 32 dp. All methods are stateless static factories, and the
 * two add* helpers attach the new view to the given group before returning it.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;

public class RadioButtonHelper {

	/**
	 * 构造Radio Button
	 * 
	 * @param context
	 * @return
	 */
	public static final RadioButton createView(Context context) {
		RadioButton radioButton = new RadioButton(context);
		// 16 dp of side padding is converted to pixels for the screen density; vertical padding
		// stays 0 because the row height comes from the 48 dp layout params.
		int padding = ScreenUtil.convertDipToPixel(context, 16);
		radioButton.setPadding(padding, 0, padding, 0);
		// The selection indicator is drawn as a right-hand compound drawable in place of the usual
		// radio circle.
		radioButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_bg, 0);
		// An empty StateListDrawable as button drawable draws nothing, so only text, background
		// and the right-hand drawable show; the other two builders do the same.
		radioButton.setButtonDrawable(new StateListDrawable());
		radioButton.setBackgroundResource(R.drawable.list_item_selector);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		radioButton.setTextColor(context.getResources().getColorStateList(R.color.tab_text_bg));
		return radioButton;
	}
	
	/**
	 * 构造Radio Button 布局
	 * 
	 * @param context
	 * @return
	 */
	public static final RadioGroup.LayoutParams createLayoutParams(Context context) {
		return new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, ScreenUtil.convertDipToPixel(context, 48));
	}

	/**
	 * 构造Main Radio Button
	 * 
	 * @param context
	 * @return
	 */
	public static final RadioButton createMainView(Context context) {
		RadioButton radioButton = new RadioButton(context);
		radioButton.setGravity(Gravity.CENTER_VERTICAL);
		// Only a 15 dp left padding is set, the same inset as the divider margin in addDivider, so
		// text and line start at the same x.
		radioButton.setPadding(ScreenUtil.convertDipToPixel(context, 15), 0, 0, 0);
		radioButton.setButtonDrawable(new StateListDrawable());
		radioButton.setBackgroundResource(R.drawable.area_group_selector);
		radioButton.setSingleLine();
		radioButton.setEllipsize(TruncateAt.END);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		radioButton.setTextColor(context.getResources().getColorStateList(R.color.tab_text_bg));
		return radioButton;
	}

	/**
	 * 构造Main Radio Button 布局
	 * 
	 * @param context
	 * @return
	 */
	public static final RadioGroup.LayoutParams createMainLayoutParams(Context context) {
		return new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, ScreenUtil.convertDipToPixel(context, 44));
	}
	
	/**
	 * 构造Sub Radio Button
	 * 
	 * @param context
	 * @return
	 */
	public static final RadioButton createSubView(Context context) {
		RadioButton radioButton = new RadioButton(context);
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setButtonDrawable(new StateListDrawable());
		radioButton.setBackgroundResource(R.drawable.btn_stroke_red_selector_filter);
		radioButton.setSingleLine();
		radioButton.setEllipsize(TruncateAt.END);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		radioButton.setTextColor(context.getResources().getColorStateList(R.color.tab_text_bg));
		return radioButton;
	}

	/**
	 * 构造Sub Radio Button 布局
	 * 
	 * @param context
	 * @return
	 */
	public static final RadioGroup.LayoutParams createSubLayoutParams(Context context) {
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, ScreenUtil.convertDipToPixel(context, 32));
		// 15 dp side margins and 7 dp top and bottom margins make each sub button take 32 + 7 + 7
		// = 46 dp of vertical space in the group.
		lp.setMargins(ScreenUtil.convertDipToPixel(context, 15), ScreenUtil.convertDipToPixel(context, 7), ScreenUtil.convertDipToPixel(context, 15), ScreenUtil.convertDipToPixel(context, 7));
		return lp;
	}

	
	/**
	 * 添加底部线条
	 * 
	 * @param radioGroup
	 * @return
	 */
	public static final View addDivider(RadioGroup radioGroup, Context context) {
		View divider = new View(context);
		divider.setBackgroundResource(R.color.divider);
		// Height 1 is raw pixels, not dp, so the line is one pixel thick on every density.
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(ScreenUtil.convertDipToPixel(context, 15), 0, 0, 0);
		radioGroup.addView(divider, lp);
		return divider;
	}

	public static TextView addGroupTitle(RadioGroup radioGroup, Context context, CharSequence text) {

		// Inflating with the group as parent but attachToRoot false turns the layout's layout_
		// attributes into RadioGroup params; the view is then added explicitly.
		TextView groupTitle = (TextView) LayoutInflater.from(context).inflate(R.layout.item_area, radioGroup, false);

		groupTitle.setText(text);
		radioGroup.addView(groupTitle);
		return groupTitle;
	}

}
