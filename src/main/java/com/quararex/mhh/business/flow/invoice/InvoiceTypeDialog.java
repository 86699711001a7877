/*
 * Dialog that picks an invoice type, ordinary (普通发票) or VAT (增值税发票), from two image options that
 * act as radio buttons. initView marks the type passed to show, the option clicks switch the
 * selectCommon flag, and confirm turns that flag back into one of the two strings for the callback
 * before closing.
 */
package com.quararex.mhh.business.flow.invoice;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.quararex.mhh.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_invoice_type)
public class InvoiceTypeDialog extends DialogFragment {

	public interface InvoiceTypeCallback {
		void onSuccess(String type);
	}

	/**
	 * true means ordinary, false means VAT; confirm maps it to the matching string.
	 */
	private boolean selectCommon = true;
	private String invoiceType;
	private InvoiceTypeCallback cb;

	public void show(FragmentManager fragmentManager, String invoiceType, InvoiceTypeCallback cb) {
		// The fields are set after super.show but before the views exist, because show commits its
		// transaction asynchronously.
		super.show(fragmentManager, null);
		this.invoiceType = invoiceType;
		this.cb = cb;
	}

	public void onCreate(Bundle savedInstanceState) {
		int style = DialogFragment.STYLE_NO_FRAME, theme = R.style.ThemeDialog;
		setStyle(style, theme);
		super.onCreate(savedInstanceState);
	}

	@ViewById
	ImageView invoice_type_common;
	@ViewById
	ImageView invoice_type_tax;

	@AfterViews
	void initView() {

		// Only the exact VAT string starts with VAT selected; null or any other value starts with
		// ordinary selected.
		if ("增值税发票".equals(invoiceType)) {
			invoice_type_tax.setImageResource(R.drawable.icon_list_choose_on);
			invoice_type_common.setImageResource(R.drawable.icon_list_choose);
			selectCommon = false;
		} else {
			invoice_type_tax.setImageResource(R.drawable.icon_list_choose);
			invoice_type_common.setImageResource(R.drawable.icon_list_choose_on);
			selectCommon = true;
		}
	}

	@Click(R.id.invoice_type_tax)
	void selectTaxInvoice() {
		invoice_type_tax.setImageResource(R.drawable.icon_list_choose_on);
		invoice_type_common.setImageResource(R.drawable.icon_list_choose);
		selectCommon = false;
	}

	@Click(R.id.invoice_type_common)
	void selectCommonInvoice() {
		invoice_type_tax.setImageResource(R.drawable.icon_list_choose);
		invoice_type_common.setImageResource(R.drawable.icon_list_choose_on);
		selectCommon = true;
	}

	@Click(R.id.cancel_invoice)
	void cancel() {
		this.dismiss();
	}

	@Click(R.id.btn_invoice_submit)
	void confirm() {
		// The result is always one of these two strings, whatever type was passed in.
		invoiceType = selectCommon ? "普通发票" : "增值税发票";
		if (cb != null) {
			cb.onSuccess(invoiceType);
		}
		this.dismiss();
	}
}
