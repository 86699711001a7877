/*
 * Shows one invoice's details by subclassing InvoiceDetailFragment and filling in its argument
 * fields, view fields and click handlers. onCreate swaps in this fragment's OnViewChangedNotifier
 * so that init_ registers the fragment as the listener and copies any trade objects from the
 * argument bundle into inherited fields. onCreateView inflates the layout, and onViewCreated fires
 * the notifier, which calls onViewChanged. That method looks up every view, attaches a click
 * listener to each view that exists and ends with initView. onDestroyView drops all view
 * references, and the nested builder writes arguments under the same keys that
 * injectFragmentArguments_ reads.
 */
package com.quararex.mhh.business.flow.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.common.template.TemplateTextView;
import com.quararex.mhh.common.widget.SelectBtnViewOther;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCommonGoods;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InvoiceDetailFragment_
  extends InvoiceDetailFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Bundle keys for the six trade objects; injectFragmentArguments_ and FragmentBuilder_ repeat
   * these strings as literals, so a renamed key must change in all three places.
   */
  public static final String TRADE_ACCOUNT_DETAIL_ARG = "tradeAccountDetail";
  public static final String TRADE_ACCOUNT_DETAIL_JINBI_ARG = "tradeAccountDetailJinbi";
  public static final String TRADE_ACCOUNT_DETAIL_ZHUANGEBEI_ARG = "tradeAccountDetailZhuangebei";
  public static final String TRADE_COMMON_GOODS_DETAIL_ARG = "tradeCommonGoodsDetail";
  public static final String TRADE_DIAN_QUAN_DETAIL_ARG = "tradeDianQuanDetail";
  public static final String TRADE_JI_SHOU_DETAIL_ARG = "tradeJiShouDetail";
  private View contentView_;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public void onCreate(Bundle savedInstanceState)
  {
    // The static registration in init_ attaches to whichever notifier is current, so this
    // fragment's notifier is installed first and the previous one is put back after
    // super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    // Runs before super.onCreate so the trade fields already hold their argument values when the
    // base class's onCreate runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public <T extends View> T internalFindViewById(int id)
  {
    // Returns null before onCreateView has run or after onDestroyView, so any lookup made then
    // yields null.
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(id);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The base class may supply its own view; only when it returns null is activity_invoice_detail
    // inflated, with attachToRoot false because the fragment manager adds the view to the
    // container itself.
    if (this.contentView_ == null) {
      this.contentView_ = inflater.inflate(R.layout.activity_invoice_detail, container, false);
    }
    return this.contentView_;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing every view reference lets the destroyed hierarchy be freed while the fragment stays
    // in the back stack; onViewChanged binds them again when a new view is created.
    this.contentView_ = null;
    this.invoice_money = null;
    this.invoice_content = null;
    this.mail_address = null;
    this.mail_address_content = null;
    this.arrow_mail_address = null;
    this.tv_make_invoice = null;
    this.titlebar = null;
    this.type_invoice = null;
    this.title_invoice = null;
    this.mail_name = null;
    this.mail_phone = null;
    this.mail_address_detail = null;
    this.arrow_invoice_address = null;
    this.warning_bar = null;
    this.new_mail_address_model = null;
  }
  
  private void init_(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on this fragment; this happens after super.onViewCreated, so the base
    // class's own setup runs before the fields are bound.
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // A view ID missing from the layout makes its field null, which is why each listener below is
    // attached only after a null check.
    this.invoice_money = ((TemplateTextView)hasViews.internalFindViewById(R.id.invoice_money));
    this.invoice_content = ((TemplateTextView)hasViews.internalFindViewById(R.id.invoice_content));
    this.mail_address = ((LinearLayout)hasViews.internalFindViewById(R.id.mail_address));
    this.mail_address_content = ((LinearLayout)hasViews.internalFindViewById(R.id.mail_address_content));
    this.arrow_mail_address = ((LinearLayout)hasViews.internalFindViewById(R.id.arrow_mail_address));
    this.tv_make_invoice = ((TextView)hasViews.internalFindViewById(R.id.tv_make_invoice));
    this.titlebar = ((McTitleBarExt)hasViews.internalFindViewById(R.id.titlebar));
    this.type_invoice = ((SelectBtnViewOther)hasViews.internalFindViewById(R.id.type_invoice));
    this.title_invoice = ((SelectBtnViewOther)hasViews.internalFindViewById(R.id.title_invoice));
    this.mail_name = ((TextView)hasViews.internalFindViewById(R.id.mail_name));
    this.mail_phone = ((TextView)hasViews.internalFindViewById(R.id.mail_phone));
    this.mail_address_detail = ((TextView)hasViews.internalFindViewById(R.id.mail_address_detail));
    this.arrow_invoice_address = ((ImageView)hasViews.internalFindViewById(R.id.arrow_invoice_address));
    this.warning_bar = ((WarningBar)hasViews.internalFindViewById(R.id.warning_bar));
    this.new_mail_address_model = ((LinearLayout)hasViews.internalFindViewById(R.id.new_mail_address_model));
    // This view is only needed to attach a listener, so it goes into a local variable and not a
    // field.
    View newMailAddressView = hasViews.internalFindViewById(R.id.new_mail_address);
    if (newMailAddressView != null) {
      newMailAddressView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          InvoiceDetailFragment_.this.newMailAddress();
        }
      });
    }
    if (this.arrow_mail_address != null) {
      this.arrow_mail_address.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          InvoiceDetailFragment_.this.modify();
        }
      });
    }
    if (this.mail_address_content != null) {
      this.mail_address_content.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          InvoiceDetailFragment_.this.modifyMailAddress();
        }
      });
    }
    if (this.type_invoice != null) {
      this.type_invoice.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          InvoiceDetailFragment_.this.selectInvoiceType();
        }
      });
    }
    if (this.title_invoice != null) {
      this.title_invoice.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          InvoiceDetailFragment_.this.selectInvoiceTitle();
        }
      });
    }
    if (this.tv_make_invoice != null) {
      this.tv_make_invoice.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          InvoiceDetailFragment_.this.applyInvoice();
        }
      });
    }
    // Runs last so initView sees every view field and every click handler already in place.
    initView();
  }
  
  private void injectFragmentArguments_()
  {
    Bundle arguments = getArguments();
    // With no bundle, or with a key absent, the matching field keeps the value it already had.
    if (arguments != null)
    {
      if (arguments.containsKey("tradeAccountDetail")) {
        this.tradeAccountDetail = ((TradeAccount)arguments.getSerializable("tradeAccountDetail"));
      }
      if (arguments.containsKey("tradeDianQuanDetail")) {
        this.tradeDianQuanDetail = ((TradeDianQuan)arguments.getSerializable("tradeDianQuanDetail"));
      }
      if (arguments.containsKey("tradeAccountDetailZhuangebei")) {
        this.tradeAccountDetailZhuangebei = ((TradeZhuangBei)arguments.getSerializable("tradeAccountDetailZhuangebei"));
      }
      if (arguments.containsKey("tradeCommonGoodsDetail")) {
        this.tradeCommonGoodsDetail = ((TradeCommonGoods)arguments.getSerializable("tradeCommonGoodsDetail"));
      }
      if (arguments.containsKey("tradeAccountDetailJinbi")) {
        this.tradeAccountDetailJinbi = ((TradeJinBi)arguments.getSerializable("tradeAccountDetailJinbi"));
      }
      if (arguments.containsKey("tradeJiShouDetail")) {
        // This key uses the same TradeAccount type as tradeAccountDetail but is stored in a
        // separate field.
        this.tradeJiShouDetail = ((TradeAccount)arguments.getSerializable("tradeJiShouDetail"));
      }
    }
  }
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, InvoiceDetailFragment>
  {
    public InvoiceDetailFragment build()
    {
      // The fragment's static type is the base class, but the instance is this subclass, so
      // argument injection and view binding still happen.
      InvoiceDetailFragment_ fragment = new InvoiceDetailFragment_();
      // Passes the builder's bundle as the arguments, so every value set through the methods below
      // reaches injectFragmentArguments_ when the fragment is created.
      fragment.setArguments(this.args);
      return fragment;
    }
    
    public FragmentBuilder_ tradeAccountDetail(TradeAccount tradeAccount)
    {
      // Each setter returns the builder so calls can be chained, for example
      // builder().tradeAccountDetail(a).build().
      this.args.putSerializable("tradeAccountDetail", tradeAccount);
      return this;
    }
    
    public FragmentBuilder_ tradeAccountDetailJinbi(TradeJinBi tradeJinBi)
    {
      this.args.putSerializable("tradeAccountDetailJinbi", tradeJinBi);
      return this;
    }
    
    public FragmentBuilder_ tradeAccountDetailZhuangebei(TradeZhuangBei tradeZhuangBei)
    {
      this.args.putSerializable("tradeAccountDetailZhuangebei", tradeZhuangBei);
      return this;
    }
    
    public FragmentBuilder_ tradeCommonGoodsDetail(TradeCommonGoods tradeCommonGoods)
    {
      this.args.putSerializable("tradeCommonGoodsDetail", tradeCommonGoods);
      return this;
    }
    
    public FragmentBuilder_ tradeDianQuanDetail(TradeDianQuan tradeDianQuan)
    {
      this.args.putSerializable("tradeDianQuanDetail", tradeDianQuan);
      return this;
    }
    
    public FragmentBuilder_ tradeJiShouDetail(TradeAccount tradeAccount)
    {
      this.args.putSerializable("tradeJiShouDetail", tradeAccount);
      return this;
    }
  }
}
