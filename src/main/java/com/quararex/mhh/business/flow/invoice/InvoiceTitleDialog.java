/*
 * Dialog that picks an invoice title, either personal or a company name typed in. The starting
 * mode comes from the title passed to show. The two option images act as radio buttons that also
 * enable or disable the text field, and selectCompany records which one is chosen. Confirm checks
 * the choice and hands the resulting title to the callback before closing.
 */
package com.quararex.mhh.business.flow.invoice;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mhh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_invoice_title)
public class InvoiceTitleDialog extends DialogFragment {

	public interface InvoiceTitleCallback {
		void onSuccess(String invoice_title);
	}

	/**
	 * True when the company option is chosen, and confirm then reads the typed title; false means
	 * the fixed personal title is returned.
	 */
	private boolean selectCompany = false;
	private String invoiceTitle;
	private InvoiceTitleCallback cb;

	/**
	 * The title and callback are plain fields rather than arguments, so they are lost if the
	 * dialog is recreated; confirm then only closes the dialog.
	 */
	public void show(FragmentManager fragmentManager, String invoiceTitle, InvoiceTitleCallback cb) {
		// show commits its transaction asynchronously, so these two fields are set before the
		// dialog's views are built and before initView reads invoiceTitle.
		super.show(fragmentManager, null);
		this.invoiceTitle = invoiceTitle;
		this.cb = cb;
	}

	public void onCreate(Bundle savedInstanceState) {
		int style = DialogFragment.STYLE_NO_FRAME, theme = R.style.ThemeDialog;
		// Style and theme have to be set before super.onCreate so they apply when the dialog is
		// created.
		setStyle(style, theme);
		super.onCreate(savedInstanceState);
	}

	@ViewById
	ImageView invoice_title_person;
	@ViewById
	ImageView invoice_title_company;

	@AfterViews
	void initView() {
		// A null title or the personal title 个人 starts in personal mode; any other value is
		// treated as a company name and put into the text field.
		if (invoiceTitle == null || "个人".equals(invoiceTitle)) {
			invoice_title_person.setImageResource(R.drawable.icon_list_choose_on);
			invoice_title_company.setImageResource(R.drawable.icon_list_choose);
			tv_invoice_title.setEnabled(false);
			tv_invoice_title.setFocusableInTouchMode(false);
			selectCompany = false;
		} else {
			invoice_title_person.setImageResource(R.drawable.icon_list_choose);
			invoice_title_company.setImageResource(R.drawable.icon_list_choose_on);
			tv_invoice_title.setText(invoiceTitle);
			tv_invoice_title.setEnabled(true);
			tv_invoice_title.setFocusableInTouchMode(true);
			tv_invoice_title.requestFocus(tv_invoice_title.getText().length());
			selectCompany = true;
		}
	}

	@Click(R.id.invoice_title_person)
	void selectPersonalInvoice() {
		// person
		invoice_title_person.setImageResource(R.drawable.icon_list_choose_on);
		invoice_title_company.setImageResource(R.drawable.icon_list_choose);
		// The typed text is kept but the field is locked, so switching back to company restores
		// it.
		tv_invoice_title.setEnabled(false);
		tv_invoice_title.setFocusableInTouchMode(false);
		selectCompany = false;
	}

	@ViewById
	EditText tv_invoice_title;
	@Click(R.id.invoice_title_company)
	void selectCompanyInvoice() {
		// company
		invoice_title_person.setImageResource(R.drawable.icon_list_choose);
		invoice_title_company.setImageResource(R.drawable.icon_list_choose_on);
		tv_invoice_title.setEnabled(true);
		tv_invoice_title.setFocusableInTouchMode(true);
		tv_invoice_title.requestFocus(tv_invoice_title.getText().length());
		selectCompany = true;
	}

	@Click(R.id.cancel_invoice)
	void cancel() {
		this.dismiss();
	}

	@Click(R.id.btn_invoice_submit)
	void confirm() {
		if (selectCompany) {
			invoiceTitle = tv_invoice_title.getText().toString();
			// An empty company name shows a toast and leaves the dialog open; text made only of
			// spaces is accepted.
			if(invoiceTitle.equals("")){
				ToastUtil.show(getActivity(), "公司抬头不能为空");
				return;
			}
		} else {
			// Personal mode always returns this fixed text, whatever is in the field.
			invoiceTitle = "个人";
		}
		// No callback means confirm only closes the dialog.
		if (cb != null) {
			cb.onSuccess(invoiceTitle);
		}
		this.dismiss();
	}
}
