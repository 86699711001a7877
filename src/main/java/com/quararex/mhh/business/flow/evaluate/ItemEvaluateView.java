/*
 * Renders one evaluation row: rating flower, title, remark, buyer or seller labels, an optional
 * follow-up section and two thumbnail grids. Either bind overload copies a model's fields into
 * views that must already be injected through the @ViewById fields, so bind is only valid on an
 * inflated instance. Both overloads end by rebuilding each grid from a JSON image-list string. A
 * grid tap opens the full-size viewer from the hosting Activity.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.flow.buy.ImageItemPicView;
import com.quararex.mhh.business.flow.buy.ImageItemPicView_;
import com.quararex.mhh.business.flow.buy.MyGridView;
import com.quararex.mhh.model.DianQuan;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.ItemPic;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 评论 的  View视图。
 */
@EViewGroup(R.layout.item_evaluate_view)
public class ItemEvaluateView extends FrameLayout implements Bindable<EvaluateResponse.Evaluate>
{
	/**
	 * Shared parser for both image grids; each bind reuses it to turn a JSON image-list string
	 * into ItemPic objects.
	 */
	private Gson gson = new Gson();
	/**
	 * Used as the launching context for ShowImageActivity.go when a thumbnail is tapped.
	 */
	Activity mcontext;

	@ViewById TextView evaluate_name;
	@ViewById ImageView hp_img;
	@ViewById TextView evaluate_content;
	@ViewById TextView seller_name;
	@ViewById TextView seller_or_buyer;
	@ViewById MyGridView evaluate_grid;
	@ViewById LinearLayout add_evaluate_layout;
	@ViewById TextView addevaluate_bur_sell;
	@ViewById TextView add_evaluate_content;
	@ViewById TextView add_evaluate_seller_name;
	@ViewById MyGridView add_evaluate_grid;
	@ViewById TextView add_evaluate_report;
	
	
	/** 买家为1,卖家为2 */
	public static final int BUYER = 1;
	public static final int SELLER = 2;
	public static final int HAS_MORE = 1;// 有追评为1，没有追评为0
	/** 好评1，中评2，差评3 */
	public static final int RATE_HP = 1;
	public static final int RATE_ZP = 2;
	public static final int RATE_CP = 3;
	
	
	public ItemEvaluateView(Context context) {
		super(context);
		// The cast requires an Activity; building this view with any other Context throws
		// ClassCastException.
		this.mcontext = (Activity)context;
	}
	@Override
	public void bind(EvaluateResponse.Evaluate evaluate) {
		// The follow-up section is shown only when has_more equals 1; any other value, including
		// 0, hides it.
		if(evaluate.has_more==HAS_MORE){
			add_evaluate_layout.setVisibility(View.VISIBLE);
		}else{
			add_evaluate_layout.setVisibility(View.GONE);
		}

		// Only when both names are null is the title hidden; if one is null it prints as "null",
		// e.g. "[null]goods". The other branch sets VISIBLE again, so a reused view shows the title.
		if (evaluate.game_name == null && evaluate.goods_name == null) {
			evaluate_name.setVisibility(View.GONE);
		} else {
			evaluate_name.setVisibility(View.VISIBLE);
			evaluate_name.setText("[" + evaluate.game_name + "]" + evaluate.goods_name);
		}

		// Ratings outside 1–3 leave hp_img untouched, so a reused view keeps the flower from its
		// previous evaluation.
		if (evaluate.rate == RATE_ZP) {
			hp_img.setImageResource(R.drawable.icon_comment_medianflower34);
		} else if (evaluate.rate == RATE_CP){
			hp_img.setImageResource(R.drawable.icon_comment_badflower34);
		} else if(evaluate.rate == RATE_HP){
			hp_img.setImageResource(R.drawable.icon_comment_goodflower34);
		}
		
		evaluate_content.setText(evaluate.remark);
		
		// 买家:买家(卖家)--时间
		if(evaluate.type==SELLER){
			seller_or_buyer.setText("卖家");
			addevaluate_bur_sell.setText("卖家");
			seller_name.setText(evaluate.seller_nickname+"--"+evaluate.create_time);
			add_evaluate_seller_name.setText(evaluate.seller_nickname+"--"+evaluate.more_time);
		}else{
			seller_or_buyer.setText("买家");
			addevaluate_bur_sell.setText("买家");
			seller_name.setText(evaluate.buyer_nickname+"--"+evaluate.create_time);
			add_evaluate_seller_name.setText(evaluate.buyer_nickname+"--"+evaluate.more_time);
		}
		
		//设置举报
		if(evaluate.report_type_name!=null&&!evaluate.report_type_name.equals("")){
			add_evaluate_report.setText("[追加评论]"+evaluate.report_type_name+"卖家信用"+evaluate.credit_info_value);
			this.add_evaluate_content.setVisibility(View.VISIBLE);
			add_evaluate_content.setText(evaluate.remark_more);
		}else{
			// With no name, report_type 0 puts remark_more straight into the header and hides the
			// separate content line, while 1–3 show a fixed report text and keep remark_more
			// below. Any other code leaves both views as the last bind set them.
			if(evaluate.report_type==0){
				add_evaluate_report.setText("[追加评论]"+evaluate.remark_more);
				this.add_evaluate_content.setVisibility(View.GONE);
			}else if(evaluate.report_type==1){
				add_evaluate_report.setText("[追加评论]封攻击、封号 卖家信用-100");
				this.add_evaluate_content.setVisibility(View.VISIBLE);
				add_evaluate_content.setText(evaluate.remark_more);
			}else if(evaluate.report_type==2){
				add_evaluate_report.setText("[追加评论]装备被找回 卖家信用-200");
				this.add_evaluate_content.setVisibility(View.VISIBLE);
				add_evaluate_content.setText(evaluate.remark_more);
			}else if(evaluate.report_type==3){
				add_evaluate_report.setText("[追加评论]出售被盗点券，点券被找回 卖家信用-100");
				this.add_evaluate_content.setVisibility(View.VISIBLE);
				add_evaluate_content.setText(evaluate.remark_more);
			}
		}

		// 加载评论的图片。
		initEvalGridView(evaluate.image_list);
		initEvalMoreGridView(evaluate.image_list_more);
	}

