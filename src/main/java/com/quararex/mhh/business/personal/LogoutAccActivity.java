/*
 * Handles account closure. Once the views are bound, it shows the real-name details from the
 * server. The logout button validates the name and ID fields, fetches the wallet balance, and then
 * either asks the user to withdraw first or closes the account directly. Closure sends the typed
 * name and ID number. On success it posts a logout event on the default EventBus, logs the session
 * out and finishes the screen.
 */
package com.quararex.mhh.business.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quararex.mcommon.util.DebounceExector;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.ThreadUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.acc.AccBalance;
import com.quararex.mhh.model.acc.AccIDBean;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_logout)
public class LogoutAccActivity extends BaseActivity {

	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	EditText edit_name,edit_numb;
	@ViewById
	TextView tv_realName,tv_idNo;
	@ViewById
	Button btn_logout;

	@AfterViews
	void initView() {
		titleBar.setOnLeftBtnClickListener(v -> goFinishAct());
		btn_logout.setOnClickListener(v -> checkData());
		
		getRealNameDetail();
	}
	
	private void getRealNameDetail() {
		ServiceApi.getRealNameDetail(this, new MhhReqCallback<AccIDBean>() {
			@Override
			protected void onSuccess(AccIDBean result) {
				// Each label is overwritten only when its matching field in the result is
				// non-empty; otherwise it keeps its layout text.
				if (StringUtil.isNotEmpty(result.name)) {
					tv_realName.setText("真实姓名：" + result.name);
				}
				if (StringUtil.isNotEmpty(result.identityNo)) {
					tv_idNo.setText("证件号码：" + result.identityNo);
				}
			}
		});
	}

	/**
	 * The name is checked before the number, so only the first missing field is reported, and both
	 * are trimmed so whitespace-only input counts as blank.
	 */
	private void checkData() {
		String message="";
		if(StringUtil.isBlank(edit_name.getText().toString().trim()))
			message="请您证件上的姓名";
		else if(StringUtil.isBlank(edit_numb.getText().toString().trim()))
			message="请您证件上的号码";
		else{
			ServiceApi.getGbaobalance(this, new MhhReqCallback<AccBalance>() {
				@Override
				protected void onSuccess(AccBalance result) {
					checkBalance(result.balance);
				}
			});
			// Returning here keeps the valid path away from showMessage, and the balance reply
			// continues the flow in checkBalance.
			return;
		}
		showMessage(message);
	}
	
	/**
	 * The balance string is parsed as a whole integer, so any positive amount, even "1", leads to
	 * the withdraw-or-continue dialog, while zero or less closes the account at once.
	 */
	public void checkBalance(String tv) {
		int balance = Integer.parseInt(tv);
		if (balance > 0)
			dialogQb(tv);
		else
			destroyAcc();
	}

	/**
	 * The dialog shows the balance divided by 100, so "1250" appears as 12.5; the first button
	 * opens the wallet and the second closes the account whatever the balance.
	 */
	private void dialogQb(String qb_balance) {
		new PublicDialog(this, "温馨提示", "先提现", v -> {
			goWallet();
		}, "不要了，直接注销", v -> {
			destroyAcc();
		}, "钱包余额："+Double.parseDouble(qb_balance)/100, null).show();
	}

	private void destroyAcc() {
		// The fields are read again here, so any edits made while the balance dialog was open are
		// what get sent.
		String name = edit_name.getText().toString().trim(), numb = edit_numb.getText().toString().trim();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("realName", name);
		map.put("idCard", numb);
		ServiceApi.destroyAcc(this, map, new MhhReqCallback<String>() {
			@Override
			protected void onSuccess(String result) {
				showMessage("注销成功");
				EventBus.getDefault().post("event_logout_success");
				logout();
			}
			
			@Override
			public void onFailure(ServiceException ex) {
				showMessage(ex.getReturnMessage());
			}
		});
	}

	/**
	 * Finishing waits for the logout callback, so the screen stays open until ServiceGHomeApi
	 * reports back.
	 */
	private void logout() {
		ServiceGHomeApi.logout(this, new ServiceGHomeApi.LogoutCallback() {

			@Override
			public void callback() {
				goFinishAct();
			}

		});
	}

	/**
	 * 前往钱包
	 */
	private void goWallet() {
		// The wallet task goes through a DebounceExector built with 1000, and its body is handed
		// to ThreadUtil.runOnUiThread with this activity before GBaoServiceApi is built.
		DebounceExector debounceExector = new DebounceExector(1000);
		debounceExector.execute(new Runnable() {

			@Override
			public void run() {
				ThreadUtil.runOnUiThread(LogoutAccActivity.this, new Runnable() {

					@Override
					public void run() {
						GBaoServiceApi module = new GBaoServiceApi(LogoutAccActivity.this);
						module.wallet();
					}
				});
			}
		});
	}
}
