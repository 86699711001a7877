/*
 * A list row for a user coupon that shows its name and amount and, on "use now", opens a goods
 * list or a game picker. bind stores the coupon in item, which the click handler reads. The
 * handler maps item.itemtypes to an inner goods type through Constants.getInnerGoodType and picks
 * the matching TypeCondition. It then goes to AllGoodsListActivity when gameAppIds names a game,
 * and to SelectGameFragment otherwise.
 */
package com.quararex.mhh.business.home.coupon;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.select.SelectGameFragment;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.UserDiscountCoupons;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_discount_coupon_new)
public class ItemViewDiscountCouponNew extends FrameLayout implements Bindable<UserDiscountCoupons.DiscountCoupon> {
    @ViewById
    TextView discount_amount;
    @ViewById
    TextView discount_coupon_text;

    private UserDiscountCoupons.DiscountCoupon item;
    /**
     * The value carries over between clicks: when no condition matches, the previous choice is
     * used, or Account if there was none.
     */
    private TypeCondition type = TypeCondition.Account;

    public ItemViewDiscountCouponNew(Context context) {
        super(context);
    }

    @Override
    public void bind(UserDiscountCoupons.DiscountCoupon obj) {
        if (obj != null) {
            item = obj;
            discount_coupon_text.setText(obj.name);
            if (StringUtil.isNotEmpty(obj.amount)) {
                // Integer division by 100 drops the remainder, so "1050" shows "10"; an amount
                // that is not numeric throws.
                discount_amount.setText(String.valueOf(Integer.valueOf(obj.amount) / 100));
            }

        }


    }

    @Click(R.id.immediate_use)
    void clickToImmediateUse() {
        // bind must have run first, because item is read here.
        if (StringUtil.isNotEmpty(item.gameAppIds)) {

            String itemtypes = item.itemtypes;

            // gameAppIds is parsed as one integer here, so it must hold a single id.
            List<TypeCondition> typeConditionList = GameResponse.getGameSupportTypeList(Integer.valueOf(item.gameAppIds));

            // Item type "8" is looked up as "7" before the conversion.
            itemtypes = ("8".equals(itemtypes)) ? "7":itemtypes;// 描述不同。。


            if (typeConditionList != null) {
                // A null list skips navigation entirely and an empty list returns early; in both
                // cases nothing opens.
                if (typeConditionList.size() == 0) {
                    return;
                }


                for (TypeCondition tcon : typeConditionList) {

                    if (tcon.typeId == Constants.getInnerGoodType(Integer.valueOf(itemtypes))) {
                        type = tcon;
                        break;
                    }
                }

                // game_name is passed when the game info is found, and null otherwise.
                GameResponse no = GameResponse.getGameInfo(Integer.valueOf(item.gameAppIds));

                AllGoodsListActivity.go((Activity) getContext(), item.gameAppIds, no != null ? no.game_name : null, type);


            }
        } else {
            //所有游戏

            for (TypeCondition condition : GameResponse.getAllSupportTypeList()) {

                if (condition.typeId == Constants.getInnerGoodType(Integer.valueOf(item.itemtypes))) {
                    type = condition;
                    break;
                }
            }
            // No game is passed, so the picker starts with only the type.
            SelectGameFragment.go((Activity) getContext(), null, type);
        }
    }

}
