/*
 * Renders one evaluation record as a card. bind fills in the goods title, a rating flower icon
 * placed inline before the remark, the author's avatar and name, the seller reply sections, the
 * time and the follow-up comment with its report label. It then fills up to four image grids
 * through initEvalGridView, which parses each JSON image string with Gson. The field item keeps
 * the last bound record so the two click handlers can pass it to EvaluateReplyFragment; bind must
 * therefore run before either handler. The reply callbacks then update the same views in place.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.business.flow.buy.ImageItemPicView;
import com.quararex.mhh.business.flow.buy.ImageItemPicView_;
import com.quararex.mhh.business.flow.buy.MyGridView;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.ItemPic;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EViewGroup(R.layout.item_new_evaluate_view)
public class ItemNewEvaluateView extends FrameLayout implements Bindable<EvaluateResponse.Evaluate>{
	/**
	 * The constructor casts the context to Activity, so a non-Activity context fails with
	 * ClassCastException at construction; the activity is needed to start the image viewer and the
	 * reply screen.
	 */
	Activity mcontext;
	EvaluateResponse.Evaluate item;
	/**
	 * bind compares item.type only with SELLER, so any other type value, not just BUYER, takes the
	 * buyer path.
	 */
	public final static int BUYER=1;
	public final static int SELLER=2;
	public ItemNewEvaluateView(Context context) {
		super(context);
		mcontext=(Activity)context;
	}
	@ViewById
	TextView evaluate_name,evaluate_content;
	@ViewById
	MyGridView evaluate_grid,add_evaluate_grid,evaluate_reply_grid,evaluate_add_reply_grid;
	/**
	 * When item.has_more equals this value, the follow-up comment section is shown; any other
	 * value hides it.
	 */
	public static final int HAS_MORE = 1;
	
	
	@ViewById
	LinearLayout add_evaluate_layout,seller_reply_layout,seller_add_reply_layout;
	@ViewById
	TextView add_evaluate_content,add_evaluate_report,comment_time,seller_name;
	@ViewById
	RoundedImageView pic_buyer;
	@ViewById
	MyRatingBar credit_level;
	@ViewById
	TextView reply_comment,reply_add_comment,evaluate_reply_remark,evaluate_add_reply_remark;
	/**
	 * Rate codes map to flower icons in bind: 1 good, 2 medium, 3 bad.
	 */
	public static final int RATE_HP = 1;
	public static final int RATE_ZP = 2;
	public static final int RATE_CP = 3;
	/**
	 * One Gson instance is shared by every initEvalGridView call on this view.
	 */
	private Gson gson = new Gson();
	@Override
	public void bind(EvaluateResponse.Evaluate item) {
		this.item=item;
		if(item.has_more==HAS_MORE){
			add_evaluate_layout.setVisibility(View.VISIBLE);
		}
		else{
			add_evaluate_layout.setVisibility(View.GONE);
		}
		// The title is hidden only when both names are null.
		if(item.game_name==null&&item.goods_name==null){
			evaluate_name.setVisibility(View.GONE);
		}
		else{
			evaluate_name.setVisibility(View.VISIBLE);
			// Goods types "3" and "4" show the goods name alone; others prefix the game name, e.g.
			// game "A" and goods "B" give "[A]B".
			if(item.goods_type.equals("3")||item.goods_type.equals("4")){
				evaluate_name.setText(item.goods_name);
			}
			else{
				evaluate_name.setText("["+item.game_name+"]"+item.goods_name);
			}
			
		}
		// The good icon is the default, so a rate other than 1, 2 or 3 still shows the good
		// flower.
		int resId = R.drawable.icon_comment_goodflower34;
		if (Integer.valueOf(item.rate) == RATE_HP) {
			resId = R.drawable.icon_comment_goodflower34;
		}else if (Integer.valueOf(item.rate) == RATE_ZP) {
			resId = R.drawable.icon_comment_medianflower34;
		}else if (Integer.valueOf(item.rate) == RATE_CP) {
			resId = R.drawable.icon_comment_badflower34;
		}
		Drawable drawable = this.getResources().getDrawable(resId);
		
		// ImageSpan draws the drawable at its bounds, so without setting them to the intrinsic
		// size the icon would have zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		// The 8-character "[flower]" prefix is a placeholder whose characters 0 to 8 the span
		// replaces with the icon, so the remark text follows the flower directly.
		SpannableString span = new SpannableString("[flower]"
				+ item.remark.toString());
		span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0,
				"[flower]".length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		evaluate_content.setText(span);
		
		ImageViewHelper.show(pic_buyer, getContext(), item.pic_head);
		// Non-seller records show the buyer's nickname and may offer reply controls.
		if(item.type!=SELLER){
			seller_name.setText(item.buyer_nickname);
			// When the current user is not the record's r_b_uid, the card is read-only: both reply
			// buttons are hidden and posted replies are still shown.
			if(!item.r_b_uid.equals(Session.UserInfo.b_uid)){
				reply_comment.setVisibility(View.GONE);
				reply_add_comment.setVisibility(View.GONE);
				if(item.reply_status==1){
				seller_reply_layout.setVisibility(View.VISIBLE);
				evaluate_reply_remark.setText("卖家回复："+item.reply_content);
				initEvalGridView(item.image_list_reply,evaluate_reply_grid);
				}
				else{
					seller_reply_layout.setVisibility(View.GONE);
				}
				if(item.reply_more_status==1){
					seller_add_reply_layout.setVisibility(View.VISIBLE);
					evaluate_add_reply_remark.setText("卖家回复："+item.reply_more_content);
					initEvalGridView(item.image_list_reply_more,evaluate_add_reply_grid);
				}
				else{
					seller_add_reply_layout.setVisibility(View.GONE);
				}
					
			}
			else{
				// When the current user is the recipient, each reply slot shows either the posted
				// reply (status 1) or its reply button, never both.
				if(item.reply_status==1){
						reply_comment.setVisibility(View.GONE);
						seller_reply_layout.setVisibility(View.VISIBLE);
						evaluate_reply_remark.setText("卖家回复："+item.reply_content);
						initEvalGridView(item.image_list_reply,evaluate_reply_grid);
				}
				else{
						reply_comment.setVisibility(View.VISIBLE);
						seller_reply_layout.setVisibility(View.GONE);
				}
				if(item.reply_more_status==1){
				reply_add_comment.setVisibility(View.GONE);
				seller_add_reply_layout.setVisibility(View.VISIBLE);
				evaluate_add_reply_remark.setText("卖家回复："+item.reply_more_content);
				initEvalGridView(item.image_list_reply_more,evaluate_add_reply_grid);
				}
				else{
						reply_add_comment.setVisibility(View.VISIBLE);
						seller_add_reply_layout.setVisibility(View.GONE);	
				}
			}
		
		}
		else{
			// Seller-authored records show the seller's nickname and hide every reply button and
			// reply section.
			seller_name.setText(item.seller_nickname);
			reply_comment.setVisibility(View.GONE);
			reply_add_comment.setVisibility(View.GONE);
			seller_reply_layout.setVisibility(View.GONE);
			seller_add_reply_layout.setVisibility(View.GONE);
		}
		comment_time.setText(TimeHelper.toMessageTimeString(item.create_time));
		// With no report_type_name, the label text is fixed per report_type 0 to 3. Any other code
		// sets no text and no visibility here, so the view keeps what an earlier bind left.
		if (StringUtil.isEmpty(item.report_type_name)) {
			if (item.report_type == 0) {
				// Type 0 is a plain follow-up, so the text goes into the label itself and the
				// separate content line is hidden.
				add_evaluate_report.setText("[追加评论]" + item.remark_more);
				add_evaluate_content.setVisibility(View.GONE);
			} else if (item.report_type == 1) {
				add_evaluate_report.setText("[追加评论]"+"封攻击、封号 "+"卖家信用-100");
				add_evaluate_content.setVisibility(View.VISIBLE);
				add_evaluate_content.setText(item.remark_more);
			} else if (item.report_type == 2) {
				add_evaluate_report.setText("[追加评论]"+"装备被找回 "+"卖家信用-200");
				add_evaluate_content.setVisibility(View.VISIBLE);
				add_evaluate_content.setText(item.remark_more);
			} else if (item.report_type == 3) {
				add_evaluate_report.setText("[追加评论]"+"出售被盗点券，点券被找回 "+"卖家信用-100");
				add_evaluate_content.setVisibility(View.VISIBLE);
				add_evaluate_content.setText(item.remark_more);
			}

		} else {
			// A server-given report name is used with the credit value appended after "卖家信用".
			add_evaluate_report.setText("[追加评论]"+item.report_type_name+ "卖家信用"+item.credit_info_value);
			add_evaluate_content.setVisibility(View.VISIBLE);
			add_evaluate_content.setText(item.remark_more);
		}
		// Original and follow-up images fill their grids last; reply grids were filled above.
		initEvalGridView(item.image_list,evaluate_grid);
		initEvalGridView(item.image_list_more,add_evaluate_grid);
	}
	/**
	 * A new adapter is set on every call, so rebinding replaces the grid's images instead of
	 * appending to them. A null or empty string hides the grid. Otherwise the string is parsed as
	 * a JSON list of ItemPic: small URLs become grid items, and big/small pairs go at the same
	 * index into mybiglist. A clicked position therefore opens the matching full image. Any
	 * exception is only logged; the grid stays visible, and no new click listener is set on it.
	 */
	private void initEvalGridView(String image_str,MyGridView grid){
		final SimpleArrayAdapter<ImageItem, ImageItemPicView> mPicAdapter = new SimpleArrayAdapter<ImageItem, ImageItemPicView>(
				getContext()) {
			@Override
			protected ImageItemPicView build(Context context) {
				return ImageItemPicView_.build(context);
			}
			@Override
			public void bind(List<ImageItem> items) {
				super.bind(items);
			}
		};
		grid.setAdapter(mPicAdapter);
		if(image_str==null||image_str.isEmpty()){
			grid.setVisibility(View.GONE);
		}
		else{
			grid.setVisibility(View.VISIBLE);
			final List<ImageItem> myItemlist = new ArrayList<ImageItem>();
			final List<Image> mybiglist = new ArrayList<Image>();
			Type listType = new TypeToken<List<ItemPic>>() {
			}.getType();
			List<ItemPic> imagelist;
			try {
				imagelist = gson.fromJson(image_str, listType);
				for (ItemPic itempic : imagelist) {
					myItemlist.add(new ImageItem(-1, itempic.small_url));
					mybiglist.add(new Image(itempic.big_url,itempic.small_url));
				}
				for (ImageItem item : myItemlist) {
					L.e("TAG", "add"+item.url);
					mPicAdapter.add(item);
				}
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ImageItem item = mPicAdapter.getItem(position);
						// Clicks on a thumbnail that is still loading are ignored; otherwise the
						// viewer opens at the clicked position with a copy of the full-size list.
						if (!item._isLoading) {
							ShowImageActivity.go(mcontext, position,
									new ArrayList<Image>(mybiglist));
						}
					}
				});
			} catch (Exception e) {
				Log.e("exception", e.toString());
			}
		}
	}
	/**
	 * Mode 0 replies to the original evaluation. On success the callback hides the button and
	 * shows the posted remark and images without a rebind.
	 */
	@Click(R.id.reply_comment)
	public void replyComment(){
		EvaluateReplyFragment.go(mcontext, item, 0, new EvaluateReplyCallback(){

			@Override
			public void onResponse(String remark, String image_list) {
				reply_comment.setVisibility(View.GONE);
				seller_reply_layout.setVisibility(View.VISIBLE);
				evaluate_reply_remark.setText("卖家回复："+remark);
				initEvalGridView(image_list,evaluate_reply_grid);
			}
			
		});
	}
	@Click(R.id.reply_add_comment)
	public  void replyAddComment(){
		// Mode 1 replies to the follow-up comment and updates the follow-up reply section the same
		// way.
		EvaluateReplyFragment.go(mcontext, item, 1, new EvaluateReplyCallback(){

			@Override
			public void onResponse(String remark, String image_list) {
				reply_add_comment.setVisibility(View.GONE);
				seller_add_reply_layout.setVisibility(View.VISIBLE);
				evaluate_add_reply_remark.setText("卖家回复："+remark);
				initEvalGridView(image_list,evaluate_add_reply_grid);
			}
			
		});
	}
}
