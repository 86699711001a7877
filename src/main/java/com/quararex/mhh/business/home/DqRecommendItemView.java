/*
 * Row view for one recommended item: bind fills the icon, name and price according to the item's
 * trade_type. A tap goes to goBuy, which first makes sure the user is logged in and then opens one
 * of four screens depending on the item's trade_mode and currency_id. The rows are built by the
 * adapter in DqCommandFragment.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.detail.DianQuanBuyDialogFragment;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.match.DqMatchHomeFragment;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.model.DianQuanExt;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dianquan_recommend_item)
public class DqRecommendItemView extends FrameLayout implements Bindable<DianQuanExt> {

    @ViewById
    ImageView icon;
    @ViewById
    TextView dq_name;
    @ViewById
    TextView dq_price;

    /**
     * Kept from the last bind so the click handler routes for the item currently shown.
     */
    private DianQuanExt item;

    public DqRecommendItemView(Context context) {
        super(context);
    }


    @Override
    public void bind(DianQuanExt data) {
        this.item = data;

        // Any image request pending on the icon is cancelled before a new one is set up, since the
        // row can be rebound to another item.
        ImageViewHelper.cancelRequest(icon, getContext());
        // Only trade_type 0 and 5 are filled in; for any other value the icon, name and price keep
        // whatever they showed before.
        if (item.trade_type == 0) {
            String thumbnailUrl = null;
            if (!StringUtil.isEmpty(item.thumbnail)) {
                thumbnailUrl = item.thumbnail;
            } else {
                // When the item has no thumbnail, a URL looked up by b_game_id is tried; if that
                // is null, a bundled logo is picked by the currency type name.
                thumbnailUrl = DianQuanCalUtil.getThumbnailUrl(item.b_game_id);
            }
            if (thumbnailUrl != null) {
                ImageViewHelper.show(icon, getContext(), thumbnailUrl);
            } else {
                String type = DianQuanCalUtil.getType(item.b_game_id);
                icon.setImageResource(type.equals("点券") ? R.drawable.logo_dq : R.drawable.logo_yb);
            }

            dq_name.setText(item.goods_name);
            // base_price is a string parsed to a float, for example "12.5" becomes 12.5, before
            // formatting.
            dq_price.setText(PriceFormator.formater(Float.parseFloat(item.base_price)));
        } else if (item.trade_type == 5) {
            ImageViewHelper.show(icon, getContext(), item.thumbnail);
            dq_name.setText(item.goods_name);
            dq_price.setText(item.price_type_info);
        }
    }

    @Click(R.id.llFood)
    void onClick() {
        goBuy();
    }

    /**
     * A missing user or a missing mid sends the user through login first, and the same routing
     * then runs in the login callback; the logged-in branch repeats that routing, so the two must
     * be changed together. getContext() is cast to BaseActivity, so the row must live in a
     * BaseActivity.
     */
    private void goBuy() {
        if (Session.UserInfo == null || Session.UserInfo.mid == null) {
            ServiceGHomeApi.login((BaseActivity) getContext(),
                    new ServiceGHomeApi.LoginCallback() {
                        @Override
                        public void callback() {
                            // trade_mode 51 opens the goods list filtered to ShenYuanPiao. The
                            // game name comes from the item, then from the game lookup, then from
                            // a fixed default.
                            if (item.trade_mode == 51) {
                                String gameName = item.game_name;
                                if (StringUtil.isEmpty(gameName)) {
                                    GameResponse game = GameResponse.getGameInfo(item.game_id);
                                    gameName = game != null ? game.game_name : "地下城与勇士";
                                }
                                AllGoodsListActivity.go((BaseActivity) getContext(), String.valueOf(item.game_id), gameName, TypeCondition.ShenYuanPiao);
                            } else {
                                // currency_id 2 opens the time-buy dialog, 7803 opens the match
                                // screen, and every other value opens the regular buy dialog.
                                switch (item.currency_id) {
                                    case 2: {
                                        DianQuanTimeBuyDialogFragment.show((BaseActivity) getContext(), item, new DefaultSampleCallback());
                                    }
                                    break;
                                    case 7803: {
                                        DqMatchHomeFragment.goWithCurrencyId((BaseActivity) getContext(), item.currency_id);
                                    }
                                    break;
                                    default: {
                                        DianQuanBuyDialogFragment.show((BaseActivity) getContext(), item, null, null, new DefaultSampleCallback());
                                    }
                                    break;
                                }

                            }
                        }
                    });
        } else {
            if (item.trade_mode == 51) {
                String gameName = item.game_name;
                if (StringUtil.isEmpty(gameName)) {
                    GameResponse game = GameResponse.getGameInfo(item.game_id);
                    gameName = game != null ? game.game_name : "地下城与勇士";
                }
                AllGoodsListActivity.go((BaseActivity) getContext(), String.valueOf(item.game_id), gameName, TypeCondition.ShenYuanPiao);
            } else {
                switch (item.currency_id) {
                    case 2: {
                        DianQuanTimeBuyDialogFragment.show((BaseActivity) getContext(), item, new DefaultSampleCallback());
                    }
                    break;
                    case 7803: {
                        DqMatchHomeFragment.goWithCurrencyId((BaseActivity) getContext(), item.currency_id);
                    }
                    break;
                    default: {
                        DianQuanBuyDialogFragment.show((BaseActivity) getContext(), item, null, null, new DefaultSampleCallback());
                    }
                    break;
                }

            }
        }


    }


}
