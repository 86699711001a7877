/*
 * Second step of the seller's refund handling. It shows a prompt whose two-hour limit is in red.
 * On confirm, it asks the server to start verification for the order, then moves the refund
 * activity to step three with the same order id.
 */
package com.quararex.mhh.business.flow.refund;

import android.support.v4.app.Fragment;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_refund_seller_step2)
public class RefundSellerStep2Fragment extends BaseFragment {

	@ViewById
	TitleBar titleBar;

	@FragmentArg
	String orderId;

	@ViewById
	Button confirm;

	@ViewById
	TextView prompt;

	@AfterViews
	void initView() {
		initTitleBar(titleBar);

		prompt.setText(Html
				.fromHtml("确认账号后，您的账号将被解冻，请确保在<font color=\"#ff0000\">２小时</font>内完成验号，逾期不操作，账号重新冻结，自动同意退款。"));
	}

	@Click
	void confirm() {
		String requestTag = ServiceApi.refundSellerStartVerify(orderId,
				new MhhReqCallback<Object>(this) {

					@Override
					protected void onSuccess(Object result) {
						Fragment fragment = RefundSellerStep3Fragment_
								.builder().orderId(orderId).build();

						((RefundActivity_) getActivity())
								.gotoFragment(fragment);
					}

				});

		// The request tag is registered with BaseFragment, as in the other refund screens in this
		// package.
		addRequestTag(requestTag);
	}
}
