/*
 * Shows the screen where the user picks a reason for cancelling an order, then sends the
 * cancellation. initView wires the title bar and loads reasons from ServiceApi into an adapter.
 * The adapter ends with a "其他原因" row, and a footer holds a free-text box. A tap stores the pick in
 * refund_reason. The menu action runs refund(), which checks the pick and calls queryCancelTrade;
 * there the state fragment argument picks one of three ServiceApi calls. Between taps,
 * refund_reason is null when nothing is picked, "" while the other-reason row is active, and
 * otherwise the text of a preset reason.
 */
package com.quararex.mhh.business.flow.refund;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quararex.mcommon.support.Wrapper;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 取消交易
 */
@EFragment(R.layout.fragment_cancel_trade)
public class CancelTradeFragmentAccount extends BaseFragment {
	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	WarningBar warningBar;
	@ViewById
	ListView list;

	/**
	 * orderId, state and userType come from the fragment arguments before initView runs; state
	 * picks both the reason list (via state == 1) and the cancel request.
	 */
	@FragmentArg
	String orderId;
	@FragmentArg
	int state;
	@FragmentArg
	int userType;

	private EditText edit_refund_reason = null;

	/**
	 * Holds null until a row is tapped, "" while the other-reason row is selected, and otherwise
	 * the text of the tapped preset row.
	 */
	private String refund_reason = null;

	@AfterViews
	void initView() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				// Clears the static callback held by RefundActivity_ before finishing the host
				// activity.
				RefundActivity_.mCallback = null;
				getActivity().finish();

			}
		});
		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
				refund();
				return false;
			}
		});

		warningBar
				.setText("提醒: 如已付款, 取消订单成功后货款将退到您的钱包, 您可以到\"我->钱包\"查看钱包余额.");
		SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView> adapter = 
				new SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView>(getActivity()) {

			@Override
			protected ItemRefundReasonView build(Context context) {
				return ItemRefundReasonView_.build(context);
			}
		};

		// ////////////////////////start init footerview//////////////////////////
		View footerView = getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_select_refund_reason_bottom_part,
						null);
		edit_refund_reason = (EditText) footerView
				.findViewById(R.id.edit_refund_reason);
		// addFooterView(View) registers the footer with no data item, so the wrapping adapter's
		// getItem returns null at the footer position; the click handler depends on that null.
		list.addFooterView(footerView);
		// /////////////////////////end init footerview///////////////////////////

		list.setAdapter(adapter);

		// This local shadows the ListView field, which is reached below as this.list. It holds the
		// same Wrapper objects passed to the adapter, so flags set by select() show up in the
		// rows.
		final List<Wrapper<String>> list = new ArrayList<Wrapper<String>>(5);

		ServiceApi.getCancelTradeReasonList(userType,
				state == 1, new MhhReqCallback<List<String>>(
						this) {
					@Override
					protected void onSuccess(List<String> rst) {
						for (String reason : rst) {
							list.add(new Wrapper<String>(reason));
						}
						// The extra row is appended last, and the click handler finds it by
						// position. Example: three server reasons give an adapter count of 4, with
						// positions 0–2 as presets, 3 as the other row and 4 as the footer.
						list.add(new Wrapper<String>("其他原因"));
						adapter.addAll(list);
					}
				});

		this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Wrapper<String> info = (Wrapper<String>) parent.getAdapter()
						.getItem(position);
				// Only the footer row yields a null item, so a tap on the text area changes
				// nothing.
				if (info == null) {
					return;
				}
				// Only the tapped value is flagged; notifyDataSetChanged then redraws every row
				// with its new flag.
				select(list, info.value());
				adapter.notifyDataSetChanged();

				// 如果是"其他原因"
				if (position == adapter.getCount() - 1) { // 打开输入
					edit_refund_reason.setVisibility(View.VISIBLE);
					refund_reason = "";

				} else { // 隐藏
					edit_refund_reason.setVisibility(View.GONE);
					refund_reason = info.value();

				}
			}

		});
	}

	/**
	 * Sets each wrapper's extra flag to whether its text equals value, so rows with identical text
	 * would all be marked.
	 */
	void select(List<Wrapper<String>> list, String value) {
		for (Wrapper<String> item : list) {
			item.setExtra(item.value().equals(value));
		}
	}

	/**
	 * Has three outcomes: a toast when nothing is picked, a direct submit for a preset reason, or
	 * a check of the text box while the other row is active. Typed text must be non-empty and at
	 * most 140 chars.
	 */
	void refund() {
		// 判断refund_reason,为空时
		if (refund_reason != null) {
			if (!"".equals(refund_reason)) {// 执行退款流程
				queryCancelTrade(state);
			} else { // refund_reason ==""为输入状态
				// The "" marker is kept, so every tap on the menu reads and validates the text box
				// again.
				String typed = edit_refund_reason.getText().toString();
				if (!StringUtil.isEmpty(typed)) {
					// The limit counts String length in UTF-16 units, so 140 Chinese characters
					// pass and 141 are rejected.
					if (typed.length() > 140) {
						App.showToast("文字超长，最多输入140个汉字！");
					} else {
						refund_reason = typed;
						queryCancelTrade(state);// 若输入字符合法，执行退款流程
						refund_reason = "";
					}
				} else {
					App.showToast("请输入具体取消订单的原因！");
				}
			}
		} else {
			App.showToast("请选择取消原因");
		}
	}

	/**
	 * 取消订单:退款
	 * 
	 * @param state
	 */
	private void queryCancelTrade(int state) {
		String tag = null;
		// For an unknown state, the code shows a toast and returns before addRequestTag, so no tag
		// is recorded.
		switch (state) {

		case 1: /* 1未付款，我要取消订单 */
			// For an unpaid order, closeTrade is called without refund_reason, and success
			// finishes the activity.
			tag = ServiceApi.closeTrade(orderId, new MhhReqCallback<Object>(
					this) {
				@Override
				protected void onSuccess(Object obj) {

					getActivity().finish();
				}
			});
			break;
		case 2: /* 2已付款，对方未发货 */
		case 16:/* 16已付款，对方未发货 */
			// For states 2 and 16, the chosen reason is sent with the fixed integer argument, and
			// success opens TradeStatusFragment for the order. This callback is built from the
			// activity, not the fragment.
			tag = ServiceApi.cancelPayedOrder(getActivity(),
					Integer.valueOf("10"), orderId, refund_reason,
					new MhhReqCallback<Object>(getActivity()) {
						@Override
						protected void onSuccess(Object rst) {
							TradeStatusFragment
									.go(getActivity(), orderId,
											new DefaultSampleCallback());
						}
					});
			break;
		case 21:
			// State 21 cancels with the reason through cancelTrade, and on success it also shows
			// the trade status.
			tag = ServiceApi.cancelTrade(orderId, refund_reason,
					new MhhReqCallback<Object>(this) {
						@Override
						protected void onSuccess(Object rst) {
							TradeStatusFragment
									.go(getActivity(), orderId,
											new DefaultSampleCallback());
						}
					});
			break;
		default:
			App.showToast("订单状态错误, 无法取消订单!");
			return;

		}
		// The tag returned by whichever ServiceApi call ran is handed to addRequestTag from
		// BaseFragment.
		addRequestTag(tag);
	}
}
