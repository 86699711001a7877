/*
 * Turns one Accounts record into the item_good row. bind copies title, price, area and time into
 * text views, and shows or hides badge icons from flag and threshold fields on the record. The
 * view fields are filled only by CreditItemViewAccount_ after it inflates the layout, so bind can
 * only run on an instance made through that subclass's build method. Both coupon icons compare the
 * item price with a threshold string divided by 100.
 */
package com.quararex.mhh.business.list.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.CheckTypeView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.CompleteBar;
import com.quararex.mhh.model.Accounts;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_good)
public class CreditItemViewAccount extends FrameLayout implements Bindable<Accounts> {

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
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    CompleteBar cb;
    @ViewById
    CheckTypeView self_check_item;
    @ViewById
    ImageView timelimit;
    @ViewById
    LinearLayout vItemGood;
    @ViewById
    TextView tvCheckType; // 自证
    @ViewById
    ImageView img_coupon_avail; // 优惠券
    @ViewById
    ImageView img_label_tu; // 自动截图
    @ViewById
    ImageView img_label_zhao; // 赔偿
    @ViewById
    ImageView img_label_jiang; // 评估商品
    @ViewById
    ViewGroup layout_bottom_icon; // 底部营销特色内容
    @ViewById
    ImageView img_new_user_discount; //新用户折上折
    @ViewById
    ImageView img_label_tou; // 支持投保
    @ViewById
    ImageView img_label_bao; // 保险

    /**
     * Holds the game_id of the item most recently passed to bind.
     */
    private int gameId;

    public CreditItemViewAccount(Context context) {
        super(context);
    }

    /**
     * Area text uses the item's own area/group names when either is non-null, and falls back to
     * matrix_name only when both are null. If matrix_name is also null, tvArea is cleared.
     */
    @Override
    public void bind(Accounts a) {
        gameId = a.game_id;
        // The cover is reset to the default drawable before the thumbnail is handed to
        // ImageViewHelper, so a reused row starts from the default and not from an earlier item's
        // image.
        ivCover.setImageResource(R.drawable.icon_default);
        ImageViewHelper.show(ivCover, getContext(), a.thumbnail);

        tvTitle.setText(a.p_name);

        tvPrice.setText(PriceFormator.format(Float.valueOf(a.price)));

        if (a.area_name != null || a.group_name != null) {
            // A group of "0" is treated like an empty one, so game "G", area "A" and group "0"
            // give "G-A", while group "2" gives "G-A/2".
            if (!TextUtils.isEmpty(a.group_name) && !a.group_name.equals("0")) {
                tvArea.setText(a.game_name + "-" + a.area_name + "/" + a.group_name);
            } else {
                tvArea.setText(a.game_name + "-" + a.area_name);
            }
        } else {
            if (a.matrix_name != null) {
                // The matrix_name fallback follows the same "0"-means-empty rule for its group,
                // using the nested game, area and group names.
                if (!TextUtils.isEmpty(a.matrix_name.group_name) && !a.matrix_name.group_name.equals("0")) {
                    tvArea.setText(a.matrix_name.game_name + "-" + a.matrix_name.area_name + "/"
                            + a.matrix_name.group_name);
                } else {
                    tvArea.setText(a.matrix_name.game_name + "-" + a.matrix_name.area_name);
                }
            } else {
                tvArea.setText("");
            }
        }

        // The timelimit icon depends only on ext1 being present with a non-empty opentime; a null
        // ext1 hides it.
        if (a.ext1 != null && !StringUtil.isEmpty(a.ext1.opentime)) {
            timelimit.setVisibility(View.VISIBLE);
        } else {
            timelimit.setVisibility(View.GONE);
        }

        tvTime.setText(TimeHelper.toMessageTimeString(a.modify_time));
        // self_check_item appears only for check_type 1; any other value, or a null ext1, hides
        // it.
        if (a.ext1 != null && a.ext1.check_type == 1) {
            self_check_item.setVisibility(View.VISIBLE);
        } else {
            self_check_item.setVisibility(View.GONE);
        }
        // 如果营销数据不为空
        if (a.safe_type_data != null) {
            // The auto-screenshot flag drives two views together: the tvCheckType text and the
            // img_label_tu icon.
            if (a.safe_type_data.autoscreenshot_flag == 1) {
                // The bottom container is made visible as soon as any one of the five flags equals
                // 1, independently of which icon triggered it.
                layout_bottom_icon.setVisibility(View.VISIBLE);
                tvCheckType.setVisibility(View.VISIBLE);
                img_label_tu.setVisibility(View.VISIBLE);
            } else {
                tvCheckType.setVisibility(View.GONE);
                img_label_tu.setVisibility(View.GONE);
            }
            if (a.safe_type_data.is_indemnity == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_zhao.setVisibility(View.VISIBLE);
            } else {
                img_label_zhao.setVisibility(View.GONE);
            }
            if (a.safe_type_data.is_evaluate_product == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_jiang.setVisibility(View.VISIBLE);
            } else {
                img_label_jiang.setVisibility(View.GONE);
            }
            if (a.safe_type_data.is_support_insurance == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_tou.setVisibility(View.VISIBLE);
            } else {
                img_label_tou.setVisibility(View.GONE);
            }
            if (a.safe_type_data.is_accept_insurance == 1) {
                layout_bottom_icon.setVisibility(View.VISIBLE);
                img_label_bao.setVisibility(View.VISIBLE);
            } else {
                img_label_bao.setVisibility(View.GONE);
            }
        } else {
            layout_bottom_icon.setVisibility(View.GONE);
        }
        // couponMinPrice is divided by 100 before comparing with price. For example, "5000" gives
        // 50.0, so a price of 50 or more shows the coupon icon. Only a lower price hides it. When
        // the string is empty, the icon is hidden.
        if (!TextUtils.isEmpty(a.couponMinPrice)) {
            // A couponMinPrice that is not a number makes Float.valueOf throw
            // NumberFormatException, which ends bind before the new-user icon is set.
            if (Float.valueOf(a.price) < Float.valueOf(a.couponMinPrice) / 100) {
                img_coupon_avail.setVisibility(View.GONE);
            } else {
                img_coupon_avail.setVisibility(View.VISIBLE);
            }
        } else {
            img_coupon_avail.setVisibility(View.GONE);
        }
        // Unlike the coupon check above, this comparison is strict: a min_new_user_coupon of
        // "1000" gives 10.0, so a price of exactly 10 hides the icon and 10.5 shows it.
        if (StringUtil.isNotEmpty(a.min_new_user_coupon)) {
            if (Float.valueOf(a.price) > Float.valueOf(a.min_new_user_coupon) / 100) {
                img_new_user_discount.setVisibility(View.VISIBLE);
            } else {
                img_new_user_discount.setVisibility(View.GONE);
            }
        } else {
            img_new_user_discount.setVisibility(View.GONE);
        }
    }

}
