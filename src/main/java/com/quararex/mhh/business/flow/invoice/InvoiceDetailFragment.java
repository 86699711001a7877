/*
 * Shows the invoice request form for one trade's fee and submits it through ServiceApi. A static
 * go overload opens it with one trade as a fragment argument and stores a static callback.
 * initView fills the amount, invoice type, title and mailing address from that trade. It uses the
 * trade's invoice_flag to unlock the form (apply) or lock it (finish). The address comes from the
 * trade, else from Session.UserInfo, else the add-address panel is shown; edits come back through
 * onActivityResult. hasAddress, invoiceType, invoiceTitleType and invoiceTitle are shared by the
 * view setup, the dialog callbacks and applyInvoice, which notifies the static callback once the
 * request succeeds.
 */
package com.quararex.mhh.business.flow.invoice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.widget.SelectBtnViewOther;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Screen for requesting an invoice for one order's fee. Exactly one of the trade arguments is
 * expected to be set; every branch below checks them in the same order (account, dian quan, zhuang
 * bei, jin bi, common goods), so when several are set the first one wins.
 */
@EFragment(R.layout.activity_invoice_detail)
public class InvoiceDetailFragment extends com.quararex.mhh.base.BaseFragment {

    /**
     * Static, so it lives outside any fragment instance, and each go call replaces it; only the
     * success handlers in applyInvoice call it.
     */
    private static com.quararex.mhh.business.common.DefaultSampleCallback callback;
    @ViewById
    McTitleBarExt titlebar;
    @ViewById
    TemplateTextView invoice_money;
    @ViewById
    TemplateTextView invoice_content;
    @ViewById
    LinearLayout mail_address;
    @ViewById
    TextView mail_name;
    @ViewById
    TextView mail_phone;
    @ViewById
    TextView mail_address_detail;
    @ViewById
    SelectBtnViewOther type_invoice;
    @ViewById
    SelectBtnViewOther title_invoice;
    @ViewById
    WarningBar warning_bar;
    @ViewById
    LinearLayout new_mail_address_model;
    @ViewById
    LinearLayout mail_address_content;
    @ViewById
    LinearLayout arrow_mail_address;
    @ViewById
    ImageView arrow_invoice_address;
    @ViewById
    TextView tv_make_invoice;


    /**
     * Gates applyInvoice. It becomes true whenever an address is put on screen, whether from the
     * trade, the session or the address editor's result.
     */
    private boolean hasAddress = false;
    /**
     * Sent unchanged to the server: 0 when the type label is the default label set in initView, 1
     * for any other label.
     */
    private int invoiceType = 0;
    /**
     * 0 when the title text equals the default text in invoiceTitle, 1 for any other title.
     */
    private int invoiceTitleType = 0;
    /**
     * Shown by initView before any trade is read and mapped to invoiceTitleType 0 by
     * selectInvoiceTitle; a stored address replaces it.
     */
    private String invoiceTitle = "个人";


    /**
     * In applyInvoice, 2 routes the request to ApplyJishouInvoice; every other value goes to
     * ApplyInvoice.
     */
    private int goods_type = 0;
    private String order_id = "";
    @FragmentArg
    com.quararex.mhh.model.TradeAccount tradeAccountDetail;
    @FragmentArg
    com.quararex.mhh.model.TradeAccount tradeJiShouDetail;
    @FragmentArg
    com.quararex.mhh.model.TradeDianQuan tradeDianQuanDetail;
    @FragmentArg
    com.quararex.mhh.model.TradeZhuangBei tradeAccountDetailZhuangebei;
    @FragmentArg
    com.quararex.mhh.model.TradeJinBi tradeAccountDetailJinbi;
    @FragmentArg
    com.quararex.mhh.model.TradeCommonGoods tradeCommonGoodsDetail;

    /**
     * Each overload puts its trade under its own argument, so the new fragment has exactly one
     * trade set; the callback is stored in the static field rather than in the arguments.
     */
    public static void go(Activity activity, com.quararex.mhh.model.TradeAccount tradeAccountDetail, com.quararex.mhh.business.common.DefaultSampleCallback mcallback) {
        com.quararex.mcommon.support.GenericFragmentActivity.start(activity, InvoiceDetailFragment_.class, InvoiceDetailFragment_.builder().tradeAccountDetail(tradeAccountDetail).build().getArguments());
        callback = mcallback;
    }

