/*
 * Fills a goods-detail summary view from a JishouAccounts item and builds the share panel for that
 * item. bind stores the item, then fills the static fields right away; when a user is logged in it
 * also starts two asynchronous requests. One request computes a discounted price from the best
 * usable coupon, and the other shows a row for claiming coupons. bind also turns the item's
 * guarantee flags into icons and reads a day count from p_tips into guaranteeDay, which the icon
 * click handler uses later. shareLayout reads the stored item, so bind must run before it.
 */
package com.quararex.mhh.business.detail.summary;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.detail.GuaranteeTypeDialog;
import com.quararex.mhh.business.detail.GuaranteeTypeDialog_;
import com.quararex.mhh.business.home.coupon.CouponUtil;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.CouponResponse;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSummaryViewJiShou extends BaseDetailSummaryView<JishouAccounts> {

    public DetailSummaryViewJiShou(Context pContext, AttributeSet pAttributeSet) {
        super(pContext, pAttributeSet);
    }

    /**
     * Only this constructor sets manager; a view built from XML through the other constructor
     * leaves it null, and the coupon-list dialog needs it.
     */
    public DetailSummaryViewJiShou(Context pContext, ViewGroup pViewGroup, FragmentManager pFragmentManager) {
        super(pContext, pViewGroup);
        manager = pFragmentManager;
    }

    /**
     * Fragment manager that the coupon-list dialog is shown with when the claim-coupon row is
     * tapped.
     */
    FragmentManager manager;
    /**
     * Number of guarantee days read from p_tips at the end of bind; 0 means none was found, and
     * then the guarantee dialog opens without a day count.
     */
    int guaranteeDay;

    public void bind(final JishouAccounts pItem) {
        item = pItem;

        // Keeps the last supported condition whose typeId is 10; if none matches, mType stays as
        // it was and the fallback further down applies.
        List<TypeCondition> conditionList = GameResponse.getGameSupportTypeList(pItem.game_id);
        if(conditionList != null && !conditionList.isEmpty()) {
            for(TypeCondition condition : conditionList) {
                if(condition.typeId == 10) {
                    mType = condition;
                }
            }
        }


        // Logged-in users get their real coupon list from the server; the else branch only checks
        // the new-user coupon without a list.
        if(ServiceGHomeApi.isLogin()){
            //查询可用卡券
            ServiceApi.queryCoupons(activity, pItem.total_price, 2, String.valueOf(pItem.game_id), new MhhReqCallback<CouponResponse>() {
                @Override
                protected void onSuccess(CouponResponse resp) {
                    // With at least one coupon, the original price is struck through and a second,
                    // discounted price is shown beside it.
                    if (resp.available != null && resp.available.size() > 0) {
                        layout_price_result.setVisibility(VISIBLE);
                        imgNewUserDiscountResult.setVisibility(VISIBLE);
                        tvPrice.setTextAppearance(activity, R.style.txt15_grey26);
                        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                        // The list is copied to an array so the chosen coupon can be picked by
                        // index.
                        CouponResponse.CouponAvail[] coupons = resp.available.toArray(new CouponResponse.CouponAvail[]{});
                        CouponResponse.CouponAvail maxCoupon;
                        //firstCouponRisk为"1"且有多张卡券时取第二张
                        if (resp.firstCouponRisk.equals("1") && resp.available.size() > 1) {
                            maxCoupon = coupons[1];
                        } else {
                            maxCoupon = coupons[0];
                        }

                        String price = maxCoupon.amount;

                        // Coupon amounts are in hundredths and prices are in whole units; for
                        // example, total_price "50.00" and amount "1000" give 50 - 10 = 40.
                        float p = Float.parseFloat(pItem.total_price);
                        float a;
                        a = Float.valueOf(price) / 100;
                        tvPriceResult.setText(PriceFormator.format(p - a));


                        // The new-user badge depends on the smallest new-user coupon for goods
                        // type 2 in this game, not on the coupon used for the discounted price.
                        String coupon = CouponUtil.getMinNewUserCoupon(resp.available, 2, String.valueOf(pItem.game_id));

                        // With no new-user coupon, the method returns early and the badge keeps
                        // whatever visibility it had before; the discounted price is already set.
                        if (!StringUtil.isNotEmpty(coupon)) {
                            return;
                        }
                        // The badge shows only when the unit price is strictly above the coupon
                        // value; for example, price 20 and coupon "1000" (10.00) shows it, while
                        // price 10 hides it.
                        if (Float.valueOf(pItem.price) > Float.valueOf(coupon) / 100) {
                            imgNewUserDiscount.setVisibility(VISIBLE);
                        } else {
                            imgNewUserDiscount.setVisibility(GONE);
                        }
                    } else {
                        // With no usable coupons, the discounted price and both badges are hidden
                        // and the plain price keeps its normal style.
                        layout_price_result.setVisibility(GONE);
                        imgNewUserDiscountResult.setVisibility(GONE);
                        imgNewUserDiscount.setVisibility(GONE);
                    }
                }

                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                }
            });
        }else {

            // Logged out, the smallest new-user coupon comes from CouponUtil without a server
            // list, and the same price-above-coupon rule decides the badge.
            String coupon = CouponUtil.getMinNewUserCoupon(2, String.valueOf(pItem.game_id));

            if (StringUtil.isNotEmpty(coupon)) {
                if (Float.valueOf(pItem.price) > Float.valueOf(coupon) / 100) {
                    imgNewUserDiscount.setVisibility(VISIBLE);
                } else {
                    imgNewUserDiscount.setVisibility(GONE);
                }
            }
            // Logged-out users never see a discounted price, so both result views are hidden
            // whatever the badge check found.
            layout_price_result.setVisibility(GONE);
            imgNewUserDiscountResult.setVisibility(GONE);

        }

        platform_layout.setVisibility(VISIBLE);
        tvPlatform.setText(pItem.game_app_os_name);

        goodType_layout.setVisibility(VISIBLE);
        // Fallback type when no condition with typeId 10 exists: TypeCondition.Account, with
        // platform 4 set on it.
        if (mType == null) {
            mType = TypeCondition.Account;
            mType.setPlatForm(4);
        }
        tvGoodType.setText(mType.name);


        gameName_layout.setVisibility(VISIBLE);
        tvGameName.setText(pItem.game_name);
        areaGroup_layout.setVisibility(VISIBLE);

        // Area and group names that are empty or "0" count as missing: with both present it shows
        // "area/group", otherwise whichever one is valid, and with neither the text is left
        // unchanged.
        if (!TextUtils.isEmpty(pItem.area_name)&&!pItem.area_name.equals("0")) {
            if (!TextUtils.isEmpty(pItem.group_name)&&!pItem.group_name.equals("0")) {
                tvAreaGroup.setText(pItem.area_name + "/" + pItem.group_name);
            } else {
                tvAreaGroup.setText(pItem.area_name);
            }
        }else if (!TextUtils.isEmpty(pItem.group_name)&&!pItem.group_name.equals("0")) {
            tvAreaGroup.setText(pItem.group_name);
        }

        tvTitle.setText(pItem.p_name);

        icon_thumbnail.setVisibility(GONE);

        saleInfo_layout.setVisibility(GONE);

        // total_price is a decimal string; it is shown formatted here, and the coupon callback may
        // strike it through later.
        tvPrice.setText(PriceFormator.format(Float.parseFloat(pItem.total_price)));

        // Keeps the first ten characters of modify_time, so that string must be at least ten
        // characters long.
        tvPublishTime.setText(pItem.modify_time.substring(0,10));

        // States 1, 6 and 3 show fixed status labels; any other state shows the off-shelf time
        // from p_offshelf_time.
        if (pItem.state == 1) {
            tvOffShelfLeftTime.setText("公示中");
        } else if (pItem.state == 6) {
            tvOffShelfLeftTime.setText("审核中");
        } else if (pItem.state == 3) {
            tvOffShelfLeftTime.setText("已下架");
        } else {
            tvOffShelfLeftTime.setText("下架时间：" + pItem.p_offshelf_time);
        }

        tvBookId.setText(pItem.s_book_id);
        tvViewCount.setText(pItem.view_cnt + "人浏览");
        tvFavCount.setText(pItem.favorite_cnt + "");

        // The account name shows only to the seller of this item and only if it is non-empty; in
        // all other cases the layout is left untouched.
        if (StringUtil.isNotEmpty(pItem.p_account)&&Session.iamSeller(pItem)) {
            account_showname_layout.setVisibility(View.VISIBLE);
            account_showname.setText(pItem.p_account);
        }

        // The password hint shows only when ext1 exists, its show flag is 1 and its description is
        // non-empty; otherwise the row is hidden.
        if (pItem.ext1 != null) {
            if (pItem.ext1.account_pwd_show_flag == 1 && StringUtil.isNotEmpty(pItem.ext1.account_pwd_desc) ) {
                account_pwd_name_layout.setVisibility(View.VISIBLE);
                account_pwd_name.setText(pItem.ext1.account_pwd_desc);
            } else {
                account_pwd_name_layout.setVisibility(View.GONE);
            }
        }else {
            account_pwd_name_layout.setVisibility(View.GONE);
        }

        // The guide price shows only for this one game id, only when it is non-empty and not
        // "0.00", and only to the logged-in user whose b_uid matches the item's b_uid.
        if (pItem.game_id==791000283&&!StringUtil.isEmpty(pItem.guide_price)&&!"0.00".equals(pItem.guide_price)) {
            if (Session.UserInfo!=null&&Session.UserInfo.b_uid!=null) {
                if (pItem.b_uid.equals(Session.UserInfo.b_uid)) {
                    tv_judge_price.setVisibility(View.VISIBLE);
                    tv_judge_price.setText("指导价"+PriceFormator.format(pItem.guide_price));
                }else {
                    tv_judge_price.setVisibility(View.GONE);
                }
            }else {
                tv_judge_price.setVisibility(View.GONE);
            }
        }else {
            tv_judge_price.setVisibility(View.GONE);
        }

        // The second request, for coupons the user can claim, runs separately from the coupon
        // query above, and its callback can arrive in either order.
        if (ServiceGHomeApi.isLogin()) {
            //查询可用优惠券
            ServiceApi.queryAvailableCoupons(activity, pItem.game_id, pItem.goods_type, new MhhReqCallback<GoodCouponList>() {


                @Override
                protected void onSuccess(GoodCouponList resp) {

                    // The claim row shows only when the list is non-empty and the viewer is not
                    // the item's owner, compared by b_uid.
                    if (resp.couponList != null && resp.couponList.size() > 0 && !Session.UserInfo.b_uid.equals(pItem.b_uid)) {

                        layout_get_coupon.setVisibility(View.VISIBLE);


                        coupon_amount.setText("共" + resp.totalCount + "张");


                        // Tapping opens the coupon list dialog for this book, game and goods type,
                        // using manager from the constructor.
                        layout_get_coupon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CouponListFragment fragment = new CouponListFragment();
                                fragment.setCancelable(true);
                                fragment.show(manager, pItem.book_id, pItem.game_id, pItem.goods_type, new CouponListFragment.CouponListCallBack() {
                                    @Override
                                    public void commit() {
                                        // After the dialog commits, the available coupons are
                                        // fetched again so the count text stays current; if the
                                        // new list is empty, the old count stays.
                                        ServiceApi.queryAvailableCoupons(activity, pItem.game_id, pItem.goods_type, new MhhReqCallback<GoodCouponList>() {
                                            @Override
                                            protected void onSuccess(GoodCouponList resp) {
                                                if (resp.couponList != null && resp.couponList.size() > 0) {
                                                    coupon_amount.setText("共" + resp.totalCount + "张");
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
        }else {
            layout_get_coupon.setVisibility(View.GONE);
        }






        // Without safe_type_data, no guarantee icons or click handler are set up.
        if (pItem.safe_type_data != null) {

            // Collects the codes of the active guarantees for the dialog; the sb is final so the
            // click listener below can read it after bind returns.
            final StringBuilder sb = new StringBuilder();
            //官方检测
            if (pItem.safe_type_data.autoscreenshot_flag == 1) {
                layout_icon.setVisibility(View.VISIBLE);
                layout_icon_guanfang.setVisibility(View.VISIBLE);
                // Code 3 goes first with no comma; the later codes add a comma first, so official
                // check plus evaluation gives "3,4", while indemnity alone gives ",2".
                sb.append('3');

            } else {
                layout_icon_guanfang.setVisibility(View.GONE);
            }

            //如果找回赔付
            if (pItem.safe_type_data.is_indemnity == 1) {
                layout_icon.setVisibility(View.VISIBLE);
                layout_icon_zhaohui.setVisibility(View.VISIBLE);
                sb.append(',');
                sb.append('2');
            } else {
                layout_icon_zhaohui.setVisibility(View.GONE);
            }

            if (pItem.safe_type_data.is_evaluate_product == 1) {
                layout_icon.setVisibility(View.VISIBLE);
                layout_icon_gujia.setVisibility(View.VISIBLE);
                sb.append(',');
                sb.append('4');
            } else {
                layout_icon_gujia.setVisibility(View.GONE);
            }

            // The listener reads guaranteeDay when tapped, so it sees the value set by the p_tips
            // parsing that runs after this point in bind.
            layout_icon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    GuaranteeTypeDialog dialog = new GuaranteeTypeDialog_();
                    if(guaranteeDay==0){
                        dialog.show(activity.getSupportFragmentManager(), sb.toString());
                    }else {
                        dialog.show(activity.getSupportFragmentManager(), sb.toString(), guaranteeDay);
                    }
                }
            });

        }

        // p_tips must be a JSON object; if parsing fails or the key is missing, the JSONException
        // is only printed and the day label keeps its earlier visibility.
        try {
            Object obj = new JSONObject(pItem.p_tips).get("找回包赔");

            // The value may be text around a number; only its digits are used, and the label is
            // hidden when there are none.
            if (obj == null || StringUtil.isEmpty(getNum(obj.toString()))) {
                tvBaoPeiTime.setVisibility(GONE);
            } else {
                tvBaoPeiTime.setVisibility(VISIBLE);
                tvBaoPeiTime.setText(getNum(obj.toString()) + "天");
                // For example, a value of "7天" gives "7", so the label shows 7 days and
                // guaranteeDay becomes 7.
                guaranteeDay = Integer.valueOf(getNum(obj.toString()));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a string of the ASCII digits in str, kept in their original order and with everything
     * else dropped; for example, "a1b2" gives "12" and a string with no digits gives "".
     */
    private String getNum(String str){
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<str.length();i++){
            if(str.charAt(i)>='0' && str.charAt(i)<='9'){
                sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Sets up a share panel for the item stored by bind, with default content plus separate
     * content for two platforms, and reports a share event first.
     */
    public void shareLayout() {
        final OnekeyShare oks = new OnekeyShare();
        // A one-element array lets the share callback read a type that showWithShareType fills in
        // later, because a local captured by an anonymous class must be effectively final.
        final Integer[] shareType = new Integer[1];
        oks.disableSSOWhenAuthorize();


        // book_id is put into the activity map before reportActive, so the reported event carries
        // it.
        activity.map.put("book_id",item.book_id);
        activity.reportActive("P4_act2");

        oks.setTitle(item.p_name);
        // The title URL, the URL and the site URL all point to the same detail page, built from
        // game_id, goods_type and book_id.
        oks.setTitleUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
        oks.setText( item.game_name + "/" + item.area_name + "/" + item.group_name + "\n\n价格：" + item.total_price+"元");
        oks.setImageUrl(item.thumbnail);

        oks.setUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
        oks.setComment("该号倍棒，值得购买");
        oks.setSite(getContext().getString(R.string.app_name));
        oks.setSiteUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
        // Runs per chosen platform and replaces the default content only for the two platforms
        // named below; all others use the values set on oks.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {


                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setImageUrl(item.thumbnail);
                    // The text for this platform formats total_price as a price; the default text
                    // uses the raw string.
                    paramsToShare.setText( item.game_name + "/" + item.area_name + "/" + item.group_name + "\n价格："+PriceFormator.format(Float.valueOf(item.total_price).floatValue())+"元");

                    paramsToShare.setTitle(item.p_name);
                    paramsToShare.setExtInfo(item.book_id + "," + item.game_name + "," + item.game_id + "," + item.goods_type);
                    paramsToShare.setUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");

                    // The share type comes from the config fetched before the share panel
                    // opens. On failure the type is never set here.
                    if (shareType[0] != null) {
                        paramsToShare.setShareType(shareType[0]);
                    }


                } else if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setImageUrl(item.thumbnail);

                    // This platform gets the unit price instead of total_price, with the detail
                    // link placed between '#' marks in the text.
                    paramsToShare.setText( item.game_name + "/" + item.area_name + "/" + item.group_name + "\n价格："+item.price+"元#https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index#");

                    paramsToShare.setTitle(item.p_name);
                    paramsToShare.setExtInfo(item.book_id + "," + item.game_name);
                    paramsToShare.setUrl("https://www.market.example/h5/goods/detail/index.html?game_id=" + item.game_id + "&goods_type=" + item.goods_type + "&book_id=" + item.book_id + "&router=share/index");
                }


            }
        });

        // Success and cancel do nothing; only errors are handled.
        oks.setCallback(new PlatformActionListener() {
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            // Share errors are written to stdout and the log, and shown to the user as a toast
            // with the exception text.
            public void onError(Platform platform, int i, Throwable throwable) {
                System.out.println(throwable.toString());
                Log.w("fuck-share", throwable.toString());
                App.showToast(throwable.toString());
            }

            public void onCancel(Platform platform, int i) {



            }
        });


        // Hands over the configured panel together with the shareType holder, so the share
        // callback can read the type when a platform is picked.
        showWithShareType(oks, shareType);
    }
}
