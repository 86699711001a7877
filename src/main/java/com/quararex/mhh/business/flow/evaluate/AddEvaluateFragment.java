/*
 * Adds text to an evaluation already given. After the views are bound, initViews picks the trade
 * matching tradeType, copies it into the base class's field, fills the header and derives a goods
 * code. That code drives both the request for the first evaluation and the buyer's list of report
 * types. Report rows keep one choice in reportType, and complete() checks the text and report,
 * then sends them with the image list through the call matching tradeType. On success it opens the
 * thanks page and closes.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateMultiInputView;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.BuyerReportResponse;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Adds to an evaluation already given (追加评价): shows the trade and the first evaluation, takes
 * the added text and, for a buyer, an optional report with its type; sent with the goXxEvalMore
 * call of the trade type.
 */
@EFragment(R.layout.add_evaluate)
public class AddEvaluateFragment extends EvalBaseFragment {

    /** 评价方向: the evaluations that this user gave (as in the credit pages). */
    static final int EVAL_SEND = 2;

    @ViewById
    McTitleBarExt titlebar;
    @ViewById
    ImageView ivCover;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvPrice;
    @ViewById
    TextView tvArea;
    @ViewById
    TextView tvTime;
    @ViewById
    RelativeLayout report_layout_view;
    @ViewById
    ItemEvaluateCommentView evaluate_comment_view;
    @ViewById
    CheckBox reportSwitch;
    @ViewById
    LinearLayout select_report_view;
    @ViewById
    View complete;
    @ViewById
    TemplateMultiInputView remark_info;
    @ViewById
    TextView report_text;
    @ViewById
    View custom_mark;

    @FragmentArg
    TradeAccount trade;
    @FragmentArg
    TradeDianQuan dqTrade;
    @FragmentArg
    TradeZhuangBei zbTrade;
    @FragmentArg
    TradeAccount jsTrade;
    @FragmentArg
    TradeDailian dlTrade;
    @FragmentArg
    TradeJinBi jbTrade;
    /**
     * Picks which of the trade arguments is read; only the one matching it is used.
     */
    @FragmentArg
    int tradeType;
    /**
     * Buyers see the report section, and their game id picks the point-card logo; sellers use the
     * seller game id.
     */
    @FragmentArg
    boolean isBuyer;

    /** The chosen report type, 0 while none is chosen. */
    int reportType;
    /**
     * One row per report type of the current goods code, in response order; chooseReport walks it
     * to keep a single row checked.
     */
    final List<ItemReportView> reportViews = new ArrayList<ItemReportView>();

