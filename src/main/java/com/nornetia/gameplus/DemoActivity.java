/*
 * Demo screen that exercises the GamePlus SDK: each button calls one SDK entry point with fixed
 * sample arguments and reports the outcome in a toast. Initialisation runs in onCreate before any
 * button is wired, so every call made from a click comes after it. Callbacks that change the login
 * state post a code through sendMessage to mHandler. Its handleMessage reloads the user text from
 * shared preferences and shows the demo panel. The login style radios write the static Assembly
 * flags that the login and upgrade buttons read on every click.
 */
package com.nornetia.gameplus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nornetia.gameplus.callback.ConfigurationCallback;
import com.nornetia.gameplus.callback.GetTicketCallback;
import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.callback.LogoutCallback;
import com.nornetia.gameplus.callback.PayCallback;
import com.nornetia.gameplus.callback.my_activateCallback;
import com.nornetia.gameplus.config.Assembly;
import com.nornetia.gameplus.model.GeneralModel;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.SharedPreferencesUtil;
import com.nornetia.gameplus.util.ToastUtil;

import java.util.Map;

public class DemoActivity extends Activity {
	/*** 登录 */
	Button btn_login;
	/*** 游客升级 */
	Button btn_upgrade;
	/*** 内购 */
	Button btn_pay;
	/*** 注销 */
	Button btn_logout;
	/*** 激活 */
	Button btn_activate;
	/*** 拉取游戏最新版本地址 */
	Button btn_get_updateurl;
	/*** 获取区服信息 */
	Button btn_get_areas;
	/*** 获取产品信息 */
	Button btn_get_products;
	/*** 设置渠道代码 */
	Button btn_set_marketcode;
	/*** 获取票据 */
	Button btn_get_ticket;
	Button btn_shareScreenShot;
	/*** 获取服务器接口地址 */
	Button btn_get_config;

	/*** 用户信息 */
	TextView txt_user;
	/**
	 * Panel made visible by mHandler after a login result or a failed upgrade; nothing in this
	 * class hides it again.
	 */
	View view_demo;

	// 是否登录副系统
	CheckBox chk_login_sub;
	// 登录风格
	RadioButton rdo_login_full_screen;
	RadioButton rdo_login_port_window;
	RadioButton rdo_login_land_window;
	// 登录是动态还是固定的
	CheckBox chk_login_change;

