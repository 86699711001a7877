/*
 * Shows a product's comment section: it clears old rows, requests the comment list for the bound
 * item and fills in at most two rows plus a total count. Items whose goods_type is 7 or 8 use
 * getDaiLianCommentList, and all other items use getGoodCommentList; both callbacks render the
 * same way. The header and every row open the full comment flow through CommentOnClickListener,
 * and success is passed back to the inherited callback. Only the tag of the last request is
 * stored, and each new bind or onDestroy cancels it.
 */
package com.quararex.mhh.business.detail.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.business.detail.base.BindableExtView;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.BaseGoodInfo;
import com.quararex.mhh.model.CommentResponse;
import com.quararex.mhh.model.CreditInfo;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EViewGroup(R.layout.view_detail_comment)
public class BaseDetailCommentView<T extends BaseGoodInfo> extends BindableExtView<T> {

    @ViewById
    LoadingLayout viewLoading;

    @ViewById
    LinearLayout list;

    @ViewById
    TextView tvMoreComment;

    @ViewById
    TextView count,allComment;

    @ViewById
    LinearLayout header_layout;

    private String requestTag;

    public BaseDetailCommentView(Context context) {
        super(context);
    }

    public BaseDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定商品并加载前两条留言
     */
    @Override
    protected void bind(final T item) {
        // Clearing rows and cancelling the earlier request first keeps a slow response for a
        // previous item from adding rows under this one.
        list.removeAllViews();
        if (requestTag != null) {
            MhhHttp.cancel(requestTag);
        }
        viewLoading.showLoadingView();
        tvMoreComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The callback is wrapped in a DefaultSampleCallback because CommentOnClickListener only
        // takes that type; onSuccess forwards to the outer callback field when the flow succeeds.
        header_layout.setOnClickListener(new CommentOnClickListener(getContext(), item, new DefaultSampleCallback(){

            @Override
            public void onSuccess() {              
                callback.onSuccess();
            }
            
        }));  
        
        if (item.goods_type==7 ||item.goods_type==8 ) {
            // The tag is kept so a later bind or onDestroy can cancel this request.
            requestTag = ServiceApi.getDaiLianCommentList(item.book_id, 1, -1, true, new MhhReqCallback<CommentResponse>(activity) {
                @Override
                protected void onSuccess(CommentResponse data) {
                    // A null body, null list or empty list hides the whole loading layout, so the
                    // section disappears instead of showing an empty list.
                    if (data == null || data.list == null || data.list.isEmpty()) {
                        viewLoading.setVisibility(GONE);
                        return;
                    }

                    viewLoading.setVisibility(VISIBLE);
                    count.setText("留言(" +String.valueOf(data.list.size())+ ")");

                   // The count shows the full list size, but only the first two comments are
                   // drawn. For example, 5 results give "留言(5)" and 4 children in list: two rows,
                   // each followed by its divider.
                   for (int i = 0; i < data.list.size() && i < 2; i++) {
                        CommentResponse.Comment comment = data.list.get(i);
                        // Only this branch stamps goodType, which createItemView uses to pick the
                        // "发布者" or "代练者" label.
                        comment.goodType = item.goods_type;
                        View view = createItemView(comment, item, callback);
                        list.addView(view);
                        addDivider();
                    }
                    viewLoading.hideLoadingView();
                }

                @Override
                public void onFailure(ServiceException e) {
                    // The base failure handling runs first; then the section is hidden, as it is
                    // for an empty result.
                    super.onFailure(e);
                    viewLoading.setVisibility(GONE);
                }
            });
        }else{
            requestTag = ServiceApi.getGoodCommentList(item.book_id, item.goods_type, 1, -1, true, new MhhReqCallback<CommentResponse>(activity) {
                @Override
                protected void onSuccess(CommentResponse data) {
                    if (data == null || data.list == null || data.list.isEmpty()) {
                        viewLoading.setVisibility(GONE);
                        return;
                    }

                    viewLoading.setVisibility(VISIBLE);
                    count.setText("留言(" +String.valueOf(data.list.size())+ ")");

                   for (int i = 0; i < data.list.size() && i < 2; i++) {
                        CommentResponse.Comment comment = data.list.get(i);
                        View view = createItemView(comment, item, callback);
                        list.addView(view);
                        addDivider();
                    }
                    viewLoading.hideLoadingView();
                }

                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                    viewLoading.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Adds a 1-pixel full-width line after each row, inset 12dp from the left and converted to
     * pixels for the current screen.
     */
    private void addDivider() {
        View diviver = new View(getContext());
        diviver.setBackgroundResource(R.color.divider);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
        lp.setMargins(ScreenUtil.dip2px(getContext(), 12), 0,0,0);

        list.addView(diviver, lp);
    }

    private View createItemView(final CommentResponse.Comment comment, final T item, final SampleCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false takes LinearLayout params from list without adding the
        // row; bind adds it itself, followed by a divider.
        View view = inflater.inflate(R.layout.item_detail_comment, list, false);
        final TextView image_mj = (TextView) view.findViewById(R.id.image_mj);
        MyRatingBar status = (MyRatingBar)  view.findViewById(R.id.credit_level);

        //初始化评星
        Boolean is_buyer = !item.b_uid.equals(comment.b_uid)?true:false;
        // is_buyer is true when the commenter's b_uid differs from the item's b_uid, and then the
        // label is hidden. When they match, the label shows, and its text is set only for goodType
        // 7 or 8.
        if(is_buyer){
            image_mj.setVisibility(GONE);
        }else{
            image_mj.setVisibility(VISIBLE);
        }

        if(comment.goodType==7){
            image_mj.setText("发布者");
        }else if(comment.goodType==8){
            image_mj.setText("代练者");
        }
        try
        {
            // The buyer credit value is used for buyers and the seller value otherwise. If
            // credit_info is null, the exception is printed and the rating bar keeps whatever
            // value it had.
            CreditInfo info = comment.credit_info;
            int credit_value = is_buyer?info.b_credit_value :info.s_credit_value;
            status.setValue(credit_value, is_buyer);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        RoundedImageView icon = (RoundedImageView) view.findViewById(R.id.ivIcon);
        TextView name = (TextView) view.findViewById(R.id.tvName);
        TextView time = (TextView) view.findViewById(R.id.tvTime);
        TextView content = (TextView) view.findViewById(R.id.tvComment);
        ImageViewHelper.show(icon, getContext(),comment.image_id);
        name.setText(comment.nickname);
        time.setText(TimeHelper.toMessageTimeString(comment.create_time));
        String contentText=comment.comment;
            // reply
            if(!TextUtils.isEmpty(comment.to_nickname)){
                // A reply gets the target's name as a prefix. For example, to_nickname "A" and
                // comment "hi" give "回复【A】：hi"; an empty or null to_nickname leaves the text as
                // is.
                contentText="回复【"+comment.to_nickname+"】："+contentText;
            }
        content.setText(contentText);
        // Tapping any row runs the same flow as the header for the whole item, not for this one
        // comment.
        view.setOnClickListener(new CommentOnClickListener(getContext(), item, new DefaultSampleCallback(){
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        }));
        return view;
    }

    /**
     * bind does not call this, so the host must call it when the view goes away to cancel the last
     * request, if there is one.
     */
    public void onDestroy() {
        if (requestTag != null) {
            MhhHttp.cancel(requestTag);
        }
    }

}
