/*
 * Edits the postal address that invoices are mailed to. The screen starts filled from an optional
 * InvoiceMailAddress argument. Saving checks that each of the five fields is non-empty, posts the
 * address as JSON, and on success returns the field texts to the caller and finishes. The go
 * overloads start it inside GenericFragmentActivity with request code SAVE_MAIL_ADDRESS, so the
 * caller gets the result through its own result callback.
 */
package com.quararex.mhh.business.flow.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.InvoiceMailAddress;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_invoice_address)
public class InvoiceMailAddressFragment extends BaseFragment {
	/**
	 * Intent extra keys for the result that setResult builds, one for each edited field.
	 */
	public static final String MAIL_NAME = "MAIL_NAME";
	public static final String MAIL_PHONE = "MAIL_PHONE";
	public static final String MAIL_PROVINCE = "MAIL_PROVINCE";
	public static final String MAIL_STREET = "MAIL_STREET";
	public static final String MAIL_ADDRESS = "MAIL_ADDRESS";
	public static final int SAVE_MAIL_ADDRESS = 10;

	public static void go(Activity from) {
		// Building a fragment only to read its argument bundle gives an empty bundle, and the
		// hosting activity then creates its own instance from that bundle.
		Bundle data = InvoiceMailAddressFragment_.builder().build().getArguments();
		GenericFragmentActivity.startForResult(from, SAVE_MAIL_ADDRESS, InvoiceMailAddressFragment_.class, data);
	}

	public static void go(Fragment from) {
		Bundle data = InvoiceMailAddressFragment_.builder().build().getArguments();
		GenericFragmentActivity.startForResult(from, SAVE_MAIL_ADDRESS, InvoiceMailAddressFragment_.class, data);
	}

	public static void go(Activity from, InvoiceMailAddress mailAddress) {
		// The given address goes into the argument bundle and is read back into the mailAddress
		// field to fill the form.
		Bundle data = InvoiceMailAddressFragment_.builder().mailAddress(mailAddress).build().getArguments();
		GenericFragmentActivity.startForResult(from, SAVE_MAIL_ADDRESS, InvoiceMailAddressFragment_.class, data);
	}

	public static void go(Fragment from, InvoiceMailAddress mailAddress) {
		Bundle data = InvoiceMailAddressFragment_.builder().mailAddress(mailAddress).build().getArguments();
		GenericFragmentActivity.startForResult(from, SAVE_MAIL_ADDRESS, InvoiceMailAddressFragment_.class, data);
	}

	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	ImageView btnLeft;
	@ViewById
	LinearLayout make_sure;
	@ViewById
	EditText mail_name;
	@ViewById
	EditText mail_phone;
	@ViewById
	EditText mail_province;
	@ViewById
	EditText mail_street_address;
	@ViewById
	EditText mail_address_detail;

	@FragmentArg
	InvoiceMailAddress mailAddress;

	@AfterViews
	void initView() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// Leaves without calling setResult, so the caller gets no address data.
				getActivity().finish();
			}
		});

		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				btnMakeMailAddress();
				return false;
			}
		});
		// The form is filled only when both name and phone are present; province, street and
		// detail are copied even if they are null.
		if (mailAddress != null && mailAddress.addressee != null && mailAddress.addressee_phone != null) {

			mail_name.setText(mailAddress.addressee);
			// Moves the cursor to the end of the filled-in name.
			mail_name.setSelection(mailAddress.addressee.length());
			mail_phone.setText(mailAddress.addressee_phone);
			mail_province.setText(mailAddress.province_name);
			mail_street_address.setText(mailAddress.town_street_name);
			mail_address_detail.setText(mailAddress.address);
		} else {
			mail_name.setText("");
			mail_phone.setText("");
			mail_province.setText("");
			mail_street_address.setText("");
			mail_address_detail.setText("");
		}
	}

	private void btnMakeMailAddress() {
		String msg = null;
		// The checks run in order, so only the first empty field is reported; for example, with a
		// name but an empty phone, only the phone toast appears and no request is sent. A value
		// made only of spaces is not empty and passes.
		if ("".equals(mail_name.getText().toString())) {
			msg = "收货人不能为空";
			ToastUtil.show(getActivity(), msg);
			return;
		} else if ("".equals(mail_phone.getText().toString())) {
			msg = "联系手机不能为空";
			ToastUtil.show(getActivity(), msg);
			return;
		} else if ("".equals(mail_province.getText().toString())) {
			msg = "所在地区不能为空";
			ToastUtil.show(getActivity(), msg);
			return;
		} else if ("".equals(mail_street_address.getText().toString())) {
			msg = "街道不能为空";
			ToastUtil.show(getActivity(), msg);
			return;
		} else if ("".equals(mail_address_detail.getText().toString())) {
			msg = "详细地址不能为空";
			ToastUtil.show(getActivity(), msg);
			return;
		}

		// A new local object that hides the mailAddress argument field, so the original argument
		// is never changed.
		InvoiceMailAddress mailAddress = new InvoiceMailAddress();
		mailAddress.addressee = mail_name.getText().toString();
		mailAddress.addressee_phone = mail_phone.getText().toString();
		mailAddress.province_name = mail_province.getText().toString();
		mailAddress.town_street_name = mail_street_address.getText().toString();
		mailAddress.address = mail_address_detail.getText().toString();

		Map<String, String> params = new HashMap<String, String>();
		// The whole address is sent as one JSON string under mail_address, using the app-wide Gson
		// instance.
		params.put("mail_address", App.getInstance().gson.toJson(mailAddress));
		params.put("src_code", "10");

		MhhHttp.postForm("https://api.example/gate/usercenter/modifyUserCenterInfo", params, new MhhReqCallback<Object>() {

			@Override
			protected void onSuccess(Object data) {
				// The response can arrive after the fragment has left its activity; in that case
				// nothing is shown or returned.
				if (getActivity() == null) {
					return;
				}

				ToastUtil.show(getActivity(), "邮寄地址保存成功");
				// The result must be set before finish so the caller receives it.
				setResult();
				getActivity().finish();
			}
		});

	}

	private void setResult() {
		Intent intent = new Intent();
		// Reads the field texts again at this point, not from the object that was posted.
		intent.putExtra(MAIL_NAME, mail_name.getText().toString());
		intent.putExtra(MAIL_PHONE, mail_phone.getText().toString());
		intent.putExtra(MAIL_PROVINCE, mail_province.getText().toString());
		intent.putExtra(MAIL_STREET, mail_street_address.getText().toString());
		intent.putExtra(MAIL_ADDRESS, mail_address_detail.getText().toString());
		getActivity().setResult(Activity.RESULT_OK, intent);
	}
}
