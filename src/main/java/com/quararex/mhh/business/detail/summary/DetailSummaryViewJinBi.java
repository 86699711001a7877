/*
 * Fills a goods-detail summary panel for an in-game currency or ShenYuanPiao listing from a JinBi
 * model, and builds the share panel for it. bind stores the item, sets text and visibility on the
 * inherited views, then starts two asynchronous coupon queries whose callbacks change the price
 * and coupon rows after bind has returned. shareLayout reads the item stored by bind, so bind must
 * run first. The coupon dialog opened from the coupon row is shown on the FragmentManager passed
 * to the three-argument constructor.
 */
package com.quararex.mhh.business.detail.summary;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.service.ServiceApi;

import java.text.DecimalFormat;

public class DetailSummaryViewJinBi extends BaseDetailSummaryView<JinBi> {
    /**
     * Set only by the three-argument constructor; a view built from attributes leaves it null, and
     * the coupon dialog below is shown on it.
     */
    FragmentManager manager;

    public DetailSummaryViewJinBi(Context context, ViewGroup parent, FragmentManager manager) {
        super(context, parent);
        this.manager = manager;
    }

    public DetailSummaryViewJinBi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final JinBi item) {
        // Kept on the view so shareLayout and the asynchronous callbacks below can read the same
        // listing.
        this.item = item;
        if (StringUtil.isNotEmpty(item.min_new_user_coupon)) {
            // Compares in yuan after dividing the coupon threshold by 100, e.g. price "12.5" and
            // threshold "1000" gives 12.5 > 10, so the badge shows. When the threshold is empty
            // the badge visibility is left unchanged.
            if (Float.valueOf(item.price) > Float.valueOf(item.min_new_user_coupon) / 100f)
                imgNewUserDiscount.setVisibility(VISIBLE);
            else imgNewUserDiscount.setVisibility(GONE);
        }


        platform_layout.setVisibility(VISIBLE);
        tvPlatform.setText(item.game_app_os_name);

        goodType_layout.setVisibility(VISIBLE);
        // trade_mode 51 selects ShenYuanPiao and any other value InGameMoney; the same test picks
        // the thumbnail source and the quantity label below.
        mType = item.trade_mode == 51 ? TypeCondition.ShenYuanPiao : TypeCondition.InGameMoney;
        tvGoodType.setText(mType.name);

        gameName_layout.setVisibility(VISIBLE);
        tvGameName.setText(item.game_name);

        areaGroup_layout.setVisibility(VISIBLE);
        // A value of "0" counts as empty. Both set gives "area/group", one set gives just that
        // one, and with neither the text is left as it was.
        if (!TextUtils.isEmpty(item.area_name) && !item.area_name.equals("0")) {
            if (!TextUtils.isEmpty(item.group_name) && !item.group_name.equals("0")) {
                tvAreaGroup.setText(item.area_name + "/" + item.group_name);
            } else {
                tvAreaGroup.setText(item.area_name);
            }
        } else if (!TextUtils.isEmpty(item.group_name) && !item.group_name.equals("0")) {
            tvAreaGroup.setText(item.group_name);
        }

        tvTitle.setText(item.p_name);

        icon_thumbnail.setVisibility(View.VISIBLE);
        // Mode 51 loads the thumbnail URL; otherwise a bundled logo is used, with the public
        // variant when state is 1.
        if (item.trade_mode == 51) ImageViewHelper.show(icon_thumbnail, getContext(), item.thumbnail);
        else
            icon_thumbnail.setImageResource(item.state == 1 ? R.drawable.logo_jb_public : R.drawable.logo_jb);

        tvPrice.setText(PriceFormator.format(Float.valueOf(item.total_price)));
        // Unit price is total divided by quantity, e.g. total "100" and num 3 gives 33.3333 and
        // "(33.3333元/unit)"; with num 0 float division yields infinity instead of throwing.
        float f = Float.valueOf(item.total_price) / (float) item.num;
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");//构造方法的字符格式这里如果小数不足4位,会以0补足.
        tvPriceSuggest.setText("(" + decimalFormat.format(f) + "元/" + item.base_unit_name + ")");//format 返回的是字符串

        // Keeps the first ten characters; a shorter string throws StringIndexOutOfBoundsException.
        tvPublishTime.setText(item.update_time.substring(0, 10));

        // States 1, 6 and 3 get fixed labels; any other state shows the off-shelf time.
        tvOffShelfLeftTime.setText(item.state == 1 ? "公示中" : item.state == 6 ? "审核中" : item.state == 3 ? "已下架" : "下架时间：" + item.p_offshelf_time);

        tvBookId.setText(item.s_book_id);

        tvViewCount.setText(item.view_cnt + "人浏览");

        tvFavCount.setText(item.favorite_cnt + "");

        saleInfo_layout.setVisibility(View.VISIBLE);
        jinbiQty_layout.setVisibility(View.VISIBLE);
        tvJinbiQtyName.setText(item.trade_mode == 51 ? "深渊票数量：" : "游戏币数量：");
        // The remaining-quantity row stays hidden; the quantity shown is num followed directly by
        // the unit name.
        leftQty_layout.setVisibility(GONE);
        jinbiQty_layout.setVisibility(VISIBLE);
        tvJinbiQty.setText(item.num + item.base_unit_name);

        // The camp row appears only for this one game id with a non-empty camp, and is hidden
        // otherwise.
        if (791000336 == item.game_id && !StringUtil.isEmpty(item.camp)) {
            layout_camp.setVisibility(View.VISIBLE);
            tvCamp.setText(item.camp);
        } else {
            layout_camp.setVisibility(View.GONE);
        }

        // Shown only when the account is non-empty and Session.iamSeller accepts this item;
        // otherwise the row's visibility is not touched here.
        if (StringUtil.isNotEmpty(item.p_account) && Session.iamSeller(item)) {
            account_showname_layout.setVisibility(View.VISIBLE);
            account_showname.setText(item.p_account);
        }
        // Asynchronous query keyed on the total price and game id; the result arrives after bind
        // returns and only then changes the price display.
        ServiceApi.queryCoupons(activity, item.total_price, 5, String.valueOf(item.game_id), new MhhReqCallback<CouponResponse>() {
            @Override
            protected void onSuccess(CouponResponse t) {
                if (t.available.size() != 0) {
                    layout_price_result.setVisibility(View.VISIBLE);
                    // The original price is greyed out; setFlags replaces every paint flag with
                    // the strike-through flag.
                    tvPrice.setTextAppearance(activity, R.style.txt15_grey26);
                    tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间带有横线
                    // When firstCouponRisk is "1" the second coupon is used, if there is one.
                    // firstCouponRisk must be non-null here.
                    String amount = t.firstCouponRisk.equals("1") && t.available.size() > 1 ? t.available.get(1).amount : t.available.get(0).amount;
                    // Final price is total minus the chosen amount divided by 100, e.g. total "50"
                    // and amount "500" gives 45.
                    tvPriceResult.setText(PriceFormator.format(Float.parseFloat(item.total_price) - (Float.valueOf(amount) / 100f)));
                } else {
                    layout_price_result.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                // The base callback handles the failure first, then the discounted-price row is
                // hidden.
                super.onFailure(e);
                layout_price_result.setVisibility(View.GONE);
            }
        });



        // Second query lists claimable coupons for this game and goods type, independent of the
        // price query above.
        ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>() {
            @Override
            protected void onSuccess(GoodCouponList t) {
                // The row is hidden when the list is null or empty, or when the current user's
                // b_uid equals the listing's.
                if (t.couponList != null && t.couponList.size() > 0 && !Session.UserInfo.b_uid.equals(item.b_uid)) {
                    layout_get_coupon.setVisibility(VISIBLE);
                    coupon_amount.setText("共" + t.totalCount + "张");
                    layout_get_coupon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CouponListFragment couponListDialog = new CouponListFragment();
                            couponListDialog.setCancelable(true);
                            // The dialog gets the book id, game id and goods type; its commit
                            // callback re-runs the same query to refresh the count.
                            couponListDialog.show(manager, item.book_id, item.game_id, item.goods_type,
                                    new CouponListFragment.CouponListCallBack() {
                                        @Override
                                        public void commit() {
                                            ServiceApi.queryAvailableCoupons(activity, item.game_id, item.goods_type, new MhhReqCallback<GoodCouponList>() {
                                                @Override
                                                protected void onSuccess(GoodCouponList t) {
                                                    // An empty or null refreshed list leaves the
                                                    // previous count text in place.
                                                    if (t.couponList != null && t.couponList.size() > 0) {
                                                        coupon_amount.setText("共" + t.totalCount + "张");
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    });
                } else {
                    layout_get_coupon.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void shareLayout() {
        // A one-element array lets the anonymous callback read a share type that showWithShareType
        // fills in later.
        final OnekeyShare oks = new OnekeyShare();
        final Integer[] shareType = new Integer[1];
        oks.disableSSOWhenAuthorize();
        // book_id is put in the activity map before the "P4_act2" event is reported.
        activity.map.put("book_id", item.book_id);
        activity.reportActive("P4_act2");

        oks.setTitle(item.p_name);
        oks.setTitleUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id
                + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
        // Default text uses the raw total_price; WeChat replaces it with the formatted total and
        // Weibo with item.price.
        oks.setText(item.game_name + "/" + item.area_name + "/" + item.group_name + "\n\n价格：" + item.total_price + "元");
        oks.setImageUrl(item.thumbnail);
        oks.setUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id
                + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
        oks.setComment("该号倍棒，值得购买");
        oks.setSite(getContext().getString(R.string.app_name));
        oks.setSiteUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id
                + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
        // Only the WeChat and SinaWeibo platform names override the defaults set above; every
        // other platform shares them unchanged.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageUrl(item.thumbnail);
                    paramsToShare.setText(item.game_name + "/" + item.area_name + "/" + item.group_name + "\n价格：" +
                            PriceFormator.format(Float.valueOf(item.total_price)) + "元");
                    paramsToShare.setTitle(item.p_name);
                    // ExtInfo is a comma-joined string of book id, game name, game id and goods
                    // type.
                    paramsToShare.setExtInfo(item.book_id + "," + item.game_name + "," + item.game_id + "," + item.goods_type);
                    paramsToShare.setUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id
                            + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
                    // The share type comes from the config fetched before the share panel opens.
                    if (shareType[0] != null) {
                        paramsToShare.setShareType(shareType[0]);
                    }
                } else if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setImageUrl(item.thumbnail);
                    // Weibo text carries the detail URL inline, wrapped in # marks, after the
                    // price.
                    paramsToShare.setText(item.game_name + "/" + item.area_name + "/" + item.group_name + "\n价格：" +
                            item.price + "元" + "#https://www.market.example/h5/goods/detail/index.html?game_id=" +
                            item.game_id + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index#");
                    paramsToShare.setTitle(item.p_name);
                    paramsToShare.setExtInfo(item.book_id + "," + item.game_name);
                    paramsToShare.setUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id
                            + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
                }
            }
        });

        // Receives the same array the callback reads, so the type it stores there applies to
        // WeChat shares.
        showWithShareType(oks, shareType);
    }

}