    @AfterViews
    void initViews() {
        // Copied to the base fragment's field; each case below also copies its trade into the
        // matching base field.
        mtradeType = tradeType;
        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
        remark_info.setHint("亲，还有什么想补充的吗？");
        String orderId;
        int goodsType;
        // goodsType per case: TRADE_DQ 9, TRADE_JB 5, TRADE_ZB 1, TRADE_JS 2, TRADE_DL 7, TRADE_ZH
        // and any other value 12. These are the codes reportsOf maps to lists, so each case gets
        // its own report types.
        switch (tradeType) {
            case EvaluateFragment.TRADE_DQ:
                mDqTrade = dqTrade;
                orderId = dqTrade.order_id;
                goodsType = 9;
                tvTitle.setText(dqTrade.goods_name);
                tvPrice.setText("¥" + dqTrade.real_amount);
                // The game id is the buyer's or the seller's by role; the type name it yields
                // picks between the two logos.
                String type = DianQuanCalUtil.getType(isBuyer ? dqTrade.b_game_id : dqTrade.s_game_id);
                ImageViewHelper.show(ivCover, getActivity(), "点券".equals(type) ? R.drawable.logo_dq : R.drawable.logo_yb);
                break;
            case EvaluateFragment.TRADE_JB:
                mJbTrade = jbTrade;
                orderId = jbTrade.order_id;
                goodsType = 5;
                tvTitle.setText(jbTrade.goods_name);
                tvPrice.setText("¥" + jbTrade.total_price);
                ImageViewHelper.show(ivCover, getActivity(), R.drawable.logo_jb);
                break;
            case EvaluateFragment.TRADE_ZB:
                mZbTrade = zbTrade;
                orderId = zbTrade.order_id;
                goodsType = 1;
                tvTitle.setText(zbTrade.goods_name);
                tvPrice.setText("¥" + zbTrade.price);
                ImageViewHelper.show(ivCover, getActivity(), zbTrade.pic_url);
                break;
            case EvaluateFragment.TRADE_JS:
                mJsTrade = jsTrade;
                orderId = jsTrade.order_id;
                goodsType = 2;
                tvTitle.setText(jsTrade.product_name);
                tvPrice.setText("¥" + jsTrade.price);
                ImageViewHelper.show(ivCover, getActivity(), jsTrade.pic_url);
                break;
            case EvaluateFragment.TRADE_DL:
                mDlTrade = dlTrade;
                orderId = dlTrade.order_id;
                goodsType = 7;
                tvTitle.setText(dlTrade.goods_name);
                // This case shows no price; tvArea gets the matrix name instead.
                tvPrice.setVisibility(View.GONE);
                tvArea.setText(dlTrade.matrix_name);
                ImageViewHelper.show(ivCover, getActivity(), dlTrade.pic_url);
                break;
            case EvaluateFragment.TRADE_ZH:
            // Any unknown tradeType is read as TRADE_ZH, so trade must be set then.
            default:
                mtrade = trade;
                orderId = trade.order_id;
                goodsType = 12;
                tvTitle.setText(trade.product_name);
                tvPrice.setText("¥" + trade.price);
                ImageViewHelper.show(ivCover, getActivity(), trade.pic_url);
                break;
        }
        tvTime.setText("");
        // Both calls need the goodsType set by the switch; every case assigns it, so it is always
        // defined here.
        loadEvaluation(orderId, goodsType);
        initReport(goodsType);
    }

    /** The first evaluation of this order, shown above the added text. */
    void loadEvaluation(String orderId, int goodsType) {
        // Stays hidden unless the server returns at least one evaluation.
        evaluate_comment_view.setVisibility(View.GONE);
        // Asks for page 1 of the evaluations this user gave (EVAL_SEND) for this order and goods
        // code; with no logged-in user the uid is sent as null.
        addRequestTag(ServiceApi.getEvalList(getActivity(), 1, Session.UserInfo == null ? null : Session.UserInfo.b_uid,
                EVAL_SEND, 0, orderId, null, goodsType, new MhhReqCallback<EvaluateResponse>(this) {
                    @Override
                    protected void onSuccess(EvaluateResponse response) {
                        if (response.list != null && !response.list.isEmpty()) {
                            // Only the first entry is shown, and its type sets the level mark.
                            EvaluateResponse.Evaluate evaluate = response.list.get(0);
                            evaluate_comment_view.setVisibility(View.VISIBLE);
                            evaluate_comment_view.bind(evaluate);
                            evaluate_comment_view.setCommentLevel(evaluate.type);
                        }
                    }
                }));
    }

