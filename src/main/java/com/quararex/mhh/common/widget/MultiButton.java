/*
 * Lays out a row of outlined text buttons from a list of ButtonData and rebuilds it on each
 * setValue call. At most three entries get their own buttons. With more entries, a leading "..."
 * button opens a TitlePopup holding the earlier entries, and the last three entries follow it as
 * buttons. The final button is highlighted in orange unless its text appears in commonBtnList.
 */
package com.quararex.mhh.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 多按钮。
 */
public class MultiButton extends LinearLayout {

    public MultiButton(Context context) {
        super(context);
    }

    public MultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /** 设置值等。 */
    public void setValue(List<ButtonData> btns) {
        // A null list leaves the current buttons in place, while an empty list clears the row.
        if (btns == null) {
            return;
        }

        removeAllViews();
        int count = btns.size();
        
        // 当操作按钮大于3个时候
        if (count > 3) {
            // The "..." button is created only when there are more than three entries, and it is
            // added first so it sits at the left.
            final TextView moreOperation = new TextView(getContext());
            LinearLayout.LayoutParams moreButtonLp = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.button_width_62), (int)getResources().getDimension(R.dimen.button_height_54));
            moreButtonLp.setMargins(ScreenUtil.convertDipToPixel(getContext(), 10), 0, 0, 0);
            moreButtonLp.gravity = Gravity.CENTER_VERTICAL;
            moreOperation.setLayoutParams(moreButtonLp);
            moreOperation.setBackgroundResource(R.drawable.btn_bline_bg);
            moreOperation.setTextColor(getResources().getColor(R.color.btn_bline_text));
            moreOperation.setGravity(Gravity.CENTER);
            moreOperation.setTextAppearance(getContext(), R.style.txt4_black24);
            moreOperation.setMinWidth(ScreenUtil.convertDipToPixel(getContext(), 80));
            moreOperation.setText("...");
            
            addView(moreOperation);
            
            //初始化弹出式菜单  
            final TitlePopup titlePopup = new TitlePopup(getContext(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
            // The popup receives entries 0 through count-4 in order. For example, with 5 entries,
            // entries 0 and 1 go to the popup and entries 2 to 4 become buttons.
            for (int i = 0; i < count - 3; i++) {
                ButtonData data = btns.get(i);
                titlePopup.addAction(data);
            }
            
            //点击弹出式菜单  
            moreOperation.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    titlePopup.show(v);
                }
            });
            // 如果按钮数量大于3个，那么显示最后面的三个按钮
        }
        // The starting index matches the popup split: with 5 entries, i starts at 2, and with 2
        // entries it starts at 0.
        int i = count > 3 ? count - 3 : 0;
        for (; i < count; i++) {
            final ButtonData data = btns.get(i);

            TextView button = new TextView(getContext());
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen.button_height_54));
            // The left margin spaces the buttons apart. Only the entry at index 0 gets none, and
            // when a popup exists every shown button has i > 0, so each is spaced from the "..."
            // button.
            if (i > 0) {

                ll.setMargins(ScreenUtil.convertDipToPixel(getContext(), 10), 0, 0, 0);
            }
            
            ll.gravity = Gravity.CENTER_VERTICAL;
            button.setLayoutParams(ll);
            
            // 最后一个非通用操作按钮突出显示
            if (i == count - 1 && !commonBtnList.contains(data.txt)) {
                button.setTextAppearance(getContext(), R.style.txt24_orange24);
                button.setBackgroundResource(R.drawable.btn_oline_bg);
                // The colour is set after setTextAppearance so that it overrides any colour the
                // style applies.
                button.setTextColor(getResources().getColor(R.color.btn_oline_text));
            } else {
                button.setTextAppearance(getContext(), R.style.txt4_black24);
                button.setBackgroundResource(R.drawable.btn_bline_bg);
                button.setTextColor(getResources().getColor(R.color.btn_bline_text));
            }
            
            button.setGravity(Gravity.CENTER);
            button.setMinWidth(ScreenUtil.convertDipToPixel(getContext(), 80));
            // This padding is in raw pixels, unlike the margins, which are converted from dp.
            button.setPadding(10, 0, 10, 0);
            button.setText(data.txt);
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Runnable run = data.action;
                    if (run != null) {
                        run.run();
                    }
                }
            });
            addView(button);

        }
    }
    
    /**
     * This instance field is initialised before any constructor body runs, so setValue can consult
     * it immediately.
     */
    private List<String> commonBtnList = new ArrayList<String>(Arrays.asList(
        "协商结算退单",
        "查看账号密码",
        "删除订单",
        "追加评价",
        "撤销修改",
        "撤销结算",
        "取消订单"));
    }
