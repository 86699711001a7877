/*
 * Shows a payment dialog with the payee and amount, collects a code through a separate soft
 * keyboard one character per child cell of the p_code row, and passes the joined characters to a
 * static callback. newInstance stores the two strings as arguments and sets the callback.
 * onCreateView fills the views and pins the window to the top of the screen. onStart then builds
 * the keyboard in showKeyBoard and routes its back key to closeAll. The keyboard's onKey fills or
 * clears cells, and once the last cell is filled it reports the code and closes both the dialog
 * and the keyboard.
 */
package com.obvaria.gbao;

import android.content.DialogInterface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvaria.gbao.interfaces.PassWordCallBack;
import com.obvaria.gbao.utils.ArgumentsCompt;
import com.obvaria.gbao.utils.KeyboardUtil;
import com.obvaria.gbao.utils.MPasswordTextView;
import com.obvaria.gbao.utils.ResourceHelper;

public class WalletPayDialog extends DialogFragment {

	public static final String OP = "op";
	public static final String PAYEEAMOUNT = "payeeamount";

	LinearLayout pCode;
	KeyboardUtil keyboard;
	/**
	 * Static, so every newInstance call replaces the callback seen by all instances of this
	 * dialog; the argument Bundle carries only the two strings.
	 */
	static PassWordCallBack exit;

	/**
	 * op ends up in the payee view and payAmount in the amount view; a missing key reads back as
	 * an empty string in onCreateView.
	 */
	public static WalletPayDialog newInstance(String op, String payAmount,
			PassWordCallBack exit) {
		WalletPayDialog f = new WalletPayDialog();
		WalletPayDialog.exit = exit;
		// Pass payee and amount as arguments.
		Bundle args = new Bundle();
		args.putString(OP, op);
		args.putString(PAYEEAMOUNT, payAmount);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature is requested here, before the returned view becomes the dialog's
		// content.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCanceledOnTouchOutside(false);

		View view = null;

		view = inflater.inflate(ResourceHelper.layout2id(getActivity(),
				"gbao_wallet_pay"), container);

		String op = ArgumentsCompt.getString(getArguments(), OP, "");
		String payAmount = ArgumentsCompt.getString(getArguments(), PAYEEAMOUNT,
				"");

		TextView p_payee = (TextView) view.findViewById(ResourceHelper.id2id(
				getActivity(), "p_payee"));
		p_payee.setText(op);

		TextView p_amount = (TextView) view.findViewById(ResourceHelper.id2id(
				getActivity(), "p_amount"));
		p_amount.setText(payAmount);
		view.findViewById(ResourceHelper.id2id(getActivity(), "p_close"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						closeAll();
					}
				});

		pCode = (LinearLayout) view.findViewById(ResourceHelper.id2id(
				getActivity(), "p_code"));

		// The window goes to the top with a 20 px offset, full width, and a height of 250 dp
		// converted to pixels, so density 2.0 gives 500 px.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();

		window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		lp.y = 20;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = (int) (250 * dm.density);
		lp.gravity = Gravity.TOP;

		window.setAttributes(lp);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		showKeyBoard();
		// keyboard is only assigned inside showKeyBoard, so that call must come first. Returning
		// true consumes every key sent to the keyboard dialog, not just back.
		keyboard.getKeyboardDialog().setOnKeyListener(
				new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							closeAll();
						}
						return true;
					}
				});

	}

	public void fixedShow(FragmentActivity activity) {
		// toString() serves as the fragment tag, so each instance is added under its own tag.
		fixedShow(activity, toString());
	}

	private void fixedShow(FragmentActivity activity, String tag) {
		if (activity != null && !activity.isFinishing()) {
			FragmentTransaction ft = activity.getSupportFragmentManager()
					.beginTransaction();

			ft.add(this, tag);
			// Allowing state loss lets the dialog be added even after the activity has saved its
			// state, at the cost of the add not being restored.
			ft.commitAllowingStateLoss();
		} else {
			Log.d("", String.format(
					"activity [%s] is null or is finishing!", activity));
		}
	}

	/**
	 * The null check covers a close that happens before onStart has created the keyboard.
	 */
	private void closeAll() {
		dismiss();
		if (keyboard != null) {
			keyboard.closeSoftKeyBoard();
		}
	}

	private void showKeyBoard() {
		keyboard = new KeyboardUtil(getActivity(),
				new KeyboardView.OnKeyboardActionListener() {
					@Override
					public void swipeUp() {
					}

					@Override
					public void swipeRight() {
					}

					@Override
					public void swipeLeft() {
					}

					@Override
					public void swipeDown() {
					}

					@Override
					public void onText(CharSequence text) {
					}

					@Override
					public void onRelease(int primaryCode) {
					}

					@Override
					public void onPress(int primaryCode) {
						// -100 is the keyboard's custom close key
						if (primaryCode == -100
								|| primaryCode == Keyboard.KEYCODE_DELETE
								|| primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
							keyboard.getKeyboardView().setPreviewEnabled(false);
						} else {
							keyboard.getKeyboardView().setPreviewEnabled(true);
						}
					}

					@Override
					public void onKey(int primaryCode, int[] keyCodes) {
						if (primaryCode == Keyboard.KEYCODE_DELETE) {
							// Scans from the last cell backwards and clears the first non-empty
							// one, which removes the most recently typed character.
							for (int i = pCode.getChildCount() - 1; i >= 0; i--) {
								MPasswordTextView textview = (MPasswordTextView) pCode
										.getChildAt(i);
								String old = textview.getTextCode().getText()
										.toString();
								if (!TextUtils.isEmpty(old)) {
									textview.getTextCode().setText("");
									return;
								}
							}
						} else if (primaryCode == -100) {
							closeAll();
						} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
							// mode change key is ignored
						} else {
							// Any other code is taken as a character code, so code 49 becomes "1".
							String newValue = Character
									.toString((char) primaryCode);
							boolean hasFull = false;
							// Filled cells are skipped and the new character goes into the first
							// empty cell. hasFull is set only when that cell is the last one, so
							// with six cells the sixth character triggers the submit.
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
								textview.getTextCode().setText(newValue);
								break;
							}
							if (hasFull) {
								// The cells hold the plain characters, so joining them in order
								// rebuilds the entered code.
								StringBuffer sb = new StringBuffer();
								for (int i = 0; i < pCode.getChildCount(); i++) {
									MPasswordTextView textview = (MPasswordTextView) pCode
											.getChildAt(i);
									String old = textview.getTextCode()
											.getText().toString();
									sb.append(old);
								}
								// The callback must have been set through newInstance before the
								// code is completed.
								exit.getPassword(sb.toString());
								closeAll();
							}
						}
					}
				});
	}

}
