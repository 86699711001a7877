/*
 * Binds a boosting-service item. It fills the game rows from matrix_name, shows the operator row
 * only when an operator name exists, and sets a fixed title. For goods_type 7 it also widens the
 * label columns, reveals the two deposit rows with their amounts, and links each deposit label to
 * a help page. Finally it sets completeness and adds the p_tips rows through addBodyItems.
 */
package com.quararex.mhh.business.detail.body;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.model.DaiLian;

public class DetailBodyViewDaiLian extends BaseDetailBodyView<DaiLian> {

    public DetailBodyViewDaiLian(Context context, ViewGroup root) {
        super(context, root);
    }

    public DetailBodyViewDaiLian(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void bind(DaiLian item) {
        if (item.matrix_name != null) {
            // Area and group are joined with no separator; for example, "A" and "B" become "AB". A
            // null part appends the text "null".
            tvArea.setText(item.matrix_name.area_name + item.matrix_name.group_name);//游戏区组
            tvGameName.setText(item.matrix_name.game_name);//游戏名称
            layoutAppOs.setVisibility(View.VISIBLE);
            tvAppOs.setText(item.matrix_name.game_app_os);//游戏平台
            tvOperator.setText(item.matrix_name.operator_name);//游戏运营商
        } else {
            layoutAppOs.setVisibility(View.GONE);
        }

        // The operator row needs both a matrix_name and a non-empty operator name. tvOperator is
        // only filled inside the block above.
        if (item.matrix_name != null && !StringUtil.isEmpty(item.matrix_name.operator_name)) {
            layoutOperator.setVisibility(View.VISIBLE);
        } else {
            layoutOperator.setVisibility(View.GONE);
        }


        tvBodyTitle.setText("代练详情");
        layoutGameName.setVisibility(View.VISIBLE);

        // goods type 7 shows the safety and efficiency deposits
        switch (item.goods_type) {
            case 7:

                // Sets all four game labels and both deposit labels to the same 80dp width.
                setViewWidth(tvAreaName);
                setViewWidth(tvGameNameName);
                setViewWidth(tvOperatorName);
                setViewWidth(tvAppOsName);


                layout_safe_money.setVisibility(View.VISIBLE);
                setViewWidth(tvSafeMoneyName);
                tvSafeMoney.setText("￥" + item.sec_grt_amount);
                layout_speed_money.setVisibility(View.VISIBLE);
                setViewWidth(tvSpeedMoneyName);

                tvSpeedMoney.setText("￥" + item.eff_grt_amount);

                // Listeners are attached only for type 7. Each one opens a help page through
                // WebViewFragment, using the activity stored by bind at the time of the click.
                instrction_speed_money.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WebViewFragment.go(activity, "什么是效率保证金？", "https://www.shop.example/pc/my/helpInfo.html?node_id=512&title=%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98", null);
                    }
                });
                instrction_safe_money.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WebViewFragment.go(activity, "什么是安全保证金？", "https://www.shop.example/pc/my/helpInfo.html?node_id=511&title=%E5%B8%B8%E8%A7%81%E9%97%AE%E9%A2%98", null);
                    }
                });

                break;

            default:
                break;
        }
        tvComplete.setText("信息完整度：" + item.p_complete + "%");
        ivComplete.setPercent(item.p_complete);
        addBodyItems(item.p_tips);
    }


    /**
     * Converts 80dp to pixels for the stored activity's display and writes the result back as the
     * width in the view's existing layout params. The activity must already be set by bind.
     */
    private void setViewWidth(TextView tv) {
        ViewGroup.LayoutParams lp = tv.getLayoutParams();
        lp.width = ScreenUtil.dip2px(activity, 80f);
        tv.setLayoutParams(lp);
    }
}
