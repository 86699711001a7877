/*
 * Shows the cancel-reason screen for common-goods orders and sends the cancellation. Reasons load
 * from ServiceApi into an adapter that ends with a "其他原因" row, and a footer holds a text box. A
 * tap stores the choice in refund_reason, and the title-bar menu runs refund() to check it and
 * submit. Only states 1 and 2 are handled. Both send ServiceApi.cancelTradeCommonGoods with the
 * reason and close the activity on success. Back is wired twice, through the title-bar listener
 * and the @Click handler on btnLeft, and both clear RefundActivity_.mCallback before finishing.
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
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 取消交易
 */
@EFragment(R.layout.fragment_cancel_trade)
public class CancelTradeFragmentCommonGoods extends BaseFragment {
	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	WarningBar warningBar;
	@ViewById
	ListView list;

	@FragmentArg
	String orderId;
	@FragmentArg
	int state;
	@FragmentArg
	int userType;

	private EditText edit_refund_reason = null;

	/**
	 * Holds null when nothing is picked and "" while the other row awaits typed text; otherwise it
	 * holds the tapped preset reason.
	 */
	private String refund_reason = null;

	@AfterViews
	void initView() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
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
		SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView> adapter = new SimpleArrayAdapter<Wrapper<String>, ItemRefundReasonView>(
				getActivity()) {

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
		// The footer's text box goes to controlKeyboardLayout from BaseFragment before the footer
		// is attached to the list.
		controlKeyboardLayout(edit_refund_reason);
		list.addFooterView(footerView);
		// // /////////////////////////end init footerview///////////////////////////

		list.setAdapter(adapter);

		// This local shadows the ListView field, which is used below as this.list. The same
		// Wrapper objects go to the adapter, so flags set by select() appear after
		// notifyDataSetChanged.
		final List<Wrapper<String>> list = new ArrayList<Wrapper<String>>(5);

		ServiceApi.getCancelTradeReasonList(userType,
				state == 1, new MhhReqCallback<List<String>>(
						this) {
					@Override
					protected void onSuccess(List<String> rst) {
						for (String reason : rst) {
							list.add(new Wrapper<String>(reason));
						}
						// Because this row is appended last, position adapter.getCount() - 1
						// identifies it. The footer sits one past it at adapter.getCount() and
						// yields a null item.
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
				// Only the footer position has no item, so a tap on it is ignored.
				if (info == null) {
					return;
				}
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
	 * Flags each wrapper whose text equals the tapped value and clears the flag on all others.
	 */
	void select(List<Wrapper<String>> list, String value) {
		for (Wrapper<String> item : list) {
			item.setExtra(item.value().equals(value));
		}
	}

	/**
	 * This is also bound by CancelTradeFragmentCommonGoods_ to any view with id btnLeft in the
	 * layout.
	 */
	@Click(R.id.btnLeft)
	void back() {
		RefundActivity_.mCallback = null;
		getActivity().finish();

	}

	/**
	 * Refuses to submit until a row is picked. When the other row is active, the typed text must
	 * be non-empty and at most 140 chars, counted as String length.
	 */
	void refund() {
		// 判断refund_reason,为空时
		if (refund_reason != null) {
			if (!"".equals(refund_reason)) {// 执行退款流程
				queryCancelTrade(state);
			} else { // refund_reason ==""为输入状态
				String typed = edit_refund_reason.getText().toString();
				if (!StringUtil.isEmpty(typed)) {
					if (typed.length() > 140) {
						App.showToast("文字超长，最多输入140个汉字！");
					} else {
						// The typed text sits in refund_reason only while queryCancelTrade builds
						// the request. Then "" is restored so the next menu tap reads the box
						// again.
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
	 * States 1 and 2 make the same request, and any other value shows a toast and returns without
	 * a tag; for example, state 16 lands in default here.
	 */
	private void queryCancelTrade(int state) {
		String tag = null;
		switch (state) {

		// refund_reason is always non-empty at this point, because refund() calls this method only
		// after that check.
		case 1: /* 未付款，我要取消订单 */
			tag = ServiceApi.cancelTradeCommonGoods(orderId, refund_reason,
					new MhhReqCallback<Object>(this) {
						@Override
						protected void onSuccess(Object obj) {
							App.showToast("取消订单成功");
							getActivity().finish();
						}
					});
			break;
		case 2: /* 已付款，对方未发货 */
			tag = ServiceApi.cancelTradeCommonGoods(orderId, refund_reason,
					new MhhReqCallback<Object>(this) {
						@Override
						protected void onSuccess(Object rst) {
							App.showToast("取消订单成功");
							getActivity().finish();
						}
					});
			break;
		default:
			App.showToast("订单状态错误, 无法取消订单!");
			return;
		}
		// The request tag from cancelTradeCommonGoods is passed to addRequestTag from
		// BaseFragment.
		addRequestTag(tag);
	}
}