	/**
	 * Message codes for mHandler's what field; a successful upgrade reuses LOGIN_SUCCESS.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_FAILURE = 1;
	public static final int LOGIN_OUT = 2;
	public static final int UPGRADE_FAILURE = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are resolved by resource name through ResourceUtil, so every name
		// string here must exist in the packaged resources.
		setContentView(ResourceUtil.getLayoutId(this, "gl_demolayout"));

		// 开启调试日志
		GamePlus.setLogEnabled(true);
		// 初始化
		GamePlus.my_initGame(this,"1007");
		
		// txt_user must be bound before updateUserInfo runs, since that method does nothing while
		// the field is null.
		txt_user = (TextView) findViewById(ResourceUtil.getId(this, "gl_user_info"));
		updateUserInfo();

		view_demo = findViewById(ResourceUtil.getId(this, "gl_demo_panel"));

		// //////////////////////////////////////
		btn_login = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_login"));

		// Assembly.isFullscreen and isPortrait are read at click time, so a choice made with the
		// radio buttons below applies to the next login window.
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 登录
				GamePlus.my_loginView(DemoActivity.this, new MyLoginCallback(), Assembly.isFullscreen, Assembly.isPortrait);
			}
		});
		// //////////////////////////////////////
		btn_upgrade = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_guest_upgrade"));

		// Upgrade results go to MyUpgradeCallback, which posts LOGIN_SUCCESS on code 0 and
		// UPGRADE_FAILURE on code 1.
		btn_upgrade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePlus.setUpgradeForLogin(false);
				// 游客升级账号
				GamePlus.my_upgradeChooseView(DemoActivity.this, new MyUpgradeCallback(), Assembly.isFullscreen, Assembly.isPortrait);
			}
		});
		// //////////////////////////////////////
		btn_pay = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_pay"));
		// MyPayCallback shows a toast only for code 0; every other code ends silently.
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 第一个参数为：订单号
				// 第二个参数为：购买数量
				// 第三个参数为：产品代码
				// 第四个参数为：游戏富文本
				// 第五个参数为：支付码的回调
				GamePlus.my_payInGameProduct(DemoActivity.this, "order12345", "1", "p0001", "extendstr", new MyPayCallback());
			}
		});
		findViewById(ResourceUtil.getId(this, "gl_btn_getDeviceId")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取设备号
				ToastUtil.showMessage(DemoActivity.this, GamePlus.getDeviceId(DemoActivity.this));
			}
		});
		btn_activate = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_activate"));
		btn_activate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Results are decided in order. A null map or a missing code means a timeout, and
				// the string "1" as code is a request error. Otherwise data is parsed as JSON into
				// GeneralModel: a null model is a data error and a result of "1" a failed
				// activation. For example, code "0" with a result of "0" shows success.
				my_activateCallback mycallback = new my_activateCallback() {
					@Override
					public void callback(Map<?, ?> params) {
						if (params != null && params.get("code")!=null) {
							if ("1".equals(params.get("code"))) {
								ToastUtil.showMessage(DemoActivity.this, "请求出错 " + params.get("msg"));
								return;
							}
							
							GeneralModel result = JsonUtils.bindData((String) params.get("data"), GeneralModel.class);
							if (result==null) {
								ToastUtil.showMessage(DemoActivity.this, "请求数据错误");
								return;
							}
							if ("1".equals(result.getResult())) {
								ToastUtil.showMessage(DemoActivity.this, "激活失败 "+result.getMessage());
								return;
							}

							ToastUtil.showMessage(DemoActivity.this, "激活成功 ");

							
						} else {
							ToastUtil.showMessage(DemoActivity.this,"网络超时，请稍候再试。");
						}

					}

				};

				GamePlus.my_activate(DemoActivity.this, mycallback);
			}
		});
		btn_logout = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_logout"));
		// //////////////////////////////////////
		btn_logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogoutCallback mycallback = new LogoutCallback() {
					@Override
					public void callback(int code, String message, Map<String, String> data) {
						// Only code 0 posts LOGIN_OUT, which refreshes the user text but leaves
						// the panel as it is; other codes show the msg entry of data.
						if (code == 0) {
							sendMessage(LOGIN_OUT);
							ToastUtil.showMessage(DemoActivity.this, "注销成功 ");
						} else {
							ToastUtil.showMessage(DemoActivity.this, "注销出错 " + data.get("msg"));
						}
					}
				};
				// 注销
				GamePlus.my_logout(DemoActivity.this, mycallback);
			}
		});
		// //////////////////////////////////////
		btn_get_updateurl = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getupdateurl"));
		// The four configuration queries share MyConfigurationCallback, which toasts data on code
		// 0 and message otherwise.
		btn_get_updateurl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePlus.my_getGameUpdateUrl("1", new MyConfigurationCallback());
			}
		});
		// //////////////////////////////////////
		btn_get_areas = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getareaconfig"));
		btn_get_areas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePlus.my_getAreaConfiguration(new MyConfigurationCallback());
			}
		});
		// //////////////////////////////////////
		btn_get_products = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getproductconfig"));
		btn_get_products.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePlus.my_getProductConfiguration(new MyConfigurationCallback());
			}
		});
		// //////////////////////////////////////
		btn_set_marketcode = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_setmarketcode"));
		btn_set_marketcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the market code with no callback and no visible feedback.
				GamePlus.setMarketCode("G13");
			}
		});
		// //////////////////////////////////////
		btn_get_ticket = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getticket"));
		btn_get_ticket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On success MyGetTicketCallback opens a page for the returned ticket.
				GamePlus.my_getTicket(DemoActivity.this, "2", "0", new MyGetTicketCallback());
			}
		});
		// //////////////////////////////////////
		btn_get_config = (Button) findViewById(ResourceUtil.getId(this, "gl_btn_getconfig"));
		btn_get_config.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GamePlus.my_getAppConfiguration(DemoActivity.this, "G23", new MyConfigurationCallback());
			}
		});
		// //////////////////////////////////////
		// 登录方式选项
		// ////////////////////////////////
		chk_login_change = (CheckBox) findViewById(ResourceUtil.getId(this, "gl_login_change"));
		chk_login_sub = (CheckBox) findViewById(ResourceUtil.getId(this, "gl_sub_login"));
		rdo_login_full_screen = (RadioButton) findViewById(ResourceUtil.getId(this, "gl_login_full_screen"));
		rdo_login_land_window = (RadioButton) findViewById(ResourceUtil.getId(this, "gl_login_land_window"));
		rdo_login_port_window = (RadioButton) findViewById(ResourceUtil.getId(this, "gl_login_portrait_window"));
		// Initial states mirror the static Assembly flags. Full screen takes precedence, so when
		// isFullscreen is true the full-screen option is checked whatever isPortrait holds.
		if (Assembly.guestSubLoginEnable) {
			chk_login_sub.setChecked(true);
		} else {
			chk_login_sub.setChecked(false);
		}
		if (Assembly.isFullscreen) {
			rdo_login_full_screen.setChecked(true);
		} else {
			if (Assembly.isPortrait) {
				rdo_login_port_window.setChecked(true);
			} else {
				rdo_login_land_window.setChecked(true);
			}
		}
		chk_login_sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The full-screen option changes only isFullscreen, leaving isPortrait at its last value.
		rdo_login_full_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rdo_login_full_screen.isChecked()) {
					Assembly.isFullscreen = true;
				} else {
					Assembly.isFullscreen = false;
				}
			}
		});
		// Each window option sets the orientation and clears isFullscreen; picking the landscape
		// window, for example, leaves isPortrait false and isFullscreen false.
		rdo_login_port_window.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rdo_login_port_window.isChecked()) {
					Assembly.isPortrait = true;
				} else {
					Assembly.isPortrait = false;
				}
				Assembly.isFullscreen = false;
			}
		});
		rdo_login_land_window.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rdo_login_land_window.isChecked()) {
					Assembly.isPortrait = false;
				} else {
					Assembly.isPortrait = true;
				}
				Assembly.isFullscreen = false;
			}

		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void OnItemEditClick(View view) {
	}

	/**
	 * Code 0 is success: a userid in data means an account login, and without one the guestid is
	 * shown as a guest login. LOGIN_SUCCESS is posted even when data is null. Code 1 is a cancel
	 * and posts LOGIN_FAILURE; any other code posts nothing and shows no toast.
	 */
	private class MyLoginCallback implements LoginCallback {
		@Override
		public void callback(int code, String message, Map<String, String> data) {
			System.out.println("MyLoginCallback code " + code);
			if (code == 0) {
				if (data != null) {
					String ticket = data.get("ticket");
					String userid = data.get("userid");
					if (userid != null) {
						ToastUtil.showMessage(DemoActivity.this, "登录成功:userid=" + userid);
					} else {
						userid = data.get("guestid");
						ToastUtil.showMessage(DemoActivity.this, "游客登录成功:guestid=" + userid);
					}
				}
				sendMessage(LOGIN_SUCCESS);
			} else if (code == 1) {
				ToastUtil.showMessage(DemoActivity.this, "取消登录");
				sendMessage(LOGIN_FAILURE);
			}
		}
	}

