/*
 * Shows one favourited JinBi as a selectable list row. bind picks the cover and sets the price
 * text and row height by transaction mode. It then joins area and group, shows the state label
 * with a matching background, and compares the shown price with ini_price to show a rise or drop
 * label. The Selectable methods only toggle select_btn's visibility or checked state. The view
 * fields, including layout_content whose height bind changes, are set once item_jinbi is inflated,
 * which must happen before any of these methods runs.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.common.manager.goods.JinbiManager;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.JinBi;

import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_jinbi)
public class FavItemViewJinBi extends FrameLayout implements Bindable<JinBi>, Selectable {

    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvPriceSuggest;
    @ViewById
    ImageView ivBought;
    @ViewById
    TextView tvSold;
    @ViewById
    TextView tvLeft;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    TextView tvState;
    @ViewById
    TextView tvGame;
    @ViewById
    TextView tvPriceUp;
    @ViewById
    TextView tvPriceFlow;
    @ViewById
    TextView tv_amount;
    @ViewById
    CheckBox select_btn;
    @ViewById
    ViewGroup layout_content;

    public FavItemViewJinBi(Context context) {
        super(context);
    }

    public FavItemViewJinBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavItemViewJinBi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showSelect() {
        select_btn.setVisibility(VISIBLE);
    }

    @Override
    public void hideSelect() {
        select_btn.setVisibility(GONE);
    }

    @Override
    public void select() {
        select_btn.setChecked(true);
    }

    @Override
    public void unSelect() {
        select_btn.setChecked(false);
    }

    @Override
    public void bind(JinBi m) {
        // Trade mode 51 loads the item's own thumbnail; any other mode uses a bundled logo,
        // logo_jb_public for state 1 and logo_jb otherwise.
        if (m.trade_mode == 51) {
            ImageViewHelper.show(ivCover, getContext(), m.thumbnail);
        } else {
            ivCover.setImageResource(m.state == 1 ? R.drawable.logo_jb_public : R.drawable.logo_jb);
        }

        tvTitle.setText(m.p_name);

        // The content area's height is rewritten on every bind, 88dp in transaction mode 10 to fit
        // the extra stock line and 64dp otherwise; passing the params back through setLayoutParams
        // is what makes the new height take effect.
        ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
        // The pattern keeps exactly four decimals: total_price 10 with num 4 gives 2.5, shown as
        // (2.5000元/ followed by the unit name.
        DecimalFormat df = new DecimalFormat("0.0000");
        Float sugPrice = Float.valueOf(m.total_price) / m.num;
        // transaction mode 10: priced per base unit, with the stock shown separately
        if (m.transaction_mode == 10) {
            layoutParams.height = ScreenUtil.dip2px(getContext(), 88);
            layout_content.setLayoutParams(layoutParams);
            tvPrice.setText(PriceFormator.format4(Float.valueOf(m.price_origin)));

            tvPriceSuggest.setText("/" + m.base_unit_name);
            tv_amount.setVisibility(View.VISIBLE);
            tv_amount.setText("库存" + m.invt_num + m.base_unit_name);
        } else {
            layoutParams.height = ScreenUtil.dip2px(getContext(), 64);
            layout_content.setLayoutParams(layoutParams);
            tvPrice.setText(PriceFormator.format(Float.valueOf(m.total_price)));
            tvPriceSuggest.setText("(" + df.format(sugPrice) + "元/"
                    + m.base_unit_name + ")");
            tv_amount.setVisibility(View.GONE);
        }

        // A value that is empty or "0" is dropped from the "area/group" text, and with neither
        // left the text is cleared so a recycled row shows no old area.
        if (!TextUtils.isEmpty(m.area_name) && !m.area_name.equals("0")) {
            if (!TextUtils.isEmpty(m.group_name) && !m.group_name.equals("0")) {
                tvArea.setText(m.area_name + "/" + m.group_name);
            } else {
                tvArea.setText(m.area_name);
            }
        } else if (!TextUtils.isEmpty(m.group_name) && !m.group_name.equals("0")) {
            tvArea.setText(m.group_name);
        } else {
            tvArea.setText("");
        }
        tvTime.setText(TimeHelper.toMessageTimeString(m.update_time));

        int bgRes = 0;
        // States 3 and 4 show the state text on off_shelf_sold_bg, state 1 shows it on white, and
        // any other state hides the label.
        if (m.state == 3 || m.state == 4) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(JinbiManager.getStateText(m.state));
            bgRes = R.color.off_shelf_sold_bg;
        } else if (m.state == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText(JinbiManager.getStateText(m.state));
            bgRes = android.R.color.white;
        } else {
            tvState.setVisibility(View.GONE);
            bgRes = R.color.white;
        }
        setBackgroundResource(bgRes);

        String msg;
        String sugPriceStr = m.ini_price;

        tvPriceUp.setVisibility(View.GONE);
        tvPriceFlow.setVisibility(View.GONE);
        // An empty ini_price leaves both labels hidden; a non-empty one must parse as a float, or
        // Float.valueOf below throws NumberFormatException.
        if (!StringUtil.isEmpty(sugPriceStr)) {
            Float sPrice;
            // The compared price is the one tvPrice shows: price_origin in mode 10, total_price
            // otherwise.
            if (m.transaction_mode == 10) {
                sPrice = Float.valueOf(m.price_origin);

            } else {
                sPrice = Float.valueOf(m.total_price);
            }

            Float sugJbPrice = Float.valueOf(sugPriceStr);

            // tvPriceUp and tvPriceFlow are hidden at the start of every bind, so a recycled row
            // shows only the label for the current item. Equal prices show neither.
            if (sPrice > sugJbPrice) {
                tvPriceUp.setVisibility(View.VISIBLE);
                // Example: a shown price of 12 against ini_price 10 puts the formatted difference
                // of 2 after the rise prefix; 8 against 10 shows 2 after the drop prefix instead.
                msg = "已涨" + PriceFormator.format(sPrice - sugJbPrice);
                tvPriceUp.setText(msg);
            } else if (sPrice < sugJbPrice) {
                tvPriceFlow.setVisibility(View.VISIBLE);
                msg = "已降" + PriceFormator.format(sugJbPrice - sPrice);
                tvPriceFlow.setText(msg);
            }
        }
    }
}
