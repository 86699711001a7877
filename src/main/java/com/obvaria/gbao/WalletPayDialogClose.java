/*
 * Shows a payment dialog whose number keyboard is a view inside its own layout, with the payee and
 * the amount in bold. The cells of the p_code row show only a mask character, while the characters
 * typed are kept in order in a buffer. When the last cell is filled, the buffer goes to a static
 * callback and is reset, and the dialog is dismissed. The keyboard's close key hides the keyboard,
 * and touching the code row shows it again.
 */
package com.obvaria.gbao;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvaria.gbao.interfaces.KeyboardPressCallback;
import com.obvaria.gbao.interfaces.PassWordCallBack;
import com.obvaria.gbao.utils.ArgumentsCompt;
import com.obvaria.gbao.utils.KeyboardLayout;
import com.obvaria.gbao.utils.MPasswordTextView;
import com.obvaria.gbao.utils.ResourceHelper;

public class WalletPayDialogClose extends DialogFragment {

	public static final String OP = "op";
	public static final String PAYEEAMOUNT = "payeeamount";

	LinearLayout pCode;
	KeyboardLayout keyboard;
	static PassWordCallBack exit;
	/**
	 * Holds the characters actually typed, because the cells display only the mask. inputValid and
	 * delete keep it in step with the cells.
	 */
	StringBuffer sb;

	public static WalletPayDialogClose newInstance(String op,
			String payAmount, PassWordCallBack exit) {
		WalletPayDialogClose f = new WalletPayDialogClose();
		WalletPayDialogClose.exit = exit;
		// Pass payee and amount as arguments.
		Bundle args = new Bundle();
		args.putString(OP, op);
		args.putString(PAYEEAMOUNT, payAmount);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set in onCreate so that it is in place before the dialog is built. The
		// theme is looked up by resource name.
		int style = DialogFragment.STYLE_NO_TITLE, theme = ResourceHelper
				.style2id(getActivity(), "wallet_style"); 
		setStyle(style, theme);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().setCanceledOnTouchOutside(false);

		View view = null;

		view = inflater.inflate(ResourceHelper.layout2id(getActivity(),
				"gbao_wallet_pay_close"), container);

		String op = ArgumentsCompt.getString(getArguments(), OP, "");
		String payAmount = ArgumentsCompt.getString(getArguments(), PAYEEAMOUNT,
				"");

		TextView p_payee = (TextView) view.findViewById(ResourceHelper.id2id(
				getActivity(), "p_payee"));
		TextPaint tp = p_payee.getPaint(); 
		tp.setFakeBoldText(true); 
		p_payee.setText(op+" ");

		TextView p_amount = (TextView) view.findViewById(ResourceHelper.id2id(
				getActivity(), "p_amount"));
		p_amount.getPaint().setFakeBoldText(true); 
		// The amount is prefixed with a yen sign, so "12.00" is shown as "￥12.00".
		p_amount.setText("￥"+payAmount);
		view.findViewById(ResourceHelper.id2id(getActivity(), "p_close"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						WalletPayDialogClose.this.dismiss();
					}
				});

		pCode = (LinearLayout) view.findViewById(ResourceHelper.id2id(
				getActivity(), "p_code"));

		keyboard = (KeyboardLayout) view.findViewById(ResourceHelper.id2id(
				getActivity(), "keyboardLayout"));
		sb = new StringBuffer();
		keyboard.setKeyboardPressCallback(new KeyboardPressCallback() {
			@Override
			public void inputValid(int primaryCode) {
				// The character is appended before any cell is marked, so the buffer and the
				// masked cells grow together.
				sb.append(Character
						.toString((char) primaryCode));
				boolean hasFull = false;
				// Takes the first empty cell and masks it. hasFull becomes true only when that
				// cell is the last one.
				for (int i = 0; i < pCode.getChildCount(); i++) {
					MPasswordTextView textview = (MPasswordTextView) pCode
							.getChildAt(i);
					String old = textview.getTextCode().getText()
							.toString();
					if (!TextUtils.isEmpty(old)) {
						continue;
					}
					if (i == pCode.getChildCount() - 1) {
						hasFull = true;
					}
					textview.getTextCode().setText("●");
					break;
				}
				if (hasFull) {
					exit.getPassword(sb.toString());
					// The buffer is replaced after reporting so that later input starts from
					// empty.
					sb = new StringBuffer();
					WalletPayDialogClose.this.dismiss();
				}

			}

			@Override
			public void delete() {
				// Clears the last non-empty cell, then drops the last buffered character. The
				// length check stops a delete on an empty buffer from throwing.
				for (int i = pCode.getChildCount() - 1; i >= 0; i--) {
					MPasswordTextView textview = (MPasswordTextView) pCode
							.getChildAt(i);
					String old = textview.getTextCode().getText()
							.toString();
					if (!TextUtils.isEmpty(old)) {
						textview.getTextCode().setText("");
						break;
					}
				}
				if(sb.length() != 0)
					sb.deleteCharAt(sb.length() - 1);
			}

			@Override
			public void close() {
				// Only hides the keyboard view; the typed state in the cells and the buffer is
				// kept.
				keyboard.setVisibility(View.GONE);
			}
		});
		//强制弹出
		pCode.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keyboard.setVisibility(View.VISIBLE);
				// Returning false leaves the touch unconsumed, so normal touch handling of the row
				// still runs.
				return false;
			}
		});

		return view;
	}

	public void fixedShow(FragmentActivity activity) {
		fixedShow(activity, toString());
	}

	private void fixedShow(FragmentActivity activity, String tag) {
		if (activity != null && !activity.isFinishing()) {
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();

			ft.add(this, tag);
			// Allowing state loss lets the dialog be added after the activity has saved its state,
			// though the add then is not restored.
			ft.commitAllowingStateLoss();
		} else {
			Log.d("", String.format(
					"activity [%s] is null or is finishing!", activity));
		}
	}

}