	/**
	 * Same shape as MyLoginCallback but without the guest branch; code 0 posts LOGIN_SUCCESS so
	 * the user text is reloaded, and code 1 posts UPGRADE_FAILURE.
	 */
	private class MyUpgradeCallback implements LoginCallback {
		@Override
		public void callback(int code, String message, Map<String, String> data) {
			System.out.println("MyLoginCallback code " + code);
			if (code == 0) {
				if (data != null) {
					String ticket = data.get("ticket");
					String userid = data.get("userid");
					ToastUtil.showMessage(DemoActivity.this, "账号升级成功:userid=" + userid);
				}
				sendMessage(LOGIN_SUCCESS);
			} else if (code == 1) {
				ToastUtil.showMessage(DemoActivity.this, "取消升级");
				sendMessage(UPGRADE_FAILURE);
			}
		}
	}

	private class MyPayCallback implements PayCallback {
		@Override
		public void callback(int code, String message, Map<String, String> data) {
			if (code == 0) {
				// String concatenation turns a null message into the text null instead of
				// throwing.
				ToastUtil.showMessage(DemoActivity.this, "" + message);
			}

		}
	}

	/**
	 * Code 0 with data shows the ticket and opens a page for it with an ACTION_VIEW intent. Every
	 * non-zero code shows the same failure toast, and code 0 with null data shows nothing.
	 */
	private class MyGetTicketCallback implements GetTicketCallback {
		@Override
		public void callback(int code, String message, Map<String, String> data) {
			if (code == 0) {
				if (data != null) {
					String ticket = data.get("ticket");
					ToastUtil.showMessage(DemoActivity.this, "获取票据成功:ticket=" + ticket);
					// test for web
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// Uri.encode escapes the ticket so characters such as & or = cannot break the
					// query string.
					String url = "https://api.gameplus.example/v1/account/demoLogin?ticket=" + Uri.encode(ticket);
					Log.d("DemoActivity", "open demo login page");
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			} else {
				if (code == 1) {
					ToastUtil.showMessage(DemoActivity.this, "获取票据失败");
				} else {
					ToastUtil.showMessage(DemoActivity.this, "获取票据失败");
				}
			}
		}
	}

