/*
 * Item view that shows one DaiLian entry: cover, title, status, formatted price, game/area/group
 * path, update time and up to three action buttons. The caller sets activity and
 * dailianChangedListener first, then calls bind. bind builds a fresh DaiLianManager for the entry
 * and asks it how many actions there are and how each is labelled. The click handlers pass the
 * button's index back to that manager, so button n runs action n of the most recent bind.
 */
package com.quararex.mhh.model;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.DaiLianManager;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_dailian)
public class ItemViewMyDaiLian extends FrameLayout implements Bindable<DaiLian> {

    @ViewById
    TextView tvTitle, tvPrice, tvFavCount, tvMsgCount, tvArea, tvTime, tvStatus, tvButton1, tvButton2, tvButton3, tvHaveSold, tvCount, tvPriceSuggest, tvState;
    @ViewById
    ImageView ivCover;
    @ViewById
    View bottomBar;
    @ViewById
    CompleteBar cb;

    private DaiLianManager daiLianManager;

    private DaiLianManager.InGameMoneyChangedListener dailianChangedListener;
    private Activity activity;

    public ItemViewMyDaiLian(Context context) {
        super(context);
    }

    public ItemViewMyDaiLian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyDaiLian(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public ItemViewMyDaiLian(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fluent setter that must be called before bind, since bind hands this activity to the manager
     * it creates; a later change only takes effect on the next bind.
     */
    public ItemViewMyDaiLian activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Same ordering rule as activity: the listener is read once per bind and attached to that
     * bind's manager.
     */
    public ItemViewMyDaiLian dailianChangedListener(DaiLianManager.InGameMoneyChangedListener dailianChangedListener) {
        this.dailianChangedListener = dailianChangedListener;
        return this;
    }

    @Override
    public void bind(DaiLian data) {
        DaiLian lian = data;
        // Each bind replaces the previous manager, so the click handlers always act on the entry
        // bound last.
        daiLianManager = new DaiLianManager(activity, data);
        daiLianManager.setGoodsChangedListener(dailianChangedListener);
        ImageViewHelper.show(ivCover, getContext(), lian.p_img_cover);
        tvStatus.setText(lian.state_desc);
        tvTitle.setText(lian.p_name);
        tvPrice.setText(PriceFormator.format(Float.valueOf(lian.price).floatValue()));
        // Stock and sold counts are written only for the DaiLianService type. For other types
        // these two views keep whatever text they already hold.
        if (lian.goods_type == TypeCondition.DaiLianService.typeId) {
            tvCount.setText("库存" + data.avail_qty + "件");
            tvHaveSold.setText("已售" + data.sold_qty + "件");
        }

        // Builds game/area/group, leaving out area and group when either is empty or "0". For
        // example, game "A", area "0" and group "G1" give "A/G1". Without matrix_name, tvArea is
        // left unchanged.
        if (lian.matrix_name != null) {
            StringBuffer sb = new StringBuffer(lian.matrix_name.game_name);
            if (!TextUtils.isEmpty(lian.matrix_name.area_name)
                    && !"0".equals(lian.matrix_name.area_name)) {
                sb.append("/");
                sb.append(lian.matrix_name.area_name);
            }
            if (!TextUtils.isEmpty(lian.matrix_name.group_name)
                    && !"0".equals(lian.matrix_name.group_name)) {
                sb.append("/");
                sb.append(lian.matrix_name.group_name);
            }
            tvArea.setText(sb);
        }
        tvTime.setText(TimeHelper.toMessageTimeString(lian.update_time));
        boolean showButtonBar = daiLianManager.getActionCount() > 0;
        // State 7 shows the bottom bar even when the manager offers no actions; otherwise the bar
        // appears only if there is at least one action.
        if (lian.state == 7)
            bottomBar.setVisibility(View.VISIBLE);
        else
            bottomBar.setVisibility(showButtonBar ? View.VISIBLE : View.GONE);
        // The button at index i (0 to 2) is shown with getActionText(i) only when getActionCount()
        // is greater than i. With a count of 2, buttons 1 and 2 show, and button 3 is hidden with
        // empty text.
        tvButton1.setVisibility(daiLianManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton2.setVisibility(daiLianManager.getActionCount() > 1 ? View.VISIBLE : View.GONE);
        tvButton3.setVisibility(daiLianManager.getActionCount() > 2 ? View.VISIBLE : View.GONE);
        tvButton1.setText(daiLianManager.getActionCount() > 0 ? daiLianManager.getActionText(0) : "");
        tvButton2.setText(daiLianManager.getActionCount() > 1 ? daiLianManager.getActionText(1) : "");
        tvButton3.setText(daiLianManager.getActionCount() > 2 ? daiLianManager.getActionText(2) : "");

        // Visible buttons labelled with either of these two texts get the outline text colour and
        // background. The check runs after setText, so it sees this bind's labels.
        if (tvButton1.getVisibility() == View.VISIBLE && (tvButton1.getText().equals("编辑") || tvButton1.getText().equals("重新上架"))) {
            tvButton1.setTextColor(getResources().getColor(R.color.btn_oline_text));
            tvButton1.setBackgroundResource(R.drawable.btn_oline_bg);
        }
        if (tvButton2.getVisibility() == View.VISIBLE && (tvButton2.getText().equals("编辑") || tvButton2.getText().equals("重新上架"))) {
            tvButton2.setTextColor(getResources().getColor(R.color.btn_oline_text));
            tvButton2.setBackgroundResource(R.drawable.btn_oline_bg);
        }
        if (tvButton3.getVisibility() == View.VISIBLE && (tvButton3.getText().equals("编辑") || tvButton3.getText().equals("重新上架"))) {
            tvButton3.setTextColor(getResources().getColor(R.color.btn_oline_text));
            tvButton3.setBackgroundResource(R.drawable.btn_oline_bg);
        }
    }

    /**
     * Relies on bind having already created daiLianManager; the index matches the button's
     * position in the action list.
     */
    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        daiLianManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        daiLianManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        daiLianManager.doAction(2);
    }
}
