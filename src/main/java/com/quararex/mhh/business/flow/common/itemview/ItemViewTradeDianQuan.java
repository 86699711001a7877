/*
 * Renders one point-voucher trade as a card and handles taps on it. bind does not fill this card:
 * it clears the window's rootView container and puts a timeline fragment for the trade into it.
 * realBind fills the card's own views and stores the trade and two callbacks. The click handlers
 * read those stored values, so realBind must run before any tap reaches them. realBind shows one
 * of two sections: a matched-order section for a buyer on trade_type 2, or the normal section in
 * every other case, where trade_type 5 shows a time quantity and a customer-service contact
 * instead of buyer or seller details.
 */
package com.quararex.mhh.business.flow.common.itemview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.Safeguard;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.CopyPopupWindow;
import com.quararex.mhh.business.detail.DetailActivity;
import com.quararex.mhh.business.flow.common.DianQuanTradeStatusFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineBaseFragment;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentDianQuan;
import com.quararex.mhh.business.flow.common.TradeTimeLineFragmentDianQuan_;
import com.quararex.mhh.business.list.itemview.ItemViewDqMatchTrade;
import com.quararex.mhh.business.list.itemview.ItemViewDqMatchTrade_;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.Constants;
import com.quararex.mhh.model.RefundAmount;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_dianquan2)
public class ItemViewTradeDianQuan extends FrameLayout {

    @ViewById
    ImageView ivCover;   //封面
    @ViewById
    TextView tvTitle; // 标题
    @ViewById
    TextView tvArea; // 区服
    @ViewById
    TextView tvTradeTime; // 交易时间
    @ViewById
    TextView tvShortOrderId; // 短订单号
    @ViewById
    TextView tvBuyerAcc; // 买家账号
    @ViewById
    TextView tvBuyerAccMatch; // 匹配单买家账号
    @ViewById
    View dianquan_normal;
    @ViewById
    View dianquan_match;
    @ViewById
    TextView btnMatchRefund;
    @ViewById
    ViewGroup containerBuyer;
    @ViewById
    ViewGroup containerSeller;
    @ViewById
    LinearLayout containerKefu; // 客服
    @ViewById
    TextView tvBuyerName;
    @ViewById
    TextView tvSellerName;
    @ViewById
    MyRatingBar credit; // 卖家信誉
    @ViewById
    MyRatingBar buyer_credit;
    @ViewById
    LinearLayout buyer_account;
    @ViewById
    TextView tvKefuName; // 客服名称
    @ViewById
    TextView tvPrice; // 单价
    @ViewById
    TextView tvDqTradePrice;
    @ViewById
    TextView tvTimeTradePrice;
    @ViewById
    LinearLayout vDqTradePrice;
    @ViewById
    LinearLayout vTimeTradePrice;
    @ViewById
    TextView tvDqQuantity1;
    @ViewById
    TextView tvDqRealQuantity1;
    @ViewById
    TextView tvTimeQuantity1;
    @ViewById
    TextView tvProductId; // 商品id
    @ViewById
    LinearLayout trade_info;
    @ViewById
    LinearLayout game_info;
    @ViewById
    LinearLayout good_info;
    @ViewById
    LinearLayout vProductId;
    @ViewById
    LinearLayout vItem;
    @ViewById
    LinearLayout vTimeQuantity;

    @ViewById
    TextView return_msg; //退款信息
    @ViewById
    LinearLayout matchedLayout;//部分已上架
    @ViewById
    LinearLayout totalAmountLayout;//总额度
    @ViewById
    LinearLayout unMatchLayout;//未上架
    @ViewById
    TextView tvGame;
    @ViewById
    TextView total_amount;
    @ViewById
    TextView matched_amount;
    @ViewById
    LinearLayout un_match_amount;
    @ViewById
    TextView total_price;
    @ViewById
    TextView matched_price;
    @ViewById
    LinearLayout matchedList;
    @ViewById
    TextView tvMatchShortOrderId;
    @ViewById
    TextView tvMatchTradeTime;
    @ViewById
    TextView btnInvoice;
    @ViewById
    TextView tvLeft;
    /**
     * Set by realBind for the click handlers. The rating callback carries two different taps
     * through onSuccess and onFailed, and the invoice callback serves only the invoice button.
     */
    TradeDianQuan trade;
    SampleCallback mcallback;
    SampleCallback mInvoiceCallback;

