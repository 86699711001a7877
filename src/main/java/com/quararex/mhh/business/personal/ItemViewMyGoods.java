/*
 * Shows one of the user's own goods as a list row with up to three action buttons. bind wraps the
 * Goods in a new GoodsManager and fills the cover, state, title, formatted price, counts,
 * completion, area and update time. It then shows one button per action the manager reports, and
 * each button click runs that action index on the same manager. The activity and listener set
 * through the chained setters are passed to each new GoodsManager, so they must be set before
 * bind.
 */
package com.quararex.mhh.business.personal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.goods.GoodsManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Goods;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_goods)
public class ItemViewMyGoods extends FrameLayout implements Bindable<Goods> {
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvStatus;

    @ViewById
    TextView tvFavCount;

    @ViewById
    TextView tvMsgCount;
    @ViewById
    TextView tvArea;
    @ViewById
    CompleteBar cb;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvButton1;
    @ViewById
    TextView tvButton2;
    @ViewById
    TextView tvButton3;
    @ViewById
    View bottomBar;


    /**
     * Handed to each GoodsManager made in bind; changing it later does not reach the manager
     * already in use.
     */
    private GoodsManager.GoodsChangedListener goodsChangedListener;
    private Activity activity;
    private GoodsManager goodsManager;

    public ItemViewMyGoods activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ItemViewMyGoods goodsChangedListener(GoodsManager.GoodsChangedListener goodsChangedListener) {
        this.goodsChangedListener = goodsChangedListener;
        return this;
    }


    public ItemViewMyGoods(Context context) {
        super(context);
    }

    public ItemViewMyGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewMyGoods(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewMyGoods(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(Goods item) {
        // A fresh manager is made on every bind, so a reused row acts on the goods it shows now.
        goodsManager = new GoodsManager(activity, item);
        goodsManager.setGoodsChangedListener(goodsChangedListener);

        ImageViewHelper.show(ivCover, getContext(), item.thumbnail);
        tvStatus.setText(goodsManager.getStateText());
        tvTitle.setText(item.p_name);
        tvPrice.setText(PriceFormator.format(item.price));
        tvFavCount.setText("" + item.favorite_cnt);
        tvFavCount.setVisibility(View.VISIBLE);
        tvMsgCount.setText("" + item.comment_cnt);
        tvMsgCount.setVisibility(View.VISIBLE);

        cb.setPercent(item.p_complete);
        cb.setVisibility(View.VISIBLE);

        tvArea.setText(item.area_name);
        tvTime.setText(TimeHelper.toMessageTimeString(item.update_time));

        // Buttons fill in order: button i is shown only when the action count exceeds i, and the
        // bar is hidden when there are no actions. With two actions, the bar, button 1 and button
        // 2 show texts 0 and 1, and button 3 is gone with empty text.
        bottomBar.setVisibility(goodsManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton1.setVisibility(goodsManager.getActionCount() > 0 ? View.VISIBLE : View.GONE);
        tvButton2.setVisibility(goodsManager.getActionCount() > 1 ? View.VISIBLE : View.GONE);
        tvButton3.setVisibility(goodsManager.getActionCount() > 2 ? View.VISIBLE : View.GONE);

        tvButton1.setText(goodsManager.getActionCount() > 0 ? goodsManager.getActionText(0) : "");
        tvButton2.setText(goodsManager.getActionCount() > 1 ? goodsManager.getActionText(1) : "");
        tvButton3.setText(goodsManager.getActionCount() > 2 ? goodsManager.getActionText(2) : "");
    }

    @Click(R.id.tvButton1)
    void onButton1Clicked() {
        // Runs the first action of the goods bound last; goodsManager is null until bind has run.
        goodsManager.doAction(0);
    }

    @Click(R.id.tvButton2)
    void onButton2Clicked() {
        goodsManager.doAction(1);
    }

    @Click(R.id.tvButton3)
    void onButton3Clicked() {
        goodsManager.doAction(2);
    }


}
