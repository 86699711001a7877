package com.quararex.mhh.business.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.gsk.utils.StringUtils;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mhh.R;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.ChatMessage;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One row of the conversation list. Its look depends on message.type, from 1 to 5.
 */
@EViewGroup(R.layout.item_message)
public class ItemViewMessage extends FrameLayout implements Bindable<ChatMessage> {

    private static final String TAG = "ItemViewMessage";
    @ViewById
    ImageView ivCover;
    @ViewById
    ImageView iconKF;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvUnreadCount;
    @ViewById
    TextView tvMsgTime;
    @ViewById
    TextView tvSubTitle;
    @ViewById
    ImageView img_frame;

    public ItemViewMessage(Context context) {
        super(context);
    }

    /**
     * Rows are reused, so every branch sets both img_frame and iconKF. Any type outside 1 to 5
     * keeps the visibility left over from the row's last message.
     */
    @Override
    public void bind(ChatMessage message) {
        switch (message.type) {
            case 1:
                // An empty iconUrl falls back to a built-in icon chosen by type.
                if (StringUtils.isEmpty(message.iconUrl)) {
                    ImageViewHelper.show(ivCover, getContext(), R.drawable.icon_system_msg);
                } else {
                    ImageViewHelper.show(ivCover, getContext(), message.iconUrl);
                }
                img_frame.setVisibility(View.GONE);
                iconKF.setVisibility(View.VISIBLE);
                iconKF.setImageDrawable(getResources().getDrawable(R.drawable.list_talk_gf));

                break;
            case 2:
                if (StringUtils.isEmpty(message.iconUrl)) {
                    ImageViewHelper.show(ivCover, getContext(), R.drawable.icon_news);
                } else {
                    ImageViewHelper.show(ivCover, getContext(), message.iconUrl);
                }
                img_frame.setVisibility(View.GONE);
                iconKF.setVisibility(View.VISIBLE);
                iconKF.setImageDrawable(getResources().getDrawable(R.drawable.list_talk_gf));
                break;
            case 3:
                if (StringUtils.isEmpty(message.iconUrl)) {
                    ImageViewHelper.show(ivCover, getContext(), R.drawable.icon_ms);
                } else {
                    ImageViewHelper.show(ivCover, getContext(), message.iconUrl);
                }
                // Only type 3 shows img_frame.
                img_frame.setVisibility(View.VISIBLE);
                iconKF.setVisibility(View.VISIBLE);
                iconKF.setImageDrawable(getResources().getDrawable(R.drawable.list_talk_gf));

                break;

            case 4:
                if (StringUtils.isEmpty(message.iconUrl)) {
                    ImageViewHelper.show(ivCover, getContext(), R.drawable.icon_me);
                } else {
                    ImageViewHelper.show(ivCover, getContext(), message.iconUrl);
                }
                img_frame.setVisibility(View.GONE);
                iconKF.setVisibility(View.GONE);

                break;
            case 5:
                if (StringUtils.isEmpty(message.iconUrl)) {
                    ImageViewHelper.show(ivCover, getContext(), R.drawable.icon_me);
                } else {
                    ImageViewHelper.show(ivCover, getContext(), message.iconUrl);
                }

                img_frame.setVisibility(View.GONE);
                iconKF.setVisibility(View.VISIBLE);
                iconKF.setImageDrawable(getResources().getDrawable(R.drawable.list_talk_gf));
                break;
        }

        // INVISIBLE rather than GONE keeps the badge's space so the layout does not shift. Zero or
        // a negative count hides it.
        tvUnreadCount.setVisibility(message.unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
        tvUnreadCount.setText("" + message.unreadCount);

        // The title of type 3 is drawn in orange. Every other type resets it to black, which a
        // reused row needs.
        if (message.type == 3) {
            tvTitle.setTextColor(getResources().getColor(R.color.font_ff6008));
        } else {
            tvTitle.setTextColor(getResources().getColor(R.color.font_black));
        }
        tvTitle.setText(message.subject);


        if (!TextUtils.isEmpty(message.lastMsg)) {
            tvSubTitle.setText(message.lastMsg);
        } else {
            // Once hidden, the subtitle is never made visible again here, so a reused row that
            // later has text stays hidden.
            tvSubTitle.setVisibility(View.GONE);
        }
        // The time is shown only when there is a last message. Otherwise it is cleared.
        String time = StringUtil.isEmpty(message.lastMsg) ? "" : TimeHelper.toMessageTimeString(message.lastMsgTime);
        tvMsgTime.setText(time);
    }
}
