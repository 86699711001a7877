/*
 * Shows a goods item's comment section: a loading layout, a count label and up to two comment
 * rows, each followed by a divider. bind clears earlier rows, cancels the request from any
 * previous bind, shows the loading layout and then requests the comment list. On success it fills
 * the rows; on an empty list or a failure it hides the loading layout. The count label and every
 * row get a listener whose success callback sends empty message 0 to the caller's handler; in
 * GoodDetailActivity that message refetches the goods and calls bind again. onDestroy cancels the
 * last request, and the injected views must exist before bind runs.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.model.CommentResponse;
import com.quararex.mhh.model.Goods;
import com.quararex.mhh.service.ServiceApi;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EViewGroup(R.layout.view_detail_comment)
public class DetailCommentView extends FrameLayout {
    /**
     * These fields stay null until DetailCommentView_.onViewChanged assigns them after inflation.
     */
    @ViewById LoadingLayout viewLoading;
    @ViewById LinearLayout list;
    @ViewById TextView count;
	@ViewById 
	TextView tvMoreComment;

    public DetailCommentView(Context context) {
        super(context);
    }

    public DetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DetailCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	private String requestTag;
	private String countTemplate;
	/**
	 * goods supplies the book_id for the request and is passed to every click listener; handler
	 * only ever receives empty message 0.
	 */
	public void bind(final Goods goods, final Handler handler) {
		// Clearing first makes a rebind replace the rows rather than append to them.
		list.removeAllViews();
		if (requestTag != null) {
			MhhHttp.cancel(requestTag);
		}
		viewLoading.showLoadingView();
		
		tvMoreComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
		// The listener gets the goods and a callback whose onSuccess posts message 0, so a
		// successful action leads the activity to reload and rebind this view.
		count.setOnClickListener(new CommentOnClickListener(getContext(), goods, new DefaultSampleCallback() {
            public void onSuccess(){
            	handler.sendEmptyMessage(0);
            }
        }));
        // The request tag is kept so that a later bind or onDestroy can cancel this request.
        requestTag = ServiceApi.getGoodCommentList(goods.book_id, 1, -1, true, new MhhReqCallback<CommentResponse>() {
            @Override
            protected void onSuccess(CommentResponse result) {
            	if(result.list != null && !result.list.isEmpty()){
	            	// The count label's text is used as a template: each "*" becomes the number of
	            	// comments in the returned list, e.g. "* comments" with 5 results reads "5
	            	// comments". The original template is kept so that a later bind shows the new
	            	// number.
	            	if(countTemplate == null){
	            		countTemplate = count.getText().toString();
	            	}
	            	count.setText(countTemplate.replace("*", ""+result.list.size()));
	            	// Only the first two comments get rows: with 5 results, i runs over 0 and 1,
	            	// giving item, divider, item, divider, so four children.
	            	for(int i = 0 ; i < result.list.size() && i < 2 ; i++){
	            		CommentResponse.Comment item = result.list.get(i);
	            		View itemView = createItemView(item, goods, handler);
	                    list.addView(itemView);
	                    addDivider();
	            	}
	                viewLoading.hideLoadingView();
            	}
            	else{
            		// Setting GONE removes the whole loading layout, and the count label keeps
            		// whatever text it already had.
            		viewLoading.setVisibility(View.GONE);
            	}
            }
            
            @Override
            public void onFailure(ServiceException serviceException) {
            	super.onFailure(serviceException);
            	// The base callback's failure handling runs first, then the loading layout is
            	// removed as in the empty case.
            	viewLoading.setVisibility(View.GONE);
            }
        });
    }

    private void addDivider() {
        View view = new View(getContext());
        view.setBackgroundResource(R.color.divider);
        // The divider spans the full width at 1 pixel high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        list.addView(view, params);
    }

	/**
	 * Inflating with list as parent but not attaching lets the row take list's layout params; the
	 * caller then adds it.
	 */
	private View createItemView(CommentResponse.Comment item, Goods goods, final Handler handler) {
		View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_detail_comment, list, false);
        RoundedImageView ivIcon 	= (RoundedImageView)itemView.findViewById(R.id.ivIcon);
        TextView tvName = (TextView)itemView.findViewById(R.id.tvName);
        TextView tvTime = (TextView)itemView.findViewById(R.id.tvTime);
        TextView tvComment = (TextView)itemView.findViewById(R.id.tvComment);
        ImageViewHelper.show(ivIcon, getContext(), item.image_id);
        tvName.setText(item.nickname);
        tvTime.setText(TimeHelper.toMessageTimeString(item.create_time));
        String comment = item.comment;
        // A non-empty to_nickname marks the row as a reply: to_nickname "A" with comment "hi"
        // shows 回复【A】：hi.
        if(!TextUtils.isEmpty(item.to_nickname)){
        	comment = "回复【"+item.to_nickname + "】："+comment;
        }
        tvComment.setText(comment);
        itemView.setOnClickListener(new CommentOnClickListener(getContext(), goods, new DefaultSampleCallback() {
            public void onSuccess(){
            	handler.sendEmptyMessage(0);
            }
        }));
        return itemView;
	}

	/**
	 * Called from GoodDetailActivity.onDestroy so that a comment request still pending when the
	 * screen closes is dropped.
	 */
	public void onDestroy() {
		MhhHttp.cancel(requestTag);
	}
}
