/*
 * Runs the bottom bar of a ZhuangBei detail page. bind shows a countdown bar when state is 1 and,
 * for non-sellers, enables the actions and restores the favorite label. The click handlers send
 * favorite requests, open the purchase dialog (through login first when no user is known) and
 * start a chat. They read the inherited item, so bind must run before them.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.detail.ZhuangBeiBuyDialogFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

public class DetailBottomBarViewZhuangBei extends BaseDetailBottomBarView<ZhuangBei> {

    public DetailBottomBarViewZhuangBei(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public DetailBottomBarViewZhuangBei(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFavClick(View v) {
        // Debounces repeated taps so one press cannot send two favorite requests.
        if (ClickChecker.isFastFollowedClick()) {
            return;
        }

        // Only an unselected button sends a request, so tapping an already favorited item does
        // nothing. The request tag is kept in requestTags.
        if (!v.isSelected()) {
            requestTags.add(ServiceApi.addFavZhuangBei(activity, item.book_id, new MhhReqCallback<Void>(activity) {
                @Override
                protected void onSuccess(Void aVoid) {
                    tvFav.setText("已收藏");
                    tvFav.setSelected(true);
                    App.showToast("收藏成功");
                }

                @Override
                public void onFailure(ServiceException exception) {
                    super.onFailure(exception);
                    App.showToast("收藏失败");
                }
            }));
        }
    }

    @Override
    public void onBuyClick(final View v) {
        // A missing user or a user without mid counts as logged out. The dialog then opens from
        // the login callback instead of directly.
        if (Session.UserInfo == null || Session.UserInfo.mid == null) {
            // The view's context is cast to Activity without a check.
            ServiceGHomeApi.login((Activity) getContext(), new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    ZhuangBeiBuyDialogFragment.show(activity, item, callback);
                }
            });
        } else {
            ZhuangBeiBuyDialogFragment.show(activity, item, callback);
        }
    }

    @Override
    public void onContactClick(View v) {
        // book_id goes into the activity's map before P4_act3 is reported and the chat is opened.
        activity.map.put("book_id", item.book_id);
        activity.reportActive("P4_act3");
        ServiceChatApi.contactUser(activity, item);
    }

    @Override
    protected void bind(ZhuangBei zhuangBei) {
        super.bind(zhuangBei);
        item = zhuangBei;

        warningBar.setVisibility(View.GONE);
        tvMsg.setVisibility(View.VISIBLE);

        // State 1 counts down from public_left_seconds and calls callback.onSuccess() when the
        // countdown ends. Any other state hides the bar.
        if (item.state == 1) {
            notifyPublicBar.setVisibility(View.VISIBLE);
            time_limit.setTimes(item.public_left_seconds);
            time_limit.setOnCountDownFinishListener(new TimelimitText.OnCountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    callback.onSuccess();
                }
            });
            // run() is called only if the timer is idle, so a rebind updates the seconds without a
            // second start.
            if (!time_limit.isRun())
                time_limit.run();
        } else {
            notifyPublicBar.setVisibility(View.GONE);
        }

        // The seller's own controls are left untouched. For anyone else, a favorite_flag of 1
        // selects the favorited label and any other value clears it.
        if (!Session.iamSeller(zhuangBei)) {
            tvBuy.setEnabled(true);
            tvContact.setEnabled(true);
            tvFav.setEnabled(true);
            tvMsg.setEnabled(true);
            if (zhuangBei.favorite_flag == 1) {
                tvFav.setText("已收藏");
                tvFav.setSelected(true);
            } else {
                tvFav.setText("收藏");
                tvFav.setSelected(false);
            }
        }
    }
}
