/*
 * Binds the bottom bar for a JinBi item, with favourite, buy and contact actions and a
 * public-notice countdown. bind runs the base class binding first. It then shows or hides the
 * notice bar by state and, for viewers who are not the seller, enables the action views and
 * reflects favorite_flag. A favourite tap sends a request whose tag is kept in requestTags, and
 * the label changes only when that request succeeds.
 */
package com.quararex.mhh.business.detail.bottombar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mcommon.util.L;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.detail.JinBiBuyDialogFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.widget.TimelimitText;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

public class DetailBottomBarViewJinBi extends BaseDetailBottomBarView<JinBi> {
    public DetailBottomBarViewJinBi(Context context, ViewGroup parent) {
        super(context, parent);
    }

    public DetailBottomBarViewJinBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFavClick(View v) {
        // Rapid repeated taps are dropped before any request is sent.
        if (ClickChecker.isFastFollowedClick())
            return;

        // A selected view means the item is already favourited, so the tap does nothing.
        if (v.isSelected()) {
            return;
        } else {
            // The returned request tag is kept in requestTags.
            requestTags.add(ServiceApi.addFavZhuangBei(activity, item.book_id, new MhhReqCallback<Void>(activity) {

                @Override
                protected void onSuccess(Void data) {
                    tvFav.setText("已收藏");
                    tvFav.setSelected(true);
                    App.showToast("收藏成功");

                }

                // super.onFailure runs the shared error handling before the extra toast.
                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                    App.showToast("收藏失败");
                }
            }));
        }
    }

    @Override
    public void onBuyClick(View v) {

        if (Session.UserInfo == null || Session.UserInfo.mid == null) {
            ServiceGHomeApi.login((Activity) getContext(), new ServiceGHomeApi.LoginCallback() {
                @Override
                public void callback() {
                    L.d("van--", "---onBuyClick- -jinbi-");
                    JinBiBuyDialogFragment.show(activity, item, callback);
                }
            });
        } else {
            JinBiBuyDialogFragment.show(activity, item, callback);
        }
    }

    @Override
    public void onContactClick(View v) {
        // book_id goes into the activity map before reportActive so the report carries it.
        activity.map.put("book_id", item.book_id);
        activity.reportActive("P4_act3");
        ServiceChatApi.contactUser(activity, item);
    }

    @Override
    protected void bind(JinBi item) {
        super.bind(item);
        this.item = item;
        warningBar.setVisibility(View.GONE);
        tvMsg.setVisibility(View.VISIBLE);
        // State 1 counts down from public_left_seconds and calls callback.onSuccess when the
        // countdown reaches its end.
        if (item.state == 1) {
            notifyPublicBar.setVisibility(View.VISIBLE);
            time_limit.setTimes(item.public_left_seconds);
            time_limit.setOnCountDownFinishListener(new TimelimitText.OnCountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    callback.onSuccess();
                }
            });
            // The timer starts only if it is not already running, so a rebind does not restart a
            // running countdown.
            if (!time_limit.isRun()) {
                time_limit.run();
            }

        } else {
            notifyPublicBar.setVisibility(View.GONE);
        }

        // For the seller, the enabled states and the favourite label are left as they were.
        if (!Session.iamSeller(item)) {
            tvBuy.setEnabled(true);
            tvContact.setEnabled(true);
            tvFav.setEnabled(true);
            tvMsg.setEnabled(true);

            if (item.favorite_flag == 1) {
                tvFav.setText("已收藏");
                tvFav.setSelected(true);
            } else {
                tvFav.setText("收藏");
                tvFav.setSelected(false);
            }
        }
    }
}