    /**
     * The parameter is named like the account overloads, but it is stored as
     * tradeCommonGoodsDetail.
     */
    public static void go(Activity activity, com.quararex.mhh.model.TradeCommonGoods tradeAccountDetail, com.quararex.mhh.business.common.DefaultSampleCallback mcallback) {
        com.quararex.mcommon.support.GenericFragmentActivity.start(activity, InvoiceDetailFragment_.class, InvoiceDetailFragment_.builder().tradeCommonGoodsDetail(tradeAccountDetail).build().getArguments());
        callback = mcallback;
    }


    public static void go(Activity activity, com.quararex.mhh.model.TradeDianQuan tradeAccountDetail, com.quararex.mhh.business.common.DefaultSampleCallback mcallback) {
        com.quararex.mcommon.support.GenericFragmentActivity.start(activity, InvoiceDetailFragment_.class, InvoiceDetailFragment_.builder().tradeDianQuanDetail(tradeAccountDetail).build().getArguments());
        callback = mcallback;
    }

    public static void go(Activity activity, com.quararex.mhh.model.TradeZhuangBei tradeAccountDetail, com.quararex.mhh.business.common.DefaultSampleCallback mcallback) {
        com.quararex.mcommon.support.GenericFragmentActivity.start(activity, InvoiceDetailFragment_.class, InvoiceDetailFragment_.builder().tradeAccountDetailZhuangebei(tradeAccountDetail).build().getArguments());
        callback = mcallback;
    }

    public static void go(Activity activity, com.quararex.mhh.model.TradeJinBi tradeAccountDetail, com.quararex.mhh.business.common.DefaultSampleCallback mcallback) {
        com.quararex.mcommon.support.GenericFragmentActivity.start(activity, InvoiceDetailFragment_.class, InvoiceDetailFragment_.builder().tradeAccountDetailJinbi(tradeAccountDetail).build().getArguments());
        callback = mcallback;
    }


