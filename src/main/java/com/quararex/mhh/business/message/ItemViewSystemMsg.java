/*
 * Renders one system message row in a list. bind copies the title, the body and the formatted
 * creation time into the views, then uses the isLastRead flag to choose between the unread tip and
 * the divider.
 */
package com.quararex.mhh.business.message;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.model.SystemMessageResponse;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_system_msg)
public class ItemViewSystemMsg extends FrameLayout implements Bindable<SystemMessageResponse.SystemMessage> {

    private static final String TAG = "ItemViewSystemMsg";
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvMsgType;
    @ViewById
    TextView tvMsgTime;
    @ViewById
    TextView tvSubTitle;
    @ViewById
    LinearLayout unreadMessageTip;
    @ViewById
    View messageDivider;


    public ItemViewSystemMsg(Context context) {
        super(context);
    }


    @Override
    public void bind(SystemMessageResponse.SystemMessage data) {
        tvTitle.setText(data.msg_title);
        tvSubTitle.setText(data.content);
        // The raw create_time is never shown directly; TimeHelper.toMessageTimeString turns it
        // into the display text.
        tvMsgTime.setText(TimeHelper.toMessageTimeString(data.create_time));

        // Both views are set in each branch, so exactly one of the tip and the divider is visible
        // after every bind. A reused row therefore never keeps the state of the message it showed
        // before.
        if (data.isLastRead){
            unreadMessageTip.setVisibility(View.VISIBLE);
            messageDivider.setVisibility(View.GONE);
        }else {
            unreadMessageTip.setVisibility(View.GONE);
            messageDivider.setVisibility(View.VISIBLE);
        }

    }

}
