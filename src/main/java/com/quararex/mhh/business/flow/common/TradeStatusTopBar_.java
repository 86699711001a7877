/*
 * Inflates the trade-status top bar layout into this TradeStatusTopBar subclass only once, then
 * binds the child views to the inherited fields and attaches click handlers. Each constructor
 * calls init_, which registers this object as the listener on its own OnViewChangedNotifier.
 * Later, onFinishInflate inflates the layout and fires that notifier, which calls back
 * onViewChanged to look up the views and then run initView. The build factories call
 * onFinishInflate themselves, because a view created in code gets no inflation callback from a
 * layout inflater.
 */
package com.quararex.mhh.business.flow.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.business.home.MyGridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TradeStatusTopBar_
    extends TradeStatusTopBar
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate call, so any later call skips inflation and notification
     * and only reaches the super call.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier whose only listener is this view; it fires once, after the layout has
     * been inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TradeStatusTopBar_(Context context) {
        super(context);
        init_();
    }

    public TradeStatusTopBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the view in code and runs onFinishInflate directly, so the layout is inflated and
     * the fields are bound before the caller receives the view.
     */
    public static TradeStatusTopBar build(Context context) {
        TradeStatusTopBar_ instance = new TradeStatusTopBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's children to this view, so findViewById on
            // this view can find them.
            inflate(getContext(), R.layout.view_trade_status_top_bar, this);
            // Calls back onViewChanged on this object to read the child views. It must come after
            // inflate, or every lookup would return null.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call, including repeats, and only after the views are bound.
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this instance's notifier the static current one, so
        // registerOnViewChangedListener attaches this view to it. The previously current notifier
        // is then restored, so other objects being set up keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TradeStatusTopBar build(Context context, AttributeSet attrs) {
        TradeStatusTopBar_ instance = new TradeStatusTopBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so the type of the receiving field decides T. A field of the
        // wrong type fails with ClassCastException at the assignment, not here.
        return ((T)findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null if its id is missing from the inflated layout; only service_qq
        // and btnHelp are null-checked below before use.
        service_qq = hasViews.internalFindViewById(R.id.service_qq);
        btnHelp = hasViews.internalFindViewById(R.id.btnHelp);
        trade_status_top_bar_img = hasViews.internalFindViewById(R.id.trade_status_top_bar_img);
        trade_status_prompt = hasViews.internalFindViewById(R.id.trade_status_prompt);
        trade_status_prompt_describe_txt = hasViews.internalFindViewById(R.id.trade_status_prompt_describe_txt);
        trade_status_top_btn_model = hasViews.internalFindViewById(R.id.trade_status_top_btn_model);
        trade_top_bar_user_name_container = hasViews.internalFindViewById(R.id.trade_top_bar_user_name_container);
        trade_status_top_bar_btn1 = hasViews.internalFindViewById(R.id.trade_status_top_bar_btn1);
        trade_status_top_bar_btn2 = hasViews.internalFindViewById(R.id.trade_status_top_bar_btn2);
        trade_status_between_btn = hasViews.internalFindViewById(R.id.trade_status_between_btn);
        trade_status_qq_check = hasViews.internalFindViewById(R.id.trade_status_qq_check);
        trade_top_bar_user_info = hasViews.internalFindViewById(R.id.trade_top_bar_user_info);
        deliver_info_layout = hasViews.internalFindViewById(R.id.deliver_info_layout);
        trade_top_bar_user_name = hasViews.internalFindViewById(R.id.trade_top_bar_user_name);
        trade_top_bar_user_area = hasViews.internalFindViewById(R.id.trade_top_bar_user_area);
        trade_top_bar_describe = hasViews.internalFindViewById(R.id.trade_top_bar_describe);
        btn_refund_detail = hasViews.internalFindViewById(R.id.btn_refund_detail);
        refuse_reason = hasViews.internalFindViewById(R.id.refuse_reason);
        refuse_reason_layout = hasViews.internalFindViewById(R.id.refuse_reason_layout);
        trade_top_bar_account_info = hasViews.internalFindViewById(R.id.trade_top_bar_account_info);
        trade_top_bar_deliver_info = hasViews.internalFindViewById(R.id.trade_top_bar_deliver_info);
        trade_top_bar_account_info_model = hasViews.internalFindViewById(R.id.trade_top_bar_account_info_model);
        trade_top_bar_send_phone_message_model = hasViews.internalFindViewById(R.id.trade_top_bar_send_phone_message_model);
        trade_top_bar_send_message = hasViews.internalFindViewById(R.id.trade_top_bar_send_message);
        trade_top_bar_cash_coupon = hasViews.internalFindViewById(R.id.trade_top_bar_cash_coupon);
        trade_top_bar_user_account = hasViews.internalFindViewById(R.id.trade_top_bar_user_account);
        trade_top_bar_phone = hasViews.internalFindViewById(R.id.trade_top_bar_phone);
        send_message = hasViews.internalFindViewById(R.id.send_message);
        trade_status_send_msg = hasViews.internalFindViewById(R.id.trade_status_send_msg);
        trade_top_bar_dq_value = hasViews.internalFindViewById(R.id.trade_top_bar_dq_value);
        dq_user_name = hasViews.internalFindViewById(R.id.dq_user_name);
        dq_value = hasViews.internalFindViewById(R.id.dq_value);
        layout_pic_display = hasViews.internalFindViewById(R.id.layout_pic_display);
        top_bar_pic_display = hasViews.internalFindViewById(R.id.top_bar_pic_display);
        see_more_pics = hasViews.internalFindViewById(R.id.see_more_pics);
        layout_cs_pic_display = hasViews.internalFindViewById(R.id.layout_cs_pic_display);
        top_bar_cs_pic_display = hasViews.internalFindViewById(R.id.top_bar_cs_pic_display);
        see_more_cs_pics = hasViews.internalFindViewById(R.id.see_more_cs_pics);
        deliver_info_download = hasViews.internalFindViewById(R.id.deliver_info_download);
        // Clicks are forwarded to qqclick and helpClick on this instance.
        if (service_qq!= null) {
            service_qq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TradeStatusTopBar_.this.qqclick();
                }

            }
            );
        }
        if (btnHelp!= null) {
            btnHelp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TradeStatusTopBar_.this.helpClick();
                }

            }
            );
        }
        // Called last, so initView sees every field bound and both click listeners attached.
        initView();
    }

}
