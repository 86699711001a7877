/*
 * Shows a discount, a grid of operator channels and a grid of payment amounts for one game, plus
 * Android and iOS buttons, all filled from a ShouChongAccounts response. bind must run first: it
 * stores the game id, activity and callback, takes the first flagged channel and amount, and
 * attaches adapters and click listeners. Each later choice (OS button, channel cell or amount
 * cell) updates the selection held in appOs, channelId and amountId. refreshData then sends all
 * three through ServiceApi and rebinds both grids and the discount from the answer. Choosing an OS
 * resets channel and amount, and choosing a channel resets amount.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.home.MyGridView;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.PayAmountInfo;
import com.quararex.mhh.model.ShouChongAccounts;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detail_shouchong_top)
public class ShouChongDetailTopView extends FrameLayout {

    /**
     * Filled by view id in the generated subclass's onViewChanged, so these fields are null until
     * inflation has finished.
     */
    @ViewById
    TextView                   discount;
    @ViewById
    MyGridView                 grid_channel;
    @ViewById
    MyGridView                 grid_shouchong_money;
    @ViewById
    TextView                   btn_operator_android;
    @ViewById
    TextView                   btn_operator_ios;
    private int                gameId;
    public SimpleArrayAdapter channelAdapter;
    public SimpleArrayAdapter moneyAdaper;
    /**
     * -100 stays in place when no operator entry carries selected_flag 1, and it is restored after
     * an OS switch. It is sent to the request unchanged.
     */
    private int                channelId = -100; //选中渠道，-100未选择
    /**
     * null means no amount chosen. It is cleared on every channel or OS change, so the next
     * request carries no earlier amount.
     */
    private String             amountId;
    /**
     * Holds 1 or 2 after a button tap. When only one OS is listed, it holds whatever game_app_os
     * the answer carries.
     */
    private int                appOs;
    /**
     * Set in bind. refreshData returns early while it is null, so a tap before bind sends no
     * request.
     */
    private Activity           activity;
    /**
     * Compared with game_app_os from the answer. In refreshAppOs any value other than 1 takes the
     * iOS branch.
     */
    private int                OPERATOR_ANDROID=1;
    private int                OPERATOR_IOS    =2;

    /**
     * Optional. It is told about each successful refresh.
     */
    private RefreshCallback    callback;

    public ShouChongDetailTopView(Context context) {
        super(context);
    }

    public ShouChongDetailTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShouChongDetailTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Touches the view fields, so it must run after inflation. operator_info_list and
     * amount_info_list are iterated directly and must be non-null. Each call creates new adapters
     * and replaces the earlier ones.
     */
    public void bind(Activity ctx, int gameId, ShouChongAccounts shouChongAccounts, RefreshCallback callback) {
        this.gameId=gameId;
        this.callback=callback;
        this.activity = ctx;
        refreshAppOs(shouChongAccounts);
        discount.setText(shouChongAccounts.discount + "折");
        // Only the first operator with selected_flag 1 counts. If none is flagged, channelId keeps
        // its current value, which is -100 on a first bind.
        for (ShouChongAccounts.ShouChongOperatorInfo operatorInfo : shouChongAccounts.operator_info_list) {
            if (operatorInfo.selected_flag == 1) {
                channelId = operatorInfo.game_operator_id;
                break;
            }
        }

        for (PayAmountInfo info : shouChongAccounts.amount_info_list) {
            if (info.selected_flag == 1) {
                amountId = info.item_id;
                break;
            }
        }
        // The anonymous subclasses only supply the factory for the item views, built through the
        // generated ItemViewShouChongChannel_ and ItemViewShouChongMoney_.
        channelAdapter = new SimpleArrayAdapter<ShouChongAccounts.ShouChongOperatorInfo, ItemViewShouChongChannel>(ctx) {

            @Override
            protected ItemViewShouChongChannel build(Context context) {
                return ItemViewShouChongChannel_.build(context);
            }
        };
        moneyAdaper = new SimpleArrayAdapter<PayAmountInfo, ItemViewShouChongMoney>(ctx) {

            @Override
            protected ItemViewShouChongMoney build(Context context) {
                return ItemViewShouChongMoney_.build(context);
            }
        };
        grid_channel.setAdapter(channelAdapter);
        grid_shouchong_money.setAdapter(moneyAdaper);

        channelAdapter.bind(shouChongAccounts.operator_info_list);
        moneyAdaper.bind(shouChongAccounts.amount_info_list);
        // A channel tap clears amountId before the request, so the new channel is requested
        // without an amount.
        grid_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                ShouChongAccounts.ShouChongOperatorInfo item = (ShouChongAccounts.ShouChongOperatorInfo) channelAdapter
                        .getItem(position);
                channelId = item.game_operator_id;
                amountId=null;
                refreshData();
            }
        });
        // An amount tap keeps the OS and channel and only replaces amountId.
        grid_shouchong_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                PayAmountInfo item = (PayAmountInfo) moneyAdaper.getItem(position);
                amountId = item.item_id;
                refreshData();
            }
        });

    }


    /**
     * With a null or empty list the OS falls back to Android and the buttons keep their layout
     * look.
     */
    private void refreshAppOs(ShouChongAccounts shouChongAccounts) {
        if(shouChongAccounts.os_info_list==null||shouChongAccounts.os_info_list.isEmpty()){
            appOs=OPERATOR_ANDROID;
            return;
        }
        // Exactly one OS: it becomes appOs, its button gets the filled style and white text, and
        // the other button is set to GONE.
        if(shouChongAccounts.os_info_list.size()<2){
            appOs=shouChongAccounts.os_info_list.get(0).game_app_os;
            if(appOs==OPERATOR_ANDROID){
                btn_operator_android.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_o_c_bg_n));
                btn_operator_android.setTextColor(Color.WHITE);
                btn_operator_android.setVisibility(VISIBLE);
                btn_operator_ios.setVisibility(GONE);
            }else{
                btn_operator_ios.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_o_c_bg_n));
                btn_operator_ios.setTextColor(Color.WHITE);
                btn_operator_ios.setVisibility(VISIBLE);
                btn_operator_android.setVisibility(GONE);
            }
            return;
        }

        // Two or more entries: the entry flagged 1 gets the filled style and sets appOs, and the
        // others get the outlined style. With none flagged, appOs keeps its previous value.
        for(ShouChongAccounts.ShouChongOsInfo info:shouChongAccounts.os_info_list){
            if(info.game_app_os==OPERATOR_ANDROID){
                if(info.selected_flag==1){
                    btn_operator_android.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_o_c_bg_n));
                    btn_operator_android.setTextColor(Color.WHITE);
                    appOs=OPERATOR_ANDROID;
                }else{
                    btn_operator_android.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gline_bg_n));
                    btn_operator_android.setTextColor(getResources().getColor(R.color.font_black));
                }
            }else{
                if(info.selected_flag==1){
                    btn_operator_ios.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_o_c_bg_n));
                    btn_operator_ios.setTextColor(Color.WHITE);
                    appOs=OPERATOR_IOS;
                }else{
                    btn_operator_ios.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_gline_bg_n));
                    btn_operator_ios.setTextColor(getResources().getColor(R.color.font_black));
                }
            }
        }
    }

    /**
     * Only appOs is read back from the answer, through refreshAppOs. channelId and amountId keep
     * what the last tap set. The grids are rebound with the extra true argument, and the callback
     * fires after the views are updated.
     */
    private void refreshData() {
        if(activity==null) return;//activity还未初始化完成
        ServiceApi.getShouChongInfo(gameId, appOs, channelId, amountId, new MhhReqCallback<ShouChongAccounts>(activity) {
            @Override
            protected void onSuccess(ShouChongAccounts shouChongAccounts) {
                refreshAppOs(shouChongAccounts);
                channelAdapter.bind(shouChongAccounts.operator_info_list,true);
                moneyAdaper.bind(shouChongAccounts.amount_info_list,true);
                discount.setText(shouChongAccounts.discount + "折");
                if(callback!=null){
                    callback.onRefresh(shouChongAccounts);
                }
            }
        });
    }


    /**
     * The generated subclass wires these handlers in onViewChanged. Switching OS resets channel to
     * -100 and amount to null, so the request carries only the OS choice.
     */
    @Click(R.id.btn_operator_android)
    void clickBtnAndroid(){
       appOs=OPERATOR_ANDROID;
       channelId=-100;
       amountId=null;
       refreshData();
    }
    @Click(R.id.btn_operator_ios)
    void clickBtnIOS(){
        appOs=OPERATOR_IOS;
        channelId=-100;
        amountId=null;
        refreshData();
    }

    /**
     * Implemented by the host to receive each refreshed ShouChongAccounts.
     */
    public static interface RefreshCallback{
        public void onRefresh(ShouChongAccounts data);
    }
}
