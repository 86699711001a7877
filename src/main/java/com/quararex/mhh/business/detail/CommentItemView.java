/*
 * One row in the comment list on the detail page. bind fills the row from a
 * CommentResponse.Comment: a role tag for sellers, a credit rating when credit info is present,
 * avatar, shortened nickname, relative time and the comment text, prefixed when it replies to
 * someone. Tapping the name area opens the credit screen through CreditActivity, choosing one of
 * two entry points by whether the commenter is the seller. The fields are filled after
 * item_detail_comment is inflated, so bind needs an inflated view.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.spannable.SpannableTextView;
import com.quararex.mhh.R;
import com.quararex.mhh.business.personal.credit.CreditActivity;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.CommentResponse;
import com.quararex.mhh.model.Constants;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EViewGroup(R.layout.item_detail_comment)
public class CommentItemView extends FrameLayout implements Bindable<CommentResponse.Comment> {
    @ViewById
    TextView tvName;
    @ViewById
    TextView tvTime;
    @ViewById
    SpannableTextView tvComment;
    @ViewById
    RoundedImageView ivIcon;
    @ViewById
    ProgressBar loading;
    @ViewById
    MyRatingBar credit_level;
    @ViewById
    LinearLayout layout_name;
    @ViewById
    TextView image_mj;

    public CommentItemView(Context context) {
        super(context);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bind(final CommentResponse.Comment item) {
        // The tag is shown only for sellers; its text depends on goodType, and a goodType other
        // than 7 or 8 keeps whatever text the view already had.
        if (item.isSeller) {
            image_mj.setVisibility(View.VISIBLE);
        } else {
            image_mj.setVisibility(View.GONE);
        }
        if (item.goodType == 7) {
            image_mj.setText("发布者");
        } else if (item.goodType == 8) {
            image_mj.setText("代练者");
        }

        if (item.credit_info == null) {
            credit_level.setVisibility(View.GONE);
        } else {
            try {
                // Sellers are rated by s_credit_value and others by b_credit_value; the second
                // argument to setValue is true only for non-sellers.
                int created = item.isSeller ? item.credit_info.s_credit_value : item.credit_info
                        .b_credit_value;
                credit_level.setVisibility(VISIBLE);
                credit_level.setValue(created, !item.isSeller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageViewHelper.show(ivIcon, getContext(), item.image_id);
        String nickname = item.nickname;
        // Precondition: nickname is non-null. A name longer than ten characters keeps its first
        // nine plus "...", so an 11-character name shows as 9 characters and the ellipsis.
        if (nickname.length() > 10) { //TODO 长度计算
            nickname = nickname.substring(0, 9) + "...";
        }
        tvName.setText(nickname);
        tvTime.setText(TimeHelper.toMessageTimeString(item.create_time));

        String comment = item.comment;
        // A reply gets a prefix with the other user's name in brackets, giving 回复【name】：text; an
        // empty or null to_nickname leaves the comment as it is.
        if (!TextUtils.isEmpty(item.to_nickname)) {
            comment = "回复【" + item.to_nickname + "】：" + comment;
        }

        tvComment.setText(comment);

        // A new listener is set on every bind and replaces the one from any earlier item.
        if (item.isSeller) {
            layout_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // credit_info is checked at tap time, so a comment without it makes the name
                    // area do nothing. The cast requires the view's context to be an Activity.
                    if (item.credit_info != null) {
                        String bUid = item.b_uid;
                        CreditActivity.doCreditWithOnshellWithUid(((Activity) getContext()),
                                bUid, "", Constants.getInnerGoodType(item.goodType), item
                                        .credit_info, item.gameId,false);
                    }
                }
            });
        } else {
            layout_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.credit_info != null) {
                        CreditActivity.doCreditWithOutOnshellWithUid(((Activity) getContext()),
                                item.b_uid, item.credit_info);
                    }
                }
            });
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the progress bar.
     */
    public void setLoading(int visibility) {
        loading.setVisibility(visibility);
    }

}