	/**
	 * Mirrors the other bind for the DianQuan model, except that it has no report_type_name check
	 * and reads only report_type.
	 */
	public void bind(DianQuan.Evaluate evaluate) {
		if(evaluate.has_more==HAS_MORE){
			add_evaluate_layout.setVisibility(View.VISIBLE);
		}else{
			add_evaluate_layout.setVisibility(View.GONE);
		}

		if (evaluate.game_name == null && evaluate.goods_name == null) {
			evaluate_name.setVisibility(View.GONE);
		} else {
			evaluate_name.setVisibility(View.VISIBLE);
			evaluate_name.setText("[" + evaluate.game_name + "]" + evaluate.goods_name);
		}

		// The Integer is compared against an int constant, which unboxes it, so the match is by
		// value.
		if (Integer.valueOf(evaluate.rate) == RATE_ZP) {
			hp_img.setImageResource(R.drawable.icon_comment_medianflower34);
		} else if (Integer.valueOf(evaluate.rate) == RATE_CP){
			hp_img.setImageResource(R.drawable.icon_comment_badflower34);
		} else if(Integer.valueOf(evaluate.rate) == RATE_HP){
			hp_img.setImageResource(R.drawable.icon_comment_goodflower34);
		}
		
		evaluate_content.setText(evaluate.remark);
		
		// 买家:买家(卖家)--时间
		if(evaluate.type==SELLER){
			seller_or_buyer.setText("卖家");
			addevaluate_bur_sell.setText("卖家");
			seller_name.setText(evaluate.seller_nickname+"--"+evaluate.create_time);
			add_evaluate_seller_name.setText(evaluate.seller_nickname+"--"+evaluate.more_time);
		}else{
			seller_or_buyer.setText("买家");
			addevaluate_bur_sell.setText("买家");
			seller_name.setText(evaluate.buyer_nickname+"--"+evaluate.create_time);
			add_evaluate_seller_name.setText(evaluate.buyer_nickname+"--"+evaluate.more_time);
		}
		
		//设置举报
		if(evaluate.report_type==0){
			add_evaluate_report.setText("[追加评论]"+evaluate.remark_more);
			this.add_evaluate_content.setVisibility(View.GONE);
		}else if(evaluate.report_type==1){
			add_evaluate_report.setText("[追加评论]封攻击、封号 卖家信用-100");
			this.add_evaluate_content.setVisibility(View.VISIBLE);
			add_evaluate_content.setText(evaluate.remark_more);
		}else if(evaluate.report_type==2){
			add_evaluate_report.setText("[追加评论]装备被找回 卖家信用-200");
			this.add_evaluate_content.setVisibility(View.VISIBLE);
			add_evaluate_content.setText(evaluate.remark_more);
		}else if(evaluate.report_type==3){
			add_evaluate_report.setText("[追加评论]出售被盗点券，点券被找回 卖家信用-100");
			this.add_evaluate_content.setVisibility(View.VISIBLE);
			add_evaluate_content.setText(evaluate.remark_more);
		}
		// 加载评论的图片。
		initEvalGridView(evaluate.image_list);
		initEvalMoreGridView(evaluate.image_list_more);
	}
	