    /**
     * Buyers may report with the evaluation: the switch shows the report types of the goods type
     * (one can be chosen).
     */
    void initReport(final int goodsType) {
        // Sellers get no report section and no request; for buyers the type list stays hidden
        // until the switch is on.
        report_layout_view.setVisibility(isBuyer ? View.VISIBLE : View.GONE);
        select_report_view.setVisibility(View.GONE);
        if (!isBuyer) {
            return;
        }
        reportSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching off hides the list but keeps reportType; complete() ignores it then
                // because it checks the switch first.
                select_report_view.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        addRequestTag(ServiceApi.getBuyerReportConfig(new MhhReqCallback<BuyerReportResponse>(this) {
            @Override
            protected void onSuccess(BuyerReportResponse response) {
                List<BuyerReportResponse.Report> reports = reportsOf(response, goodsType);
                // No list for this goods code leaves the section empty.
                if (reports == null) {
                    return;
                }
                for (final BuyerReportResponse.Report report : reports) {
                    final ItemReportView view = new ItemReportView(getActivity(), select_report_view);
                    view.setReportDescribe(report.report_type_name);
                    view.setReportCredit(report.credit_info);
                    view.setReportId(report.report_type_id);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the row chooses it, the same as checking its box.
                            chooseReport(view, report.report_type_name);
                        }
                    });
                    view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The guards keep the two paths from looping: when chooseReport moves
                            // the choice, e.g. from id 3 to 5, reportType is already 5, so if
                            // setCheck fires this listener, row 5 sees checked with an equal id
                            // and row 3 sees unchecked with a different id, and neither changes
                            // state. Only unchecking the chosen row itself clears the choice back
                            // to 0.
                            if (isChecked && reportType != view.getReportId()) {
                                chooseReport(view, report.report_type_name);
                            } else if (!isChecked && reportType == view.getReportId()) {
                                reportType = 0;
                                report_text.setText("");
                            }
                        }
                    });
                    reportViews.add(view);
                }
            }
        }));
    }

    /**
     * Maps a goods code to the server's list for it: 1, 2, 5, 7 and 9 have their own field, and
     * any other code, 12 included, gets goods_type_12; the result is whatever the field holds,
     * null included.
     */
    static List<BuyerReportResponse.Report> reportsOf(BuyerReportResponse response, int goodsType) {
        switch (goodsType) {
            case 1:
                return response.goods_type_1;
            case 2:
                return response.goods_type_2;
            case 5:
                return response.goods_type_5;
            case 7:
                return response.goods_type_7;
            case 9:
                return response.goods_type_9;
            default:
                return response.goods_type_12;
        }
    }

    /**
     * reportType is set before the rows are rechecked, so their check listeners already see the
     * new id; the label then shows the chosen name.
     */
    void chooseReport(ItemReportView chosen, String name) {
        reportType = chosen.getReportId();
        for (ItemReportView view : reportViews) {
            view.setCheck(view == chosen);
        }
        report_text.setText(name);
    }

    /**
     * Checks run in order: text that is blank after trimming is refused first, then a buyer with
     * the switch on must have a type. For example, a buyer with the switch off sends report 0 even
     * if a row was chosen earlier.
     */
    @Click
    void complete() {
        String content = remark_info.getValue();
        if (content == null || content.trim().isEmpty()) {
            ToastUtil.showToast("请填写追加评价内容");
            return;
        }
        int report = 0;
        if (isBuyer && reportSwitch.isChecked()) {
            if (reportType == 0) {
                ToastUtil.showToast("请选择举报类型");
                return;
            }
            report = reportType;
        }
        // The base class's image_list is sent in its JSON form.
        String images = new Gson().toJson(image_list);
        MhhReqCallback<Object> cb = new MhhReqCallback<Object>(getActivity(), false) {
            @Override
            protected void onSuccess(Object t) {
                // The base class's callback is handed on to the thanks page before this screen
                // closes.
                ThanksFragment.go(getActivity(), mcallback);
                getActivity().finish();
            }
        };
        String reqid;
        switch (tradeType) {
            case EvaluateFragment.TRADE_DQ:
                reqid = ServiceApi.goDqEvalMore(getActivity(), dqTrade.order_id, content, report, images, cb);
                break;
            case EvaluateFragment.TRADE_JB:
                reqid = ServiceApi.goJbEvalMore(getActivity(), jbTrade.order_id, content, report, images, cb);
                break;
            case EvaluateFragment.TRADE_ZB:
                reqid = ServiceApi.goZbEvalMore(getActivity(), zbTrade.order_id, content, report, images, cb);
                break;
            case EvaluateFragment.TRADE_JS:
                reqid = ServiceApi.goJsEvalMore(getActivity(), jsTrade.order_id, content, report, images, cb);
                break;
            case EvaluateFragment.TRADE_DL:
                reqid = ServiceApi.goDlEvalOrderMore(getActivity(), dlTrade.order_id, content, report, images, cb);
                break;
            case EvaluateFragment.TRADE_ZH:
                reqid = ServiceApi.goEvalMore(getActivity(), trade.order_id, content, report, images, cb);
                break;
            // Unlike initViews, an unknown tradeType sends nothing and adds no tag.
            default:
                return;
        }
        // Registered with the base fragment like the requests above.
        addRequestTag(reqid);
    }
}
