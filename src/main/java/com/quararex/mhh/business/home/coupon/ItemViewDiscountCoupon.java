/*
 * A list row bound to a DiscountCoupon.Coupon: it shows coupon_amount as given, and item_type_name
 * followed directly by kind_name; a null coupon leaves the views unchanged.
 */
package com.quararex.mhh.business.home.coupon;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.DiscountCoupon;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_discount_coupon)
public class ItemViewDiscountCoupon extends FrameLayout implements Bindable<DiscountCoupon.Coupon> {
    @ViewById
    TextView discount_amount;
    @ViewById
    TextView discount_text;

    public ItemViewDiscountCoupon(Context context) {
        super(context);
    }

    @Override
    public void bind(DiscountCoupon.Coupon obj) {
        if (obj != null) {
            discount_amount.setText(obj.coupon_amount);
            // The two names are joined with no separator between them.
            discount_text.setText(obj.item_type_name + obj.kind_name);
        }


    }
}
