/*
 * Activity showing one goods item's detail screen, opened with a book id and optional game name.
 * After the views are injected it logs a page view, sets the title and requests the goods detail;
 * on success initData binds the images, summary, comment, body and bottom bar views, then hides
 * the loading layout and scrolls to the top. mHandler refetches and rebinds on any message, and
 * the comment and bottom bar views post to it after a successful action. Every request tag is
 * collected and cancelled in onDestroy, together with the child views' own requests.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.Goods;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_good_detail)
@WindowFeature({ Window.FEATURE_NO_TITLE })
public class GoodDetailActivity extends BaseActivity {
    @ViewById TitleBar titleBar;
    @ViewById LoadingLayout viewLoading;
    @ViewById ScrollView scrollView;
    @ViewById DetailImagesView viewImages;
    @ViewById DetailSummaryView viewSummary;
    @ViewById DetailCommentView viewMessage;
    @ViewById DetailBodyView viewBody;
    @ViewById DetailBottomBarView viewBottomBar;
    @Extra String bookId;
    @Extra String gameName;

    // With CLEAR_TOP, if this activity already exists in the task, the activities above it are
    // closed instead of stacking another copy on top.
    public static void go(Activity from, String bookId, String gameName) {
        Intent intent = GoodDetailActivity_.intent(from).bookId(bookId).gameName(gameName).get();
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }

    // Runs after the @ViewById fields and the @Extra values are set, so bookId is available for
    // the request.
    @AfterViews 
    void initView() {
        Map<String, String> data = new HashMap<>();
        data.put("book_id", bookId);
        PvLog.report("account_detail", data);
        
        // Without a game name, the title falls back to the plain 账号详情.
        if(!TextUtils.isEmpty(gameName)){
        	titleBar.setTitle(gameName+"账号详情");
        }
        else{
        	titleBar.setTitle("账号详情");
        }
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodDetailActivity.this.finish();
            }
        });
        viewLoading.showLoadingView();
		String requestTag = ServiceApi.getGoodDetail(bookId, new MhhReqCallback<Goods>() {
            @Override
            protected void onSuccess(Goods result) {
            	initData(result);
                viewLoading.hideLoadingView();
                // Resets the scroll position after the child views have been filled.
                scrollView.scrollTo(0, 0);
            }
        });
        requestTags.add(requestTag);
    }
    
    // Takes the game name from the server response, overriding the title set from the extra.
    void initData(Goods goodsDetail){
    	gameName = goodsDetail.game_name;
    	titleBar.setTitle(goodsDetail.game_name+"账号详情");
    	viewImages.bind(goodsDetail.image_list, this);
        viewSummary.bind(goodsDetail);
        viewMessage.bind(goodsDetail, mHandler);
        viewBody.bind(goodsDetail);
        viewBottomBar.bind(goodsDetail, this, mHandler);
    }
    
    // Initialized during construction, so it already exists when initView adds its first tag.
    private List<String> requestTags = new ArrayList<String>();
    
    // The message content is ignored: each message starts a new detail request, and its success
    // rebinds every child view without showing the loading layout.
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			String requestTag = ServiceApi.getGoodDetail(GoodDetailActivity.this.bookId, new MhhReqCallback<Goods>() {
	            @Override
	            protected void onSuccess(Goods goods	) {
	                initData(goods);
	            }
	        });
	        requestTags.add(requestTag);
        }   
    };
    
    @Override
    protected void onDestroy() {
        // Pending detail requests are cancelled first, then each child view drops its own, before
        // the base class tears down.
        MhhHttp.cancel(requestTags);
        viewMessage.onDestroy();
        viewBottomBar.onDestroy();
        super.onDestroy();
    }
}