    /**
     * Runs once the views are injected. Defaults go on screen first and are then overwritten from
     * the first non-null trade. For example, a trade with invoice_flag 3 and a stored address
     * locks the form and shows the saved type and title.
     */
    @AfterViews
    void initView() {
        invoice_money.setText("发票金额");
        invoice_content.setText("发票内容");
        invoice_content.setValue("手续费");
        // Back finishes the whole host activity, because the fragment is the activity's only
        // content when opened through go.
        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                getActivity().finish();
            }
        });
        warning_bar.setText("G买卖可以对本次交易收取的手续费开具发票，纸质发票通过顺丰快递（偏远地区EMS）邮寄给您。<font color=#FF6008>（15个工作日内发出，快递费由您承担）</font>");
        // The default title and type labels must be set before the trade branch, so that
        // initMailaddressView can replace them with a stored address's values.
        title_invoice.setText(invoiceTitle);
        type_invoice.setText("普通发票");
        // Same priority order as modifyMailAddress, applyInvoice and onActivityResult, so all four
        // act on the same trade.
        if (null != tradeAccountDetail) {
            order_id = tradeAccountDetail.order_id;
            goods_type = tradeAccountDetail.goods_type;
            invoice_money.setValue("¥" + tradeAccountDetail.s_fee);
            initInvoiceView(tradeAccountDetail.invoice_flag);
            // A trade with no stored address falls back to the session address, or to the
            // add-address panel when the session has none.
            if (null == tradeAccountDetail.mail_address) {
                initNewMailAddress();
            } else {
                initMailaddressView(tradeAccountDetail.mail_address);
            }

        } else if (null != tradeDianQuanDetail) {
            order_id = tradeDianQuanDetail.order_id;
            goods_type = tradeDianQuanDetail.goods_type;
            invoice_money.setValue("¥" + tradeDianQuanDetail.s_fee);
            initInvoiceView(tradeDianQuanDetail.invoice_flag);
            if (null == tradeDianQuanDetail.mail_address) {
                initNewMailAddress();
            } else {
                initMailaddressView(tradeDianQuanDetail.mail_address);
            }
        } else if (null != tradeAccountDetailZhuangebei) {
            order_id = tradeAccountDetailZhuangebei.order_id;
            goods_type = tradeAccountDetailZhuangebei.goods_type;
            invoice_money.setValue("¥" + tradeAccountDetailZhuangebei.s_fee);
            initInvoiceView(tradeAccountDetailZhuangebei.invoice_flag);
            if (null == tradeAccountDetailZhuangebei.mail_address) {
                initNewMailAddress();
            } else {
                initMailaddressView(tradeAccountDetailZhuangebei.mail_address);
            }
        } else if (null != tradeAccountDetailJinbi) {
            order_id = tradeAccountDetailJinbi.order_id;
            goods_type = tradeAccountDetailJinbi.goods_type;
            invoice_money.setValue("¥" + tradeAccountDetailJinbi.s_fee);
            initInvoiceView(tradeAccountDetailJinbi.invoice_flag);
            if (null == tradeAccountDetailJinbi.mail_address) {
                initNewMailAddress();
            } else {
                initMailaddressView(tradeAccountDetailJinbi.mail_address);
            }
        } else if (null != tradeCommonGoodsDetail) {
            order_id = tradeCommonGoodsDetail.order_id;
            // The common goods model holds goods_type as text.
            goods_type = Integer.valueOf(tradeCommonGoodsDetail.goods_type);
            // Prefixes the fee with a currency sign; the fee is concatenated as is, so a null fee
            // shows the text null.
            invoice_money.setValue("¥" + tradeCommonGoodsDetail.s_fee);
            initInvoiceView(tradeCommonGoodsDetail.invoice_flag);
            if (null == tradeCommonGoodsDetail.mail_address) {
                initNewMailAddress();
            } else {
                initMailaddressView(tradeCommonGoodsDetail.mail_address);
            }
        }
    }


    /**
     * Unlike initMailaddressView, this leaves invoiceType, invoiceTitle and invoiceTitleType at
     * their defaults, because the session address is reused only for mailing. The province, street
     * and detail parts are joined with no separator.
     */
    private void initNewMailAddress() {
        if (null != Session.UserInfo.mail_address) {
            mail_address.setVisibility(View.VISIBLE);
            new_mail_address_model.setVisibility(View.GONE);
            mail_name.setText(Session.UserInfo.mail_address.addressee);
            mail_phone.setText(Session.UserInfo.mail_address.addressee_phone);
            mail_address_detail.setText(Session.UserInfo.mail_address.province_name + Session.UserInfo.mail_address.town_street_name + Session.UserInfo.mail_address.address);
            hasAddress = true;
        } else {
            mail_address.setVisibility(View.GONE);
            new_mail_address_model.setVisibility(View.VISIBLE);
            hasAddress = false;
        }
    }


    /**
     * Flags 1 and 2 unlock the form and 3 locks it. Flag 0, or any other value, leaves the views
     * in their layout state.
     */
    private void initInvoiceView(int invoice_flag) {
        switch (invoice_flag) {
            case 0:
                break;
            case 1:
                apply();
                break;
            case 2:
                apply();
                break;
            case 3:
                finish();
                break;
        }
    }

    /**
     * Besides the address, loads the saved type, title and title type, so a reopened request shows
     * what was stored. An invoice_type of 0 shows the default label; any other value shows the
     * other label, and the raw value is kept in invoiceType.
     */
    private void initMailaddressView(com.quararex.mhh.model.InvoiceMailAddress invoiceMailAddress) {
        mail_address.setVisibility(View.VISIBLE);
        new_mail_address_model.setVisibility(View.GONE);
        mail_name.setText(invoiceMailAddress.addressee);
        mail_phone.setText(invoiceMailAddress.addressee_phone);
        mail_address_detail.setText(invoiceMailAddress.province_name + invoiceMailAddress.town_street_name + invoiceMailAddress.address);
        title_invoice.setText(invoiceMailAddress.invoice_title);
        String str = "";
        if (invoiceMailAddress.invoice_type == 0) {
            str = "普通发票";
        } else {
            str = "增值税发票";
        }
        type_invoice.setText(str);

        invoiceType = invoiceMailAddress.invoice_type;
        invoiceTitle = invoiceMailAddress.invoice_title;
        invoiceTitleType = invoiceMailAddress.invoice_title_type;
        hasAddress = true;
    }

    /**
     * Shows the submit button and lets the type, title and address rows be tapped, with their
     * arrows visible.
     */
    private void apply() {
        tv_make_invoice.setVisibility(View.VISIBLE);
        type_invoice.setClickable(true);
        title_invoice.setClickable(true);
        title_invoice.setArrowEnable(true);
        type_invoice.setArrowEnable(true);
        mail_address_content.setClickable(true);
        arrow_mail_address.setClickable(true);
        arrow_invoice_address.setVisibility(View.VISIBLE);
    }

    /**
     * Exact reverse of apply. It hides the submit button and makes the selectors and address rows
     * inert, so the request can no longer be edited or sent.
     */
    private void finish() {
        tv_make_invoice.setVisibility(View.GONE);
        type_invoice.setClickable(false);
        title_invoice.setClickable(false);
        title_invoice.setArrowEnable(false);
        type_invoice.setArrowEnable(false);
        mail_address_content.setClickable(false);
        arrow_mail_address.setClickable(false);
        arrow_invoice_address.setVisibility(View.GONE);
    }

    /**
     * Opens the address editor with no address to prefill; its result is handled in
     * onActivityResult.
     */
    @Click(R.id.new_mail_address)
    void newMailAddress() {
        com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment.go(this);
    }

    @Click(R.id.modify)
    void modify() {
        modifyMailAddress();
    }

    /**
     * Prefills the editor with the first trade's stored address, in the usual priority order.
     * Otherwise it passes the session address, whether or not one is set.
     */
    @Click(R.id.mail_address_content)
    void modifyMailAddress() {
        if (tradeAccountDetail != null && tradeAccountDetail.mail_address != null) {
            com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment.go(this, tradeAccountDetail.mail_address);
        } else if (tradeDianQuanDetail != null && tradeDianQuanDetail.mail_address != null) {
            com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment.go(this, tradeDianQuanDetail.mail_address);
        } else if (tradeAccountDetailZhuangebei != null && tradeAccountDetailZhuangebei.mail_address != null) {
            com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment.go(this, tradeAccountDetailZhuangebei.mail_address);
        } else if (tradeAccountDetailJinbi != null && tradeAccountDetailJinbi.mail_address != null) {
            com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment.go(this, tradeAccountDetailJinbi.mail_address);
        } else if (tradeCommonGoodsDetail != null && tradeCommonGoodsDetail.mail_address != null) {
            com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment.go(this, tradeCommonGoodsDetail.mail_address);
        } else {
            com.quararex.mhh.business.flow.invoice.InvoiceMailAddressFragment.go(this, Session.UserInfo.mail_address);
        }
    }


    @Click(R.id.type_invoice)
    void selectInvoiceType() {
        // The dialog receives the current label as its preselection. The callback maps the default
        // label to 0 and every other label to 1.
        new com.quararex.mhh.business.flow.invoice.InvoiceTypeDialog_().show(getFragmentManager(), type_invoice.getText().toString(), new com.quararex.mhh.business.flow.invoice.InvoiceTypeDialog.InvoiceTypeCallback() {
            @Override
            public void onSuccess(String str) {
                type_invoice.setText(str);
                if ("普通发票".equals(str)) {
                    invoiceType = 0;
                } else {
                    invoiceType = 1;
                }
            }
        });
    }

    @Click(R.id.title_invoice)
    void selectInvoiceTitle() {
        // Besides the 0/1 title type, invoiceTitle keeps the chosen text itself, which
        // applyInvoice sends.
        new com.quararex.mhh.business.flow.invoice.InvoiceTitleDialog_().show(getFragmentManager(), title_invoice.getText().toString(), new com.quararex.mhh.business.flow.invoice.InvoiceTitleDialog.InvoiceTitleCallback() {
            @Override
            public void onSuccess(String str) {
                title_invoice.setText(str);
                if ("个人".equals(str)) {
                    invoiceTitleType = 0;
                } else {
                    invoiceTitleType = 1;
                }
                invoiceTitle = str;
            }
        });
    }

    /**
     * Submits only when an address is on screen. It rereads goods_type, order_id and the address
     * from the first trade that has a stored address; otherwise it uses the session address and
     * keeps the goods_type and order_id set by initView. For example, a common goods trade whose
     * goods_type is the text 2 becomes 2 and goes to ApplyJishouInvoice.
     */
    @Click(R.id.tv_make_invoice)
    void applyInvoice() {
        if (hasAddress) {
            com.quararex.mhh.model.InvoiceMailAddress mail = null;
            if (tradeAccountDetail != null && tradeAccountDetail.mail_address != null) {
                goods_type = tradeAccountDetail.goods_type;
                order_id = tradeAccountDetail.order_id;
                mail = tradeAccountDetail.mail_address;
            } else if (tradeDianQuanDetail != null && tradeDianQuanDetail.mail_address != null) {
                goods_type = tradeDianQuanDetail.goods_type;
                order_id = tradeDianQuanDetail.order_id;
                mail = tradeDianQuanDetail.mail_address;
            } else if (tradeAccountDetailZhuangebei != null && tradeAccountDetailZhuangebei.mail_address != null) {
                goods_type = tradeAccountDetailZhuangebei.goods_type;
                order_id = tradeAccountDetailZhuangebei.order_id;
                mail = tradeAccountDetailZhuangebei.mail_address;
            } else if (tradeAccountDetailJinbi != null && tradeAccountDetailJinbi.mail_address != null) {
                goods_type = tradeAccountDetailJinbi.goods_type;
                order_id = tradeAccountDetailJinbi.order_id;
                mail = tradeAccountDetailJinbi.mail_address;
            } else if (tradeCommonGoodsDetail != null && tradeCommonGoodsDetail.mail_address != null) {
                goods_type = Integer.valueOf(tradeCommonGoodsDetail.goods_type);
                order_id = tradeCommonGoodsDetail.order_id;
                mail = tradeCommonGoodsDetail.mail_address;
            } else {
                mail = Session.UserInfo.mail_address;
            }
            // goods_type 2 is the only value that takes this endpoint; both calls send the same
            // arguments.
            if (goods_type == 2) {
                ServiceApi.ApplyJishouInvoice(goods_type, order_id, mail, invoiceType, invoiceTitle, invoiceTitleType, new com.quararex.mhh.common.network.MhhReqCallback<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object result) {
                        // On success it closes the host activity, tells the caller through the
                        // static callback, then shows a confirmation toast.
                        InvoiceDetailFragment.this.getActivity().finish();
                        InvoiceDetailFragment.callback.onSuccess();
                        ToastUtil.show(InvoiceDetailFragment.this.getActivity(), "申请发票成功");
                    }
                });
            } else {
                ServiceApi.ApplyInvoice(goods_type, order_id, mail, invoiceType, invoiceTitle, invoiceTitleType, new com.quararex.mhh.common.network.MhhReqCallback<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object result) {
                        InvoiceDetailFragment.this.getActivity().finish();
                        InvoiceDetailFragment.callback.onSuccess();
                        ToastUtil.show(InvoiceDetailFragment.this.getActivity(), "申请发票成功");
                    }
                });
            }

        } else {
            // Without an address nothing is sent; the user only gets a prompt to add one.
            ToastUtil.show(getActivity(), "请填写邮寄地址");
        }
    }

    /**
     * Only request code InvoiceMailAddressFragment.SAVE_MAIL_ADDRESS, which its go methods use, is
     * handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so the previous address and hasAddress stay as
        // they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The editor's extras are shown directly and rebuilt into a new address object. The
            // object carries no invoice type or title, so the current selections live only in the
            // fields read by applyInvoice.
            case InvoiceMailAddressFragment.SAVE_MAIL_ADDRESS:
                mail_address.setVisibility(View.VISIBLE);
                new_mail_address_model.setVisibility(View.GONE);
                mail_name.setText(data.getStringExtra("MAIL_NAME"));
                mail_phone.setText(data.getStringExtra("MAIL_PHONE"));
                mail_address_detail.setText(data.getStringExtra("MAIL_PROVINCE") + data.getStringExtra("MAIL_STREET") + data.getStringExtra("MAIL_ADDRESS"));
                com.quararex.mhh.model.InvoiceMailAddress invoiceMailAddress = new com.quararex.mhh.model.InvoiceMailAddress();
                invoiceMailAddress.addressee = data.getStringExtra("MAIL_NAME");
                invoiceMailAddress.addressee_phone = data.getStringExtra("MAIL_PHONE");
                invoiceMailAddress.province_name = data.getStringExtra("MAIL_PROVINCE");
                invoiceMailAddress.town_street_name = data.getStringExtra("MAIL_STREET");
                invoiceMailAddress.address = data.getStringExtra("MAIL_ADDRESS");
                // Storing the address on the active trade makes modifyMailAddress and applyInvoice
                // read this new address instead of an older one.
                if (null != tradeAccountDetail) {
                    tradeAccountDetail.mail_address = invoiceMailAddress;
                } else if (null != tradeDianQuanDetail) {
                    tradeDianQuanDetail.mail_address = invoiceMailAddress;
                } else if (null != tradeAccountDetailZhuangebei) {
                    tradeAccountDetailZhuangebei.mail_address = invoiceMailAddress;
                } else if (null != tradeAccountDetailJinbi) {
                    tradeAccountDetailJinbi.mail_address = invoiceMailAddress;
                } else if (null != tradeCommonGoodsDetail) {
                    tradeCommonGoodsDetail.mail_address = invoiceMailAddress;
                }
                // Saving to the session makes this address the fallback that initNewMailAddress
                // shows on later invoice screens.
                Session.UserInfo.mail_address = invoiceMailAddress;
                hasAddress = true;
                break;
        }
    }
}
