/*
 * Confirms or rejects a login started by scanning a QR code, using the uuid and cxt passed in the
 * intent. On open it reports status "1" through qrlogging_z. The login button calls qrlogging_d
 * and finishes on success. Cancel, the title bar's left button and the back key report status "2"
 * and finish on success. When any of these requests fails, the server's message is logged and
 * shown as a toast.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseDataAcivity;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.NoDataBean;
import com.quararex.mhh.model.ScanBean;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 扫码登录
 */
@EActivity(R.layout.activity_scan_login)
public class ScanLoginActivity extends BaseDataAcivity {

	@ViewById McTitleBarExt titleBar;
	@ViewById Button btn_scan_login;
	@ViewById Button btn_scan_cancel;
	private Context mContext;
	private String uuid;
	private String cxt;

	@AfterViews
	void initView() {
		mContext = this;
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				cancel();
			}
		});
		uuid = getIntent().getStringExtra("uuid");
		cxt = getIntent().getStringExtra("cxt");
		btn_scan_login.setOnClickListener(view -> qrlogin());
		btn_scan_cancel.setOnClickListener(view -> cancel());
		// Runs only after uuid and cxt have been read, since the request sends both.
		qrlogging_z();
	}

	/**
	 * 扫码登录statu为1
	 */
	private void qrlogging_z() {
		ServiceApi.qrlogging_z(this, uuid, cxt, "1", new MhhReqCallback<ScanBean>() {
			@Override
			protected void onSuccess(ScanBean response) {

			}

			@Override
			public void onFailure(ServiceException se) {
				// The base failure handling runs first; the server message is then both logged and
				// shown to the user.
				super.onFailure(se);
				L.d("van--", se.getReturnMessage());
				ToastUtil.showToast(se.getReturnMessage());
			}
		});
	}

	private void qrlogin() {
		ServiceApi.qrlogging_d(this, uuid, cxt, new MhhReqCallback<NoDataBean>() {
			@Override
			protected void onSuccess(NoDataBean response) {
				L.d("van--", "===" + response);
				finish();
			}

			@Override
			public void onFailure(ServiceException se) {
				super.onFailure(se);
				L.d("van--", se.getReturnMessage());
				ToastUtil.showToast(se.getReturnMessage());
			}
		});
	}

	private void cancel() {
		ServiceApi.qrlogging_z(this, uuid, cxt, "2", new MhhReqCallback<ScanBean>() {
			@Override
			protected void onSuccess(ScanBean response) {
				finish();
			}

			@Override
			public void onFailure(ServiceException se) {
				super.onFailure(se);
				L.d("van--", se.getReturnMessage());
				ToastUtil.showToast(se.getReturnMessage());
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first and can already finish the activity; the cancel request
		// is still sent afterwards.
		super.onBackPressed();
		//退出界面的时候重置扫描状态为取消登录
		cancel();
	}

	@Override
	public void onRespSuccess(String msg, int code) {
		// Code 1015 shows the cancel-success toast and 1016 the login-success toast, and each then
		// finishes; any other code does nothing.
		switch (code) {
			case 1015:
				ToastUtil.showToast("取消登录成功");
				finish();
				break;
			case 1016:
				ToastUtil.showToast("扫码登录成功");
				finish();
				break;
		}
	}
}
