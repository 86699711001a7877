/*
 * Inflates one reason_item row into the given parent and lets the caller fill in its title and
 * content. The row is added to parent rather than to this LinearLayout, and the setters find their
 * text views inside that row.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

public class ReasonItemView extends LinearLayout {
	private View root;

	public ReasonItemView(Context context, ViewGroup parent) {
		super(context);
		this.init(context, parent);
	}

	private void init(Context context, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with attachToRoot false and then calling addView gives the row parent's layout
		// params and appends it at the end of parent.
		root = inflater.inflate(R.layout.reason_item, parent, false);
		parent.addView(root);
	}

	public void setTitle(String title) {
		TextView textView = (TextView) root.findViewById(R.id.title);
		// A colon is appended, so "Price" shows as "Price:", and a null title shows as "null:".
		textView.setText(title + ":");
	}

	public void setContent(String content) {
		TextView textView = (TextView) root.findViewById(R.id.content);
		textView.setText(content);
	}
}
