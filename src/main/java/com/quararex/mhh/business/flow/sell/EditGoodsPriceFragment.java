/*
 * Lets a seller change the price of a listed trade. go() puts the caller's callback in a static
 * field and opens this fragment in a generic host activity, passing the trade and goods type as
 * arguments. After the views bind, initData loads the trade detail from one of two endpoints,
 * chosen by goodType, fills the header views and records gameid. Tapping complete requests the fee
 * for the new price, shows a confirmation dialog, and on confirm submits the change. Success
 * finishes the host activity and fires the stored callback once, in some cases only after an SMS
 * verification screen.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.SmsInfo;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_edit_goods_price)
public class EditGoodsPriceFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    ImageView goods_image;
    @ViewById
    TextView complete;
    @ViewById
    TemplateInputView edit_price;
    @ViewById
    TextView price_now;
    @ViewById
    TextView time;
    @ViewById
    TextView goods_name;
    @ViewById
    TextView goods_area;
    @ViewById
    TextView nickname;
    @FragmentArg
    static TradeAccount mTradeAccount;
    /**
     * Only 2 and 10 are handled, both in initData and in the confirm step. With any other value
     * the views stay empty and confirming submits nothing.
     */
    @FragmentArg
    static int goodType;
    /**
     * Set by go() and cleared after the first success or in onDestroyView, so each stored callback
     * fires at most once.
     */
    static SampleCallback mcallback;
    /**
     * Stays 0 until a detail response arrives, so tapping complete earlier sends "0" as the game
     * id and looks up game info for id 0.
     */
    private long gameid;

    /**
     * The callback is stored before the activity starts, so it is already in place when the
     * fragment's requests complete.
     */
    public static void go(final Activity activity, TradeAccount tradeAccount, int goodsType,
            final SampleCallback callback) {
        mcallback = callback;
        GenericFragmentActivity.start(activity, EditGoodsPriceFragment_.class,
                EditGoodsPriceFragment_.builder().mTradeAccount(tradeAccount).goodType(goodsType).build().getArguments());
    }

    @AfterViews
    void initView() {
        // The back button finishes the whole host activity rather than popping a fragment.
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        edit_price.setText("修改价格");
        edit_price.setHint("请填写新价格");
        edit_price.setInputType("numberic");
        // Passes the static mTradeAccount, so only its order_id is used here. The displayed fields
        // all come from the server response.
        initData(mTradeAccount);
    }

    /**
     * Both branches fill the same views in the same way. They differ only in the endpoint and in
     * how MhhReqCallback is built: the JiShou call gets the activity and an explicit false, and
     * the other gets only this fragment.
     */
    public void initData(TradeAccount tradeAccount) {
        // 2: consignment (jishou) trade, 10: regular trade
        switch (goodType) {
            case 2:
                addRequestTag(ServiceApi.getJiShouTradeDetail(getActivity(), tradeAccount.order_id,
                        new MhhReqCallback<TradeAccount>(this, false) {
                            @Override
                            protected void onSuccess(TradeAccount model) {
                                ImageViewHelper.show(goods_image, getActivity(), model.pic_url);
                                gameid = model.game_id;
                                // Dereferences model.nicknames.buyer directly, so the response
                                // must carry both objects.
                                nickname.setText(model.nicknames.buyer.nickname);
                                goods_area.setText(model.b_area_name);
                                goods_name.setText(model.product_name);
                                time.setText(model.create_time);
                                price_now.setText(model.price);
                            }
                        }));
                break;
            case 10:
                addRequestTag(ServiceApi.getTradeDetail(tradeAccount.order_id,
                        new MhhReqCallback<TradeAccount>(this) {
                            @Override
                            protected void onSuccess(TradeAccount model) {
                                ImageViewHelper.show(goods_image, getActivity(), model.pic_url);
                                gameid = model.game_id;
                                nickname.setText(model.nicknames.buyer.nickname);
                                goods_area.setText(model.b_area_name);
                                goods_name.setText(model.product_name);
                                time.setText(model.create_time);
                                price_now.setText(model.price);
                            }
                        }));
                break;
            default:
                break;
        }

    }

    @Click(R.id.complete)
    void SellerModifyPrice() {
        // Only emptiness is checked before the value is sent and later parsed with Float.valueOf.
        if (edit_price.getValue().isEmpty()) {
            App.showToast("请填写要修改的价格");
            return;
        }
        // Disabled to block repeat submissions. It is re-enabled on dialog cancel, in each failure
        // handler and when SMS verification is required. A successful submit finishes the activity
        // instead.
        complete.setEnabled(false);
        // Fee type worked through: goodType 10 with a mobile game gives 12; goodType 10 with a
        // non-mobile or unknown game gives 10; goodType 2 gives 2; any other goodType keeps 0.
        int mtype = 0;
        if (goodType == 10) {
            // Returns null when no info for gameid is available. That case falls back to type 10
            // below.
            final GameResponse gameInfo = GameResponse.getGameInfo(gameid);
            if (gameInfo != null) {
                // mobile games use fee type 12, others 10
                mtype = gameInfo.isMobile() ? 12 : 10;
            } else {
                mtype = 10;
            }
        } else if (goodType == 2) {
            mtype = goodType;
        }
        // Sends the raw input string and gameid as text, so the fee is computed for exactly what
        // the user typed.
        ServiceApi.getTradeFee(getActivity(), edit_price.getValue(), String.valueOf(gameid), mtype,
                new MhhReqCallback<Fee>(this, false) {
                    @Override
                    protected void onSuccess(Fee mFee) {
                        // Fills the resource's format string with the goods name, the new price
                        // and mFee.s_fee, then renders it as HTML. For input "12.5" the price
                        // passes through Float.valueOf as 12.5 before PriceFormator formats it.
                        Spanned confirmMsg = Html.fromHtml(String.format(
                                getResources().getString(R.string.confirm_goods_price_change),
                                goods_name.getText(),
                                PriceFormator.formater(Float.valueOf(edit_price.getValue())),
                                mFee.s_fee));
                        // Arguments in order: title, cancel label and listener, confirm label and
                        // listener, the formatted message, then null.
                        new PublicDialog(getActivity(),
                                "确认修改价格",
                                "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        complete.setEnabled(true);
                                    }
                                },
                                "确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // There is no default branch, so a goodType other than 2
                                        // or 10 closes the dialog with no request and leaves
                                        // complete disabled.
                                        switch (goodType) {
                                            case 2:
                                                ServiceApi.SellerModifyPriceJiShou(getActivity(),
                                                        edit_price.getValue(), mTradeAccount.order_id,
                                                        new MhhReqCallback<SmsInfo>(getActivity()) {
                                                            @Override
                                                            protected void onSuccess(SmsInfo model) {
                                                                // The response can arrive after the fragment has
                                                                // detached, in which case getActivity() returns
                                                                // null.
                                                                if (getActivity() != null) {
                                                                    getActivity().finish();
                                                                }
                                                                // Reading and then nulling the static callback makes
                                                                // sure the caller is notified only once.
                                                                if (mcallback != null) {
                                                                    mcallback.onSuccess();
                                                                    mcallback = null;
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(ServiceException exception) {
                                                                // Only these two return codes clear the stored login
                                                                // status. The error display below runs for every
                                                                // code.
                                                                if (exception.getReturnCode() == -777L
                                                                        || exception.getReturnCode() == -10869706L) {
                                                                    ServiceGHomeApi.clearLoginStatus();
                                                                }
                                                                // The error is shown only when the callback allows
                                                                // it. Either isAlwaysCallback() or canCallback()
                                                                // must be true.
                                                                if (isAlwaysCallback() || canCallback()) {
                                                                    endLoading();
                                                                    showLoadingWithException(exception);
                                                                }
                                                                // Re-enabled so the user can correct the price and
                                                                // try again.
                                                                complete.setEnabled(true);
                                                            }
                                                        });
                                                break;
                                            case 10:
                                                ServiceApi.SellerModifyPrice(getActivity(),
                                                        edit_price.getValue(), mTradeAccount.order_id,
                                                        new MhhReqCallback<SmsInfo>(getActivity(), true) {
                                                            @Override
                                                            protected void onSuccess(SmsInfo model) {
                                                                // A needVerifySmsFlag of 0 completes at once. Any
                                                                // other value opens SendSmsFragment with
                                                                // model.validType, and completion waits for that
                                                                // screen's success.
                                                                if (model.needVerifySmsFlag == 0) {
                                                                    if (getActivity() != null) {
                                                                        getActivity().finish();
                                                                    }
                                                                    if (mcallback != null) {
                                                                        mcallback.onSuccess();
                                                                        mcallback = null;
                                                                    }
                                                                } else {
                                                                    // Re-enabled before the SMS screen opens, so the
                                                                    // user can submit again if they leave it without
                                                                    // verifying.
                                                                    complete.setEnabled(true);
                                                                    SendSmsFragment.go(getActivity(),
                                                                            model.validType,
                                                                            new DefaultSampleCallback() {
                                                                                @Override
                                                                                public void onSuccess() {
                                                                                    // Same completion as the no-SMS path. Once
                                                                                    // onDestroyView has cleared mcallback, the activity
                                                                                    // still finishes but the caller is not notified.
                                                                                    if (getActivity() != null) {
                                                                                        getActivity().finish();
                                                                                    }
                                                                                    if (mcallback != null) {
                                                                                        mcallback.onSuccess();
                                                                                        mcallback = null;
                                                                                    }
                                                                                }
                                                                            });
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(ServiceException exception) {
                                                                if (exception.getReturnCode() == -777L
                                                                        || exception.getReturnCode() == -10869706L) {
                                                                    ServiceGHomeApi.clearLoginStatus();
                                                                }
                                                                if (isAlwaysCallback() || canCallback()) {
                                                                    endLoading();
                                                                    showLoadingWithException(exception);
                                                                }
                                                                complete.setEnabled(true);
                                                            }
                                                        });
                                                break;
                                        }
                                    }
                                }, confirmMsg, null).show();
                    }

                    @Override
                    public void onFailure(ServiceException exception) {
                        // A fee request failure ends here, before any dialog is shown, so the
                        // button is re-enabled and no price change is submitted.
                        if (exception.getReturnCode() == -777L
                                || exception.getReturnCode() == -10869706L) {
                            ServiceGHomeApi.clearLoginStatus();
                        }
                        if (isAlwaysCallback() || canCallback()) {
                            endLoading();
                            showLoadingWithException(exception);
                        }
                        complete.setEnabled(true);
                    }
                });
    }

    /**
     * Clears the static callback so it is not held after the view is gone. Responses arriving
     * later still finish the activity but no longer reach the caller.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mcallback != null) {
            mcallback = null;
        }
    }
}
