/*
 * A title bar view that inflates a layout chosen by an XML attribute, then sets up a title, a left
 * image button and a right button from further attributes. The right button may be a TextView or
 * an ImageView, depending on the inflated layout. init shows or hides each side according to what
 * was supplied, then balances the two sides around the title. The public methods change the title,
 * button visibility, click listeners and right-button text at runtime.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

public class TitleBar extends LinearLayout {

	private TextView tvTitle;
	private ImageView btnLeft;
	private View btnRight;

	public TitleBar(Context context) {
		super(context);
		init(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Only an attribute set builds the content. With null attrs nothing is inflated and the view
	 * fields stay null, so the setters need the XML constructor.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (attrs == null)
			return;

		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.mhh_common, 0, 0);
		CharSequence title = typedArray.getString(2);
		Drawable leftIcon = typedArray.getDrawable(3);
		Drawable rightIcon = typedArray.getDrawable(4);
		CharSequence rightText = typedArray.getString(5);
		// Attributes are read by styleable index; index 0 picks the layout and falls back to
		// titlebar_common.
		int layout = typedArray.getResourceId(0, R.layout.titlebar_common);
		typedArray.recycle();

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(layout, this);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		setTitle(title);
		btnLeft = (ImageView) findViewById(R.id.btnLeft);
		if (leftIcon != null) {
			btnLeft.setImageDrawable(leftIcon);
		} else {
			// default, you can change the visibility at runtime
			btnLeft.setVisibility(View.GONE);
		}
		btnRight = findViewById(R.id.btnRight);
		// A text right button without text becomes INVISIBLE and keeps its space, while an image
		// right button without an icon becomes GONE.
		if (btnRight instanceof TextView) {
			if (rightText == null) {
				btnRight.setVisibility(View.INVISIBLE);
			} else {
				((TextView) btnRight).setText(rightText);
			}
		} else if (rightIcon != null) {
			((ImageView) btnRight).setImageDrawable(rightIcon);
		} else {
			// default, you can change the visibility at runtime
			btnRight.setVisibility(View.GONE);
		}

		// When only one side button shows, the other is kept as an invisible, disabled placeholder
		// so the title stays centered.
		if (btnRight.getVisibility() == View.VISIBLE&& btnLeft.getVisibility() == View.GONE) {
			btnLeft.setVisibility(View.INVISIBLE);
			btnLeft.setEnabled(false);
		} else if (btnRight.getVisibility() == View.GONE && btnLeft.getVisibility() == View.VISIBLE) {
			btnRight.setVisibility(View.INVISIBLE);
			btnRight.setEnabled(false);
		}

	}

	public CharSequence getTitle() {
		return tvTitle.getText();
	}

	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	public void setLeftButtonVisibility(int visibility) {
		btnLeft.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		btnRight.setVisibility(visibility);
	}

	public void setLeftButtonClickListener(OnClickListener l) {
		btnLeft.setOnClickListener(l);
	}

	public void setRightButtonClickListener(OnClickListener l) {
		btnRight.setOnClickListener(l);
	}
	
	/**
	 * Returns null when the right button is not a TextView.
	 */
	public CharSequence getRightButtonText(){
		if (btnRight instanceof TextView) {
			return ((TextView) btnRight).getText();
		}
		return null;
	}

	public void setRightButtonText(CharSequence text) {
		if (btnRight instanceof TextView) {
			((TextView) btnRight).setText(text);
		}
	}

}