	/**
	 * Shared by every configuration query; the payload is shown raw, and on success it is also
	 * printed to standard output.
	 */
	private class MyConfigurationCallback implements ConfigurationCallback {

		@Override
		public void callback(int code, String message, String data) {
			if (code == 0) {
				ToastUtil.showMessage(DemoActivity.this, data);
				System.out.println("data:" + data);
			} else {
				ToastUtil.showMessage(DemoActivity.this, message);
			}
		}

	}

	/**
	 * A stored userid takes precedence and shows phone, userid and ticket; otherwise a stored
	 * guestid shows guestid and ticket. With both empty it returns early, so the TextView keeps
	 * whatever it showed before.
	 */
	private void updateUserInfo() {
		if (txt_user != null) {
			String userid = SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_userid", "");
			String txt = "";
			if (!userid.equals("")) {
				txt = "用户信息：\n";
				txt += "phone：" + SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_phone", "");
				txt += "\nuserid：" + userid;
				txt += "\nticket：" + SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_ticket", "");
			} else {
				String guestid = SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_guestid", "");
				if (guestid.equals("")) {
					return;
				}
				txt = "用户信息：\n";
				txt += "guestid：" + guestid;
				txt += "\nticket：" + SharedPreferencesUtil.getSharedPreferencesValue(this, "gl_ticket", "");
			}
			txt_user.setText(txt);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so handleMessage updates views there even when an SDK callback posts from another
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// LOGIN_SUCCESS, LOGIN_FAILURE and UPGRADE_FAILURE refresh the text and reveal the
			// panel; LOGIN_OUT only refreshes; unknown codes are ignored.
			switch (msg.what) {
			case LOGIN_SUCCESS:
				updateUserInfo();
				view_demo.setVisibility(View.VISIBLE);
				break;
			case LOGIN_FAILURE:
				updateUserInfo();
				view_demo.setVisibility(View.VISIBLE);
				break;
			case LOGIN_OUT:
				updateUserInfo();
				break;
			case UPGRADE_FAILURE:
				updateUserInfo();
				view_demo.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	protected final void sendMessage(int what) {
		// obtainMessage takes a pooled Message bound to mHandler that carries only the code.
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}
}
