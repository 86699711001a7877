/*
 * Lets the buyer choose how an order is inspected, showing only the modes listed in the server's
 * comma-separated allowed string. The QQ and image modes open a follow-up screen whose callback
 * closes this one when that screen ends. The other modes post the choice directly and close on
 * success. go() keeps the caller's callback in a static field, and onDestroyView fires and clears
 * it. Unread chat counts arrive as sticky events and update the title bar badge.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.CheckTypeInfo;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_select_check_type)
public class SelectCheckTypeFragment extends BaseFragment {

	@FragmentArg
	TradeAccount tradeAccount;
	@FragmentArg
	CheckTypeInfo checkTypeInfo;
	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	LinearLayout qq_mode, fast_mode, img_mode, selfCheck_mode, videoCheck_mode, rengongCheck_mode;
	/**
	 * Static, so it links go() to the instance created later. A second go() overwrites the pending
	 * caller.
	 */
	private static DefaultSampleCallback callback;
	/**
	 * Mode ids as they appear in checktype_allowed. The fast, self, video and rengong ids are also
	 * sent to the server unchanged.
	 */
	public static final int QQ_CHECK_MODE = 1;
	public static final int FAST_CHECK_MODE = 2;
	public static final int IMG_CHECK_MODE = 3;
	public static final int SELF_CHECK_MODE = 4;
	public static final int VIDEO_CHECK_MODE = 5;
	public static final int RENGONG_CHECK_MODE = 6;

	public static void go(Activity activity, CheckTypeInfo checkTypeInfo, TradeAccount tradeAccount, DefaultSampleCallback parent) {
		GenericFragmentActivity.start(activity, SelectCheckTypeFragment_.class, SelectCheckTypeFragment_.builder().tradeAccount(tradeAccount).checkTypeInfo(checkTypeInfo).build().getArguments());
		callback = parent;
	}

	@AfterViews
	void initView() {

		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View leftButton) {
				getActivity().finish();
			}
		});
		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				// The menu opens the message screen. Its unread count is the badge that
				// onChatUnreadCountEvent updates.
				MessageFragment.goAlone(getActivity());
				return false;
			}
		});
		// Show only the check modes the server allows
		String[] strings = checkTypeInfo.checktype_allowed.split(",");
		// split drops trailing empty strings, so an input made only of commas gives a zero-length
		// array. An empty input gives one blank entry, which the loop skips.
		if (strings.length > 0) {
			for (String string : strings) {
				// Each comma-separated entry is trimmed and blank ones are skipped; text throws here,
				// and unknown numbers are skipped.
				string = string.trim();
				if (string.isEmpty()) {
					continue;
				}
				switch (Integer.valueOf(string)) {
				case QQ_CHECK_MODE:
					qq_mode.setVisibility(View.VISIBLE);
					break;
				case FAST_CHECK_MODE:
					fast_mode.setVisibility(View.VISIBLE);
					break;
				case IMG_CHECK_MODE:
					img_mode.setVisibility(View.VISIBLE);
					break;
				case SELF_CHECK_MODE:
					selfCheck_mode.setVisibility(View.VISIBLE);
					// Self-check is submitted without a tap when it is the only mode listed, and this
					// screen closes when the request succeeds.
					if (strings.length == 1) {
						// The count includes blank entries. "4" and "4," auto-submit, but "4, "
						// splits into two entries and does not.
						selectSelfCheckMode();
					}
					break;
				case VIDEO_CHECK_MODE:
					videoCheck_mode.setVisibility(View.VISIBLE);
					break;
				case RENGONG_CHECK_MODE:
					rengongCheck_mode.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		}
		// Called last, after titleBar is bound, because a sticky event can reach
		// onChatUnreadCountEvent as soon as the subscription starts.
		enableEventBus();
	}

	@Click(R.id.qq_mode)
	void selectQqMode() {

		// QQCheckFragment fires this on submit or when its view is destroyed. So this screen
		// closes whenever the QQ screen ends, even if the user backs out there.
		QQCheckFragment.go(getActivity(), tradeAccount, new DefaultSampleCallback() {

			@Override
			public void onSuccess() {
				// getActivity() is null if this fragment was detached before the child screen
				// reported back.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});

	}

	@Click(R.id.img_mode)
	void selectImgMode() {
		// Closes this screen when the image-check screen calls back.
		ImgCheckFragment.go(getActivity(), tradeAccount, new DefaultSampleCallback() {

			@Override
			public void onSuccess() {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
	}

	@Click(R.id.fast_mode)
	void selectFastMode() {
		// Fast and self-check post with setBuyerCheckType and an activity-bound callback. The
		// video and rengong modes below use buyerCheckType and toast the server's message on
		// failure.
		ServiceApi.setBuyerCheckType(getActivity(), tradeAccount.order_id, FAST_CHECK_MODE, new MhhReqCallback<Object>(getActivity()) {

			@Override
			protected void onSuccess(Object data) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
	}

	@Click(R.id.selfCheck_mode)
	void selectSelfCheckMode() {
		ServiceApi.setBuyerCheckType(getActivity(), tradeAccount.order_id, SELF_CHECK_MODE, new MhhReqCallback<Object>(getActivity()) {

			@Override
			protected void onSuccess(Object data) {
				// The reply can arrive after the fragment is detached, when getActivity() returns
				// null.
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		});
	}
	
	@Click(R.id.videoCheck_mode)
	void selectVideoCheckMode() {
		ServiceApi.buyerCheckType(getActivity(), tradeAccount.order_id, VIDEO_CHECK_MODE, new MhhReqCallback<Void>() {

			@Override
			protected void onSuccess(Void data) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				// Shows the server's own error text on top of the default failure handling.
				ToastUtil.showToast(e.getReturnMessage());
			}
		});
	}
	
	@Click(R.id.rengongCheck_mode)
	void selectRengongCheckMode() {
		ServiceApi.buyerCheckType(getActivity(), tradeAccount.order_id, RENGONG_CHECK_MODE, new MhhReqCallback<Void>() {

			@Override
			protected void onSuccess(Void data) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}

			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				ToastUtil.showToast(e.getReturnMessage());
			}
		});
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The caller's onSuccess runs on any exit from this screen, whether or not a mode was
		// chosen.
		if (callback != null) {
			callback.onSuccess();
			callback = null;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
		// The subscription is sticky, so the last count posted before this screen subscribed is
		// still shown.
		titleBar.notifyWithCount(R.id.msg, event.unreadCount);
	}
	
}
