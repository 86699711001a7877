/*
 * Compound share control that shows a returns rate and colours its rate, percent and tip labels by
 * whether sharing has happened. Initial values come from the ShareButton XML attributes read in
 * the constructor. The child views are bound later by ShareButton_, after which the no-argument
 * init pushes the stored rate and colour into them. The setters update both the field and the
 * views, so the children must already be bound when they are called.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.bonus.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "share_button")
public class ShareButton extends LinearLayout {
	private int returnsRate;
	private boolean hasShared;
	@ViewById(resName = "llLeft_sdk")
	LinearLayout left;
	@ViewById(resName = "llImpendingGame_sdk")
	LinearLayout impendingGame;
	@ViewById(resName = "tvText_sdk")
	TextView gameDesc;
	@ViewById(resName = "llGameList_sdk")
	LinearLayout gameList;
	@ViewById(resName = "tvPercent_sdk")
	TextView gamePercent;
	@ViewById(resName = "llRight_sdk")
	LinearLayout right;
	@ViewById(resName = "tvReturnsRate_sdk")
	TextView gameReturnRate;
	@ViewById(resName = "tvTips_sdk")
	TextView gameTips;

	public ShareButton(Context context) {
		super(context);
		init(context, null);
	}

	public ShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * With no attributes, returnsRate stays 0 and hasShared stays false. The typed array is
	 * recycled right after reading.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.ShareButton);
			returnsRate = ta.getInt(R.styleable.ShareButton_returnsRate, 0);
			hasShared = ta.getBoolean(R.styleable.ShareButton_hasShared, false);
			ta.recycle();
		}
		setClickable(true);
	}
	
	@AfterViews
	void init() {
		gameReturnRate.setText(String.valueOf(returnsRate));
		onHasSharedChanged();
	}
	
	/**
	 * Fade mode shows the impending-game panel in place of the game list and disables the button.
	 * Passing false reverses all three changes.
	 */
	public void setShareButtonFade(boolean isFade) {
		impendingGame.setVisibility(isFade?View.VISIBLE:View.GONE);
		gameList.setVisibility(isFade?View.GONE:View.VISIBLE);
		setEnabled(!isFade);
	}

	public void setReturnsRate(int returnsRate) {
		this.returnsRate = returnsRate;
		gameReturnRate.setText(String.valueOf(returnsRate));
	}

	public void setHasShared(boolean hasShared) {
		this.hasShared = hasShared;
		onHasSharedChanged();
	}
	
	private void onHasSharedChanged() {
		// Orange after sharing and red before it. The same colour goes to all three labels.
		int color = getResources().getColor(hasShared?R.color.orange:R.color.red);
		gameReturnRate.setTextColor(color);
		gamePercent.setTextColor(color);
		gameTips.setTextColor(color);
	}
}