    public ItemViewTradeDianQuan(Context context) {
        super(context);
    }

    public ItemViewTradeDianQuan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemViewTradeDianQuan(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ItemViewTradeDianQuan(Context context, AttributeSet attrs,
                                 int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Nothing happens when Safeguard treats the activity as ignorable. The container is found
     * through getRootView, so it is looked up in the whole window rather than in this card, and
     * the fragment replaces whatever rootView held. commitAllowingStateLoss still commits after
     * the activity has saved its state, but that change can be lost on restore.
     */
    public void bind(TradeDianQuan trade, FragmentActivity activity, TradeTimeLineBaseFragment.onFinishRefreshTimeLineListener mFinishLoadTimeLineListener) {
        if (Safeguard.ignorable(activity))
            return;
        ViewGroup vContainer = (ViewGroup) getRootView().findViewById(R.id.rootView);
        vContainer.removeAllViews();
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        TradeTimeLineFragmentDianQuan fragment = TradeTimeLineFragmentDianQuan_.builder().trade(trade).build();
        fragment.setListener(mFinishLoadTimeLineListener);
        ft.replace(R.id.rootView, fragment);
        ft.commitAllowingStateLoss();
    }

    public void realBind(final TradeDianQuan trade, SampleCallback callback,SampleCallback invCallback) {
        this.trade = trade;
        this.mcallback = callback;
        this.mInvoiceCallback = invCallback;
        // This side flag decides whether b_game_id or s_game_id drives the counts, names and
        // images below.
        final boolean iamBuyer = Session.iamBuyer(trade);
        // Only a buyer gets the matched section here; a seller on a trade_type 2 trade falls
        // through to the normal section.
        if (trade.trade_type == 2 && iamBuyer) {
            dianquan_normal.setVisibility(View.GONE);
            dianquan_match.setVisibility(View.VISIBLE);
            // The refund button shows only when state is 3, which is the only way goRefund can be
            // reached.
            btnMatchRefund.setVisibility(this.trade.state == 3 ? View.VISIBLE : View.GONE);
            // Cleared first because the card can be bound again; without this, each rebind would
            // append another copy of the sub-orders.
            matchedList.removeAllViews();
            if (trade.sub_order_list == null || trade.sub_order_list.isEmpty()) {
                matchedLayout.setVisibility(View.GONE);
                totalAmountLayout.setVisibility(View.GONE);
            } else {
                matchedLayout.setVisibility(View.VISIBLE);
                totalAmountLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < trade.sub_order_list.size(); i++) {
                    TradeDianQuan.SubOrder subOrder = trade.sub_order_list.get(i);
                    ItemViewDqMatchTrade itemView = ItemViewDqMatchTrade_.build(getContext());
                    itemView.setPrice(PriceFormator.format(subOrder.transaction_unit_price).toString());
                    // Example: transaction_unit_quantity 5 with currency_id_dest 2 gives
                    // "×5件(500分钟)".
                    itemView.setAmount("×" + subOrder.transaction_unit_quantity + "件(" + getSuggestInfo(trade.currency_id_dest, subOrder.transaction_unit_quantity, trade.b_game_id) + ")");
                    matchedList.addView(itemView);
                }
            }
            // Inside this branch iamBuyer is always true, so b_game_id is the id passed to
            // pointCal.
            int total = DianQuanCalUtil.pointCal(iamBuyer ? trade.b_game_id : trade.s_game_id, trade.quantity);
            total_amount.setText("×" + total + "件(" + getSuggestInfo(trade.currency_id_dest, total, trade.b_game_id) + ")");
            total_price.setText(PriceFormator.format(trade.real_amount));
            matched_amount.setText("×" + Integer.valueOf(trade.total_transaction_unit_quantity) + "件(" + getSuggestInfo(trade.currency_id_dest, Integer.valueOf(trade.total_transaction_unit_quantity), trade.b_game_id) + ")");
            matched_price.setText(PriceFormator.format(trade.total_transaction_price));
            // The unmatched row is hidden when the quantity is empty or "0". Otherwise the text is
            // parsed with Integer.valueOf, which throws NumberFormatException for non-numeric
            // text.
            if (StringUtil.isEmpty(trade.total_un_transaction_unit_quantity) ||
                    trade.total_un_transaction_unit_quantity.equals("0")) {
                unMatchLayout.setVisibility(View.GONE);
            } else {
                unMatchLayout.setVisibility(View.VISIBLE);
                // Cleared for the same rebinding reason as matchedList, so the row holds exactly
                // one entry.
                un_match_amount.removeAllViews();
                un_match_amount.addView(ItemViewDqMatchTrade_.build(getContext())
                        .setPrice(PriceFormator.format(trade.price).toString())
                        .setAmount("×" + trade.total_un_transaction_unit_quantity + "件(" + getSuggestInfo(trade.currency_id_dest, Integer.valueOf(trade.total_un_transaction_unit_quantity), trade.b_game_id) + ")"));
            }

            tvMatchShortOrderId.setText(trade.getOrderIdShort());
            tvBuyerAccMatch.setText(trade.b_account);//买家账号
            tvMatchTradeTime.setText(trade.update_time);
            if (StringUtil.isEmpty(trade.refund_info)) {
                return_msg.setVisibility(View.GONE);
            } else {
                return_msg.setVisibility(View.VISIBLE);
                return_msg.setText("(" + trade.refund_info + ")");
            }
            // Early return, so the thumbnail, title, product id and invoice button below are not
            // refreshed for the matched section.
            return;
        } else {
            dianquan_normal.setVisibility(View.VISIBLE);
            dianquan_match.setVisibility(View.GONE);
        }
        // trade_type 5 hides the item and product id rows and shows the paid total in yuan and a
        // minute count. It also shows the customer-service block, named with seller_nickname.
        if (trade.trade_type == 5) {
            vItem.setVisibility(View.GONE);
            vProductId.setVisibility(View.GONE);
            vTimeTradePrice.setVisibility(View.VISIBLE);
            vDqTradePrice.setVisibility(View.GONE);
            tvTimeTradePrice.setText(trade.real_amount + "元");
            tvKefuName.setText(trade.seller_nickname);
            containerSeller.setVisibility(View.GONE);
            containerBuyer.setVisibility(View.GONE);
            containerKefu.setVisibility(View.VISIBLE);
            vTimeQuantity.setVisibility(View.VISIBLE);
            tvTimeQuantity1.setText(trade.time_quantity + "分钟");

        } else {
            // A buyer sees the seller's name and rating. A seller sees the buyer's, except on
            // trade_type 4, where the buyer block stays hidden.
            if (iamBuyer) {
                buyer_account.setVisibility(View.VISIBLE);
                containerBuyer.setVisibility(View.GONE);
                containerSeller.setVisibility(View.VISIBLE);
                tvSellerName.setText(trade.seller_nickname);
                if (trade.s_credit_info != null) {
                    credit.setValue(trade.s_credit_info.s_credit_value, false);
                }
            } else {
                if (trade.trade_type == 4) //不显示买家信息
                    containerBuyer.setVisibility(View.GONE);
                else
                    containerBuyer.setVisibility(View.VISIBLE);
                buyer_account.setVisibility(View.GONE);
                containerSeller.setVisibility(View.GONE);
                tvBuyerName.setText(trade.nicknames.buyer.nickname);
                if (trade.b_credit_info != null) {
                    buyer_credit.setValue(trade.b_credit_info.b_credit_value, true);
                }
            }
            vItem.setVisibility(View.VISIBLE);
            vProductId.setVisibility(View.VISIBLE);
            vTimeTradePrice.setVisibility(View.GONE);
            vDqTradePrice.setVisibility(View.VISIBLE);
            tvDqTradePrice.setText(PriceFormator.format(Float.valueOf(trade.real_amount)));
            containerKefu.setVisibility(View.GONE);
            // n is the item count that pointCal derives from trade.quantity for this side's game;
            // it feeds both the count and the label in parentheses.
            int n = DianQuanCalUtil.pointCal(iamBuyer ? trade.b_game_id
                    : trade.s_game_id, trade.quantity);
            vTimeQuantity.setVisibility(View.GONE);
            tvDqQuantity1.setText("×" + String.valueOf(n) + "件");
            // Currencies 256 and 58 get the same "专用元宝" label as in getSuggestInfo; any other
            // currency is named by DianQuanCalUtil for the side's game.
            if (trade.currency_id_dest == 256 || trade.currency_id_dest == 58)
                tvDqRealQuantity1.setText("(" + n + "专用元宝)");
            else
                tvDqRealQuantity1.setText("("
                        + DianQuanCalUtil.getGoodName(n,
                        iamBuyer ? trade.b_game_id
                                : trade.s_game_id) + ")");
        }
        String thumbnail;
        // The image comes first from the trade's own thumbnail, then from a per-game URL. Only
        // when that URL is null is a bundled logo used, chosen by whether the game's type is "点券".
        if (!StringUtil.isEmpty(trade.thumbnail)) {
            thumbnail = trade.thumbnail;
        } else {
            thumbnail = DianQuanCalUtil.getThumbnailUrl(iamBuyer ? trade.b_game_id : trade.s_game_id);
        }
        if (thumbnail != null) {
            ImageViewHelper.show(ivCover, getContext(), thumbnail);

        } else {
            ivCover.setImageResource(DianQuanCalUtil.getType(iamBuyer ? trade.b_game_id : trade.s_game_id).equals("点券") ? R.drawable.logo_dq
                    : R.drawable.logo_yb);
        }

        tvTitle.setText(trade.goods_name); // 商品介绍
        // trade_type 为5时显示实付总价，否则显示单价
        tvPrice.setText(this.trade.trade_type == 5 ? PriceFormator.format(Float.valueOf(trade.real_amount)) : "¥"+ Float.valueOf(trade.base_price) + "/件");
        //是否显示购买游戏
        game_info.setVisibility(View.VISIBLE);
        tvGame.setText(DianQuanCalUtil.getGameName(iamBuyer ? trade.b_game_id : trade.s_game_id));
        tvGame.setVisibility(View.VISIBLE);
        good_info.setVisibility(View.GONE);
        trade_info.setVisibility(View.GONE);

        tvShortOrderId.setText(trade.getOrderIdShort()); // 短订单号
        // 商品id取后10位
        int from = trade.book_id.length() - 10;
        if (from < 0) {
            from = trade.book_id.length();
        }
        tvProductId.setText(trade.book_id.substring(from));
        tvBuyerAcc.setText(trade.b_account);//买家账号
        tvTradeTime.setText(trade.create_time);
        // Only the normal section sets the invoice button.
        refreshInvoiceBtn(trade.invoice_flag);
    }

    /**
     * Builds the label shown in parentheses after a count. Cases 2 and 7803 multiply by 100, so
     * quantity 3 with currency 2 gives "300分钟". Cases 58 and 256 keep the count as it is, and
     * every other currency is named by DianQuanCalUtil for b_game_id.
     */
    private String getSuggestInfo(int currency_id_dest, int quantity, int b_game_id) {
        switch (currency_id_dest) {
            case 58:
                return quantity + "专用元宝";

            case 256:
                return quantity + "专用元宝";

            case 2:
                return quantity * 100 + "分钟";

            case 7803:
                return quantity * 100 + "守护点";

            default:
                return DianQuanCalUtil.getGoodName(quantity, b_game_id);
        }
    }

    /**
     * Copies whatever the normal section's order id view shows, which is the value from the last
     * realBind.
     */
    @Click(R.id.btnCopy)
    void copy() {
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(tvShortOrderId.getText().toString());
        ToastUtil.showToast("复制成功");
    }

    /**
     * Copies the order id shown in the matched section, which realBind fills only on that path.
     */
    @Click(R.id.btnMatchCopy)
    void copyMatch() {
        ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(tvMatchShortOrderId.getText().toString());
        ToastUtil.showToast("复制成功");
    }

    /**
     * Opens the goods detail for this side's game, with goods_type mapped through Constants and
     * the full book_id rather than the shortened one shown. The context is cast to Activity.
     */
    @Click(R.id.vItem)
    void itemClicked() {
        boolean iamBuyer = Session.iamBuyer(trade);
        DetailActivity.go((Activity) getContext(), iamBuyer ? trade.b_game_id
                : trade.s_game_id, Constants.getInnerGoodType( trade.goods_type ), trade.book_id);
    }

    /**
     * Both rating taps go to the same mcallback: this one calls onSuccess and buyer_credit calls
     * onFailed, so the receiver tells the taps apart by method. With no callback, the tap does
     * nothing.
     */
    @Click(R.id.vRatting)
    void credit() {
        if (mcallback != null)
            mcallback.onSuccess();
    }

    @Click(R.id.credit)
    void buyer_credit() {
        if (mcallback != null)
            mcallback.onFailed();
    }

    /**
     * The buyer is reached by b_mid and the seller by s_mid, with the trade passed along. Each
     * handler casts the context to Activity.
     */
    @Click(R.id.btnContactBuyer)
    void contactBuyerClicked() {
        ServiceChatApi.contactUser(
                (android.app.Activity) getContext(), trade.b_mid, trade);
    }

    @Click(R.id.btnContactSeller)
    void contactSellerClicked() {
        ServiceChatApi.contactUser((android.app.Activity) getContext(),
                trade.s_mid, trade);
    }

    @Click(R.id.btnContactKefu)
    void contactKefuClicked() {
        ServiceChatApi
                .openCustomService((android.app.Activity) getContext());
    }

    /**
     * With no id given, AndroidAnnotations binds the long click to the view whose id matches the
     * method name, here tvShortOrderId.
     */
    @LongClick
    void tvShortOrderId() {
        CopyPopupWindow.showPopupWindowInstance(
                (android.app.Activity) getContext(), tvShortOrderId);
    }

    /**
     * 0 uses INVISIBLE, so the button keeps its space in the layout. Values 1, 2 and 3 set the
     * text; any other non-zero value shows the button with whatever text it had before.
     */
    public void refreshInvoiceBtn(int invoice_flag){
        if(invoice_flag == 0) {
            btnInvoice.setVisibility(View.INVISIBLE);
            return;
        }
        btnInvoice.setVisibility(View.VISIBLE);
        switch(invoice_flag){
            case 1:
                btnInvoice.setText("开发票");
                break;
            case 2:
                btnInvoice.setText("已申请发票");
                break;
            case 3:
                btnInvoice.setText("发票信息");
                break;
        }
        return;
    }

    @Click(R.id.btnInvoice)
    void goInvoice() {
        // Requires realBind to have stored a non-null invoice callback.
        mInvoiceCallback.onSuccess();
    }

    @Click(R.id.btnMatchRefund)
    void goRefund() {
        // Fills the confirm message with the formatted unit price, padded with spaces, plus the
        // unmatched quantity and its price. The result is parsed as HTML for the dialog body.
        String refundMsg = String.format(getResources().getString(R.string.refund_match_dianquan_confirm_msg), PriceFormator.formater(trade.price) + "             ", trade.total_un_transaction_unit_quantity, trade.total_un_transaction_price);
        PublicDialog dialog = new PublicDialog((FragmentActivity) getContext(), getResources().getString(R.string.refund_confirm), "取消", null, "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "确定" button sends the refund request, and a successful reply opens the
                // status screen for this order. The outer instance is named explicitly because a
                // plain this would mean the anonymous callback.
                ServiceApi.wantBuyRefund((Activity) getContext(), trade.order_id, new MhhReqCallback<RefundAmount>((Activity) getContext(), true) {
                    @Override
                    protected void onSuccess(RefundAmount refundAmount) {
                        DianQuanTradeStatusFragment.go((Activity) ItemViewTradeDianQuan.this.getContext(), ItemViewTradeDianQuan.this.trade.order_id, null);
                    }
                });
            }
        }, Html.fromHtml(refundMsg), null);
        dialog.show();
    }
}