	/**
	 * 初始化评论的 评价图片。
	 */
	private void initEvalGridView(String rateImages) {
		// 1.填充评论图片
		final SimpleArrayAdapter<ImageItem, ImageItemPicView> mPicAdapter = new SimpleArrayAdapter<ImageItem, ImageItemPicView>(
				getContext()) {

			@Override
			protected ImageItemPicView build(Context context) {
				return ImageItemPicView_.build(context);
			}

			public void bind(java.util.List<ImageItem> list) {
				super.bind(list);
			};

		};
		evaluate_grid.setAdapter(mPicAdapter);
		
		// Null or empty input hides the grid. Anything else shows it before parsing, so a string
		// that fails to parse leaves a visible but empty grid, because items are added only after
		// the whole list converts.
		if (rateImages != null && !rateImages.isEmpty()) {
			evaluate_grid.setVisibility(View.VISIBLE);
			final List<ImageItem> mylist = new ArrayList<ImageItem>();
			final List<Image> mybiglist = new ArrayList<Image>();
			try {
				Type listType = new TypeToken<List<ItemPic>>() {
				}.getType();
				// Expects a JSON array of ItemPic; the literal null yields a null list, whose loop
				// then throws and is caught below.
				List<ItemPic> piclist = gson.fromJson(rateImages, listType);
				for (ItemPic itemPic : piclist) {
					// Thumbnails (id -1, small_url) and full-size Image entries are built in the
					// same order, so a grid position indexes the matching entry in mybiglist.
					mylist.add(new ImageItem(-1,itemPic.small_url));
					mybiglist.add(new Image(itemPic.big_url,itemPic.small_url));
				}
				for (ImageItem imageItem : mylist) {
					L.e("TAG", "add"+imageItem.url);
					mPicAdapter.add(imageItem);
				}
				evaluate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ImageItem item = mPicAdapter.getItem(position);
						// Taps on a cell that is still loading are ignored. Otherwise the viewer
						// gets a copy of the full-size list and the tapped position as its
						// starting index.
						if (!item._isLoading) {
							ShowImageActivity.go(
									mcontext,
									position,new ArrayList<Image>(mybiglist)
									);
							App.showToast("查看大图");
						}
					}
				});
			} catch (Exception e) {
				Log.e("exception", e.toString());
			}
		} else {
			evaluate_grid.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化评论的 追评图片。
	 */
	private void initEvalMoreGridView(String rateImages) {
		// 1.填充评论图片
		final SimpleArrayAdapter<ImageItem, ImageItemPicView> mAddPicAdapter = new SimpleArrayAdapter<ImageItem, ImageItemPicView>(
				getContext()) {

			@Override
			protected ImageItemPicView build(Context context) {
				return ImageItemPicView_.build(context);
			}

			public void bind(java.util.List<ImageItem> list) {
				super.bind(list);
			};

		};
		
		add_evaluate_grid.setAdapter(mAddPicAdapter);
		
		if (rateImages != null && !rateImages.isEmpty()) {
			add_evaluate_grid.setVisibility(View.VISIBLE);
			final List<ImageItem> myAddlist = new ArrayList<ImageItem>();
			final List<Image> mybiglist = new ArrayList<Image>();
			try {
				Type listType = new TypeToken<List<ItemPic>>() {
				}.getType();
				List<ItemPic> piclist = gson.fromJson(rateImages, listType);
				for (ItemPic itemPic : piclist) {
					myAddlist.add(new ImageItem(-1,itemPic.small_url));
					mybiglist.add(new Image(itemPic.big_url,itemPic.small_url));
				}
				for (ImageItem imageItem : myAddlist) {
					L.e("TAG", "add"+imageItem.url);
					mAddPicAdapter.add(imageItem);
				}
				
				add_evaluate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ImageItem item = mAddPicAdapter.getItem(position);
						if (!item._isLoading) {
							ShowImageActivity.go(
									mcontext,
									position,new ArrayList<Image>(mybiglist)
									);
							App.showToast("查看大图");
						}
					}
				});
			} catch (Exception e) {
				Log.e("exception", e.toString());
			}
		} else {
			add_evaluate_grid.setVisibility(View.GONE);
		}
	}
}
