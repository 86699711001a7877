/*
 * Lets a user pick a reason for cancelling a trade and submit it. Reasons are loaded from the
 * server for the given user type, and an "other reason" entry is appended. A footer with a
 * free-text box is shown only when that last entry is tapped. refund_reason records the choice.
 * refund() checks it, sends the cancel request and, on success, moves the refund activity to the
 * trade-closed screen with the same order id and user type.
 */
package com.quararex.mhh.business.flow.refund;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quararex.mcommon.support.Wrapper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.SimpleArrayAdapter;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_refund_reason)
public class RefundSelectReasonFragment extends BaseFragment {

	@ViewById
	ListView list;

	@FragmentArg
	String orderId;

	@FragmentArg
	int userType;

	private EditText edit_refund_reason = null;
	// null: nothing selected; "": "other reason" selected, text comes from the edit box
	private String refund_reason = null;

	@AfterViews
	void initView() {
		final SimpleArrayAdapter adapter = new SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView>(
				getActivity()) {

			@Override
			protected ItemRefundReasonView build(Context context) {
				return ItemRefundReasonView_.build(context);
			}
		};

		View view_bottom_part = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_select_refund_reason_bottom_part, null);

		edit_refund_reason = (EditText) view_bottom_part
				.findViewById(R.id.edit_refund_reason);

		// The footer is added as not selectable, so taps on the edit box area never reach the item
		// click listener.
		list.addFooterView(view_bottom_part, null, false);
		list.setAdapter(adapter);

		// Shared by both callbacks: the load fills it, and the click handler passes it to select()
		// to move the selection mark.
		final ArrayList<Wrapper<String>> arrayList = new ArrayList<Wrapper<String>>(
				5);

		ServiceApi.getCancelTradeReasonList(userType,
				new MhhReqCallback<List<String>>(this) {

					@Override
					protected void onSuccess(List<String> list) {
						for (String reason : list) {
							arrayList.add(new Wrapper<String>(reason));
						}
						// Appended last, so the click handler finds it by position rather than by
						// text.
						arrayList.add(new Wrapper<String>("其他原因"));
						adapter.addAll(arrayList);
					}
				});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long arg3) {
				Wrapper<String> wrapper = (Wrapper<String>) adapterView
						.getAdapter().getItem(pos);

				select(arrayList, wrapper.value());
				adapter.notifyDataSetChanged();

				// The footer is not counted by getCount(), so getCount()-1 is the appended
				// other-reason row. For example, three server reasons give a count of 4, and that
				// row is at position 3.
				if (pos == adapter.getCount() - 1) {
					edit_refund_reason.setVisibility(View.VISIBLE);
					refund_reason = "";
				} else {
					edit_refund_reason.setVisibility(View.GONE);
					refund_reason = wrapper.value();
				}
			}
		});
	}

	/**
	 * Sets extra true on every entry whose text equals reason and false on the rest, so duplicate
	 * texts are all marked.
	 */
	void select(List<Wrapper<String>> arrayList, String reason) {
		for (Wrapper<String> wrapper : arrayList) {
			if (wrapper.value().equals(reason)) {
				wrapper.setExtra(true);
			} else {
				wrapper.setExtra(false);
			}
		}
	}

	@Click(R.id.back)
	void back() {
		RefundActivity_.mCallback = null;
		getActivity().finish();

	}

	@Click(R.id.refund)
	void refund() {
		if (refund_reason == null) {
			App.showToast("请选择退款原因");
			return;
		}

		String reason = refund_reason;
		// An empty string means the other-reason row was chosen. The typed text is then used, and
		// it must be non-empty and at most 140 chars long, counted by String.length().
		if ("".equals(reason)) {
			reason = edit_refund_reason.getText().toString();
			if (StringUtil.isEmpty(reason)) {
				App.showToast("请输入具体拒绝退款的原因！");
				return;
			}
			if (reason.length() > 140) {
				App.showToast("文字超长，最多输入140个汉字！");
				return;
			}
		}

		String requestTag = ServiceApi.cancelTrade(orderId, reason,
				new MhhReqCallback<Object>(this) {

					@Override
					protected void onSuccess(Object result) {
						Fragment fragment = RefundTradeCloseFragment_.builder()
								.orderId(orderId).userType(userType).build();
						((RefundActivity_) getActivity())
								.gotoFragment(fragment);

					}
				});

		addRequestTag(requestTag);

	}

}
