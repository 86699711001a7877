/*
 * Seller panel for goods detail, filled from a SellerCreditInfo with its views injected by
 * AndroidAnnotations. bind sets the seller label by goods type and shows the nickname, goods
 * count, good rate and credit value. It also stores the activity, seller info, game id and goods
 * type. Tapping the credit bar uses that stored state to open the seller's credit screen, so it
 * acts only after a bind that got past the null check.
 */
package com.quararex.mhh.business.detail.sellerinfo;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.SellerCreditInfo;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_good_seller)
public class DetailSellerViewPay extends FrameLayout {
    public DetailSellerViewPay(Context context) {
        super(context);
    }

    public DetailSellerViewPay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailSellerViewPay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @ViewById
    TextView tvSeller;
    @ViewById
    MyRatingBar seller_credit;
    @ViewById
    TextView good_num;
    @ViewById
    TextView remark_good;
    @ViewById
    TextView seller_text;

    /**
     * Written only by bind and read by goSellerCredit.
     */
    private SellerCreditInfo sellerCreditInfo;
    private Activity activity;
    private int gameId;
    private int goodsType;

    public void bind(Activity activity, SellerCreditInfo sellerCreditInfo, int gameId, int goodsType) {
        // A null info returns before anything is stored, so earlier state and text remain.
        if (sellerCreditInfo == null) {
            return;
        }
        // Goods types 3 and 4 get the shop label; every other type gets the seller label.
        if (goodsType == 3 || goodsType == 4) {
            seller_text.setText("供货店铺：");
        } else {
            seller_text.setText("卖家：");
        }

        this.sellerCreditInfo = sellerCreditInfo;
        this.activity = activity;
        this.gameId = gameId;
        this.goodsType = goodsType;
        // Over 10 characters keeps the first 9 plus an ellipsis.
        tvSeller.setText(sellerCreditInfo.nickname.length() > 10 ? sellerCreditInfo.nickname.substring(0, 9) + "..." : sellerCreditInfo.nickname);
        good_num.setText(sellerCreditInfo.goods_num);
        // Zero is tested on the total, so a seller with evaluations but no good ones shows 0%.
        remark_good.setText(sellerCreditInfo.s_eval_total == 0 ? "暂无" : String.valueOf(sellerCreditInfo.s_eval_good * 100 / sellerCreditInfo.s_eval_total) + "%");
        seller_credit.setValue(sellerCreditInfo.s_credit_value, false);
    }

    /**
     * Bound by AndroidAnnotations to taps on the credit bar.
     */
    @Click(R.id.seller_credit)
    void goSellerCredit() {
        // activity stays null until bind stores a non-null one, so a tap before that does nothing.
        if (activity != null) {
            CreditActivity.doCreditWithOnshellWithUid(activity, sellerCreditInfo.b_uid, "", goodsType, null, gameId, false);
        }
    }
}
