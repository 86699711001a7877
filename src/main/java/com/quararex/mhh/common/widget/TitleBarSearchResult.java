/*
 * A search-result header view that inflates a fixed layout with back and message buttons, a game
 * label, a keyword label and an unread badge. It registers itself as the click handler of the four
 * controls and forwards each click to a single OnButtonClickListener. For game and keyword clicks
 * it also passes the label text. The badge is shown either as a plain marker or with a count.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

public class TitleBarSearchResult extends LinearLayout implements View.OnClickListener {

	private View btnBack;
	private View btnMsg;
	private TextView notifyView;
	private TextView tvGame;
	private TextView tvKeyword;
	private OnButtonClickListener mListener;

	/**
	 * Overloads View.setOnClickListener rather than overriding it. It only sets the listener that
	 * onClick dispatches to, and clicks are ignored until it is set.
	 */
	public void setOnClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	public TitleBarSearchResult(Context context) {
		super(context);
		init(context, null);
	}

	public TitleBarSearchResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.title_bar_search_result, this);
		btnBack = findViewById(R.id.btnBack);
		btnMsg = findViewById(R.id.btnMsg);
		tvGame = (TextView) findViewById(R.id.tvGame);
		tvKeyword = (TextView) findViewById(R.id.tvKeyword);

		notifyView = (TextView) findViewById(R.id.notify_unread);

		btnBack.setOnClickListener(this);
		btnMsg.setOnClickListener(this);
		tvGame.setOnClickListener(this);
		tvKeyword.setOnClickListener(this);

	}

	public void setGame(String game) {
		if (tvGame != null) {
			tvGame.setText(game);
		}
	}

	public String getTvGame() {
		return tvGame != null ? tvGame.getText().toString() : null;
	}

	public void setKeyword(String keyword) {
		if (tvKeyword != null) {
			tvKeyword.setText(keyword);
		}
	}

	public String getTvKeyword() {
		return tvKeyword != null ? tvKeyword.getText().toString() : null;
	}

	public interface OnButtonClickListener {
		void onBackButtonClick(View v);

		void onMsgButtonClick(View v);

		void onGameSwitchClick(View v, String game);

		void onKeywordClick(View v, String keyword);
	}

	@Override
	public void onClick(View v) {
		if (mListener == null)
			return;
		// Dispatch compares the clicked view's id with each stored child's id, in this order.
		if (v.getId() == btnBack.getId()) {
			mListener.onBackButtonClick(v);
		} else if (v.getId() == btnMsg.getId()) {
			mListener.onMsgButtonClick(v);
		} else if (v.getId() == tvGame.getId()) {
			mListener.onGameSwitchClick(v, tvGame.getText().toString());
		} else if (v.getId() == tvKeyword.getId()) {
			mListener.onKeywordClick(v, tvKeyword.getText().toString());
		}
	}

	/**
	 * Shows or hides the badge without changing its current text.
	 */
	public void notifyWithoutCount(boolean enable) {
		notifyView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Counts of zero or less hide the badge, 1 to 99 show the number, and 100 or more show "...",
	 * e.g. 150 shows "...".
	 */
	public void notifyWithCount(int count) {
		if (count <= 0) {
			notifyView.setVisibility(View.GONE);
			return;
		}
		if (count < 100) {
			notifyView.setVisibility(View.VISIBLE);
			notifyView.setText(String.valueOf(count));
		} else {
			notifyView.setVisibility(View.VISIBLE);
			notifyView.setText("...");
		}
	}

}
