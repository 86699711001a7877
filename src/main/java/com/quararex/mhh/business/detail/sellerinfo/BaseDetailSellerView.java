/*
 * Base for the seller panels on the goods detail page; each subclass fills the shared views from
 * its own model type in bind. The ViewGroup constructor inflates the seller layout into the given
 * parent and looks up the children. The AttributeSet constructor does none of this, leaving every
 * view field null. Taps go to the inherited callback: the shop area reports an event and calls
 * onSuccess, and the credit bar calls onFailed.
 */
package com.quararex.mhh.business.detail.sellerinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.BaseGoodInfo;

public abstract class BaseDetailSellerView<T extends BaseGoodInfo> extends BindableExtView<T> {

    public BaseDetailSellerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDetailSellerView(Context context, ViewGroup root) {
        super(context);
        init(root);
    }

    View root;
    TextView tvSeller;
    MyRatingBar seller_credit;
    TextView good_num;
    TextView remark_good;
    TextView seller_text;
    ViewGroup goOther;
    View marginViewDaiLian;

    private void init(ViewGroup root) {
        // With attachToRoot true, LayoutInflater returns the parent it was given, so root is that
        // parent and the lookups below search all of it.
        this.root = LayoutInflater.from(getContext()).inflate(R.layout.view_good_seller, root, true);

        tvSeller = (TextView) this.root.findViewById(R.id.tvSeller);
        good_num = (TextView) this.root.findViewById(R.id.good_num);
        seller_credit = (MyRatingBar) this.root.findViewById(R.id.seller_credit);
        remark_good = (TextView) this.root.findViewById(R.id.remark_good);
        goOther = (ViewGroup) this.root.findViewById(R.id.goOther);
        seller_text = (TextView) this.root.findViewById(R.id.seller_text);
        marginViewDaiLian = this.root.findViewById(R.id.marginViewDaiLian);

        // The listener fields are initialized before the constructor body runs init, so they are
        // already set here.
        seller_credit.setOnClickListener(onSellerCreditClickListener);
        goOther.setOnClickListener(onSellerShelfClickListener);
    }

    View.OnClickListener onSellerShelfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no callback set, the tap neither reports the event nor calls anything.
            if(callback != null){
                activity.reportActive("P4_act15");
                callback.onSuccess();
            }
        }
    };

    View.OnClickListener onSellerCreditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(callback != null){
                callback.onFailed();
            }
        }
    };
}
