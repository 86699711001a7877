/*
 * Collects a QQ number and a daily contact time range for an order's inspection, then submits both
 * to the server. go() starts the screen in a generic host activity and keeps the caller's callback
 * in a static field. initView wires the title bar, the labels and the time picker, then calls
 * initData, which reloads the order and pre-fills the number from the session user. complete()
 * checks the input and sends it. The static callback fires either after a successful submit or, if
 * that never happens, when the view is destroyed, and it is cleared after firing.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.SelectBtnView;
import com.quararex.mhh.common.widget.TimeSelector;
import com.quararex.mhh.common.widget.TimeSelector_;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_qq_checkmode)
public class QQCheckFragment extends BaseFragment {

	@FragmentArg
	TradeAccount tradeAccount;
	@ViewById
	McTitleBarExt titlebar;
	@ViewById
	TemplateInputView qq_number_edit;
	@ViewById
	SelectBtnView qq_time_select;
	@ViewById
	WarningBar qq_warning;
	private String time, startTime, endTime;
	/**
	 * Static, so the callback given to go() is still there when the fragment instance is created.
	 * Only one pending caller is kept, and a later go() replaces it.
	 */
	private static DefaultSampleCallback callback;

	public static void go(Activity activity, TradeAccount tradeAccount, DefaultSampleCallback parent) {
		GenericFragmentActivity.start(activity, QQCheckFragment_.class, QQCheckFragment_.builder().tradeAccount(tradeAccount).build().getArguments());
		callback = parent;
	}

	@AfterViews
	void initView() {

		titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View leftButton) {
				getActivity().finish();
			}
		});
		titlebar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
				complete();
				return false;
			}
		});
		qq_warning.setText("该联系方式仅作用于验货之用");
		qq_number_edit.setText("QQ号码");
		qq_number_edit.setHint("请输入您的QQ号");
		initData();
		qq_time_select.setTitle("验货时间");
		qq_time_select.setHint("请选择您方便联系的时间");
		qq_time_select.setValueClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the range chosen earlier so the picker reopens on it. Both values are
				// null on the first open.
				new TimeSelector_().show(getFragmentManager(), startTime, endTime, new TimeSelector.TimeSelectorCallback() {
					@Override
					public void onSuccess(String start, String end) {
						startTime = start;
						endTime = end;
						// Example: a start of 09:00 and an end of 18:00 give "每天 09:00-18:00".
						// That text is both the label and the value submitted.
						time = "每天 " + startTime + "-" + endTime;
						qq_time_select.setText(time);

					}
				});
			}
		});
	}

	void initData() {
		if (tradeAccount != null) {
			// Reloads the order by id and replaces tradeAccount with the server copy. The QQ field
			// is then filled from the logged-in user's profile, not from the order.
			ServiceApi.getTradeDetail(tradeAccount.order_id, new MhhReqCallback<TradeAccount>() {
				@Override
				protected void onSuccess(TradeAccount data) {
					tradeAccount = data;
					// The reply can arrive after the view is gone, when the bound view is null.
					if (qq_number_edit != null) {
						qq_number_edit.setValue(Session.UserInfo.u_qq);
					}
				}
			});
		}
	}

	void complete() {
		String qq = qq_number_edit.getValue();
		// Only an exact empty string is rejected, so a value made of spaces passes.
		if (qq.equals("")) {
			App.showToast("请填写您的QQ号");
			return;
		}
		// time is set only by the picker callback, so null means no range was ever chosen.
		if (time == null) {
			App.showToast("请选择您的时间段");
			return;
		}
		// With no order the method returns quietly, with no request and no toast.
		if (tradeAccount != null) {
			// The 1 passed here equals SelectCheckTypeFragment.QQ_CHECK_MODE.
			ServiceApi.setQQCheckTime(getActivity(), tradeAccount.order_id, 1, qq, time, new MhhReqCallback<Object>(getActivity()) {
				@Override
				protected void onSuccess(Object data) {
					// The callback is called here and then cleared, so onDestroyView does not
					// call it a second time.
					callback.onSuccess();
					callback = null;
					getActivity().finish();
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs on any exit, including back and the left button, so the parent is notified even
		// without a submit. The null check skips it when complete() already fired it.
		if (callback != null) {
			callback.onSuccess();
			callback = null;
		}
	}
}
