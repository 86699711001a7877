/*
 * List item that shows one ZhuangBei belonging to the user: cover, title, formatted total price, a
 * game/area/group path, modify time, a state label and up to three action buttons. The caller sets
 * the activity and the change listener through the chained setters before bind, because bind hands
 * both to a new ZhuangBeiManager made for each bound item. That manager reports how many actions
 * exist and their texts. The three click handlers pass taps to it by index.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.ZhuangBeiManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.ZhuangBei;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_zhuangbei)
public class ItemViewMyZb extends FrameLayout implements Bindable<ZhuangBei> {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvFavCount;
    @ViewById
    TextView tvMsgCount;
    @ViewById
    CompleteBar cb;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    View bottomBar;
    @ViewById
    TextView tvStatus;
    @ViewById
    TextView tvButton1;
    @ViewById
    TextView tvButton2;
    @ViewById
    TextView tvButton3;
    @ViewById
    TextView tvState;

    /**
     * Kept only to pass to the manager on each bind; changing it later does not reach a manager
     * already made.
     */
    private ZhuangBeiManager.ZhuangbeiChangedListener zhuangbeiChangedListener;
    /**
     * Replaced on every bind, so clicks act on the item bound last; it is null until the first
     * bind.
     */
    private ZhuangBeiManager zhuangbeiManager;
    private Activity activity;

    public ItemViewMyZb(Context context) {
        super(context);
    }

    public ItemViewMyZb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyZb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyZb(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Chained setter; the activity goes into the ZhuangBeiManager made in bind, so it must be set
     * before bind.
     */
    public ItemViewMyZb activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyZb zhuangbeiChangedListener(ZhuangBeiManager.ZhuangbeiChangedListener zhuangbeiChangedListener) {
        this.zhuangbeiChangedListener = zhuangbeiChangedListener;
        return this;
    }

    @Override
    public void bind(final ZhuangBei zhuangBei) {
        zhuangbeiManager = new ZhuangBeiManager(activity, zhuangBei);
        zhuangbeiManager.setGoodsChangedListener(zhuangbeiChangedListener);
        ImageViewHelper.show(ivCover, getContext(), zhuangBei.thumbnail);
        tvStatus.setText(zhuangBei.state_desc);
        tvTitle.setText(zhuangBei.p_name);
        // Float.valueOf throws NumberFormatException when total_price is not numeric and
        // NullPointerException when it is null.
        tvPrice.setText(PriceFormator.format(Float.valueOf(zhuangBei.total_price)));
        tvFavCount.setText(zhuangBei.favorite_cnt + "");
        // The counts are written but hidden, as is the completion bar further down.
        tvFavCount.setVisibility(View.GONE);
        tvMsgCount.setText(zhuangBei.comment_cnt + "");
        tvMsgCount.setVisibility(View.GONE);

        // Joins game, area and group with slashes, skipping empty values and the string "0": game
        // "G", area "A", group "0" gives "G/A". game_name must be non-null, since
        // StringBuffer(String) throws on null.
        StringBuffer areaAndGroup = new StringBuffer(zhuangBei.game_name);
        if (!TextUtils.isEmpty(zhuangBei.area_name) && !"0".equals(zhuangBei.area_name)) {
            areaAndGroup.append("/").append(zhuangBei.area_name);

        }
        if (!TextUtils.isEmpty(zhuangBei.group_name) && !"0".equals(zhuangBei.group_name)) {
            areaAndGroup.append("/").append(zhuangBei.group_name);
        }
        tvArea.setText(areaAndGroup.toString());
        cb.setPercent(zhuangBei.p_complete);
        cb.setVisibility(GONE);
        tvTime.setText(TimeHelper.toMessageTimeString(zhuangBei.modify_time));

        // Only state 1 shows the state label, using the text ZhuangBeiManager gives for that
        // state.
        if (zhuangBei.state == 1){
            tvState.setVisibility(VISIBLE);
            tvState.setText(ZhuangBeiManager.getStateText(zhuangBei.state));
        } else {
            tvState.setVisibility(GONE);
        }


        // State 10 shows the bar even with no actions; any other state shows it only when there is
        // at least one action.
        if(zhuangBei.state == 10){
            //强制显示操作列
            bottomBar.setVisibility(VISIBLE);
        }else {
            bottomBar.setVisibility(zhuangbeiManager.getActionCount() > 0 ? VISIBLE : GONE);
        }

        // Buttons follow the action count by position: with 2 actions, buttons 1 and 2 show texts
        // 0 and 1, and button 3 is hidden with empty text.
        tvButton1.setVisibility(zhuangbeiManager.getActionCount() > 0 ? VISIBLE : GONE);
        tvButton2.setVisibility(zhuangbeiManager.getActionCount() > 1 ? VISIBLE : GONE);
        tvButton3.setVisibility(zhuangbeiManager.getActionCount() > 2 ? VISIBLE : GONE);
        tvButton1.setText(zhuangbeiManager.getActionCount() > 0 ? zhuangbeiManager.getActionText(0) : "");
        tvButton2.setText(zhuangbeiManager.getActionCount() > 1 ? zhuangbeiManager.getActionText(1) : "");
        tvButton3.setText(zhuangbeiManager.getActionCount() > 2 ? zhuangbeiManager.getActionText(2) : "");
    }

    /**
     * Button n runs action n-1 on the current manager; a click before the first bind would throw
     * NullPointerException on the null manager.
     */
    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        zhuangbeiManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        zhuangbeiManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        zhuangbeiManager.doAction(2);
    }

}
