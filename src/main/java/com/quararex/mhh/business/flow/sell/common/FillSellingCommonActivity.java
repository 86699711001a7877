/*
 * Hosts a selling flow in one container: initViews adds a FillSellingCommonFragment_ built from
 * the activity's extras, and switchContent hides the current fragment and then shows or adds
 * another, tracking the visible one in mContent. The back key closes the activity from the sell
 * fragment and returns from a FillPublishCommonFragment to it. As the image picker's Initialize
 * callback, the activity uploads a downscaled copy of each added image, records successful uploads
 * in image_list up to MAX_LENGTH, deletes the matching entry on removal, and marks a cover by
 * drawing a badge onto the thumbnail on a background thread. go starts it with all extras through
 * FillSellingCommonActivity_.
 */
package com.quararex.mhh.business.flow.sell.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.image.add.AddImageFragment.AfterCallback;
import com.quararex.mcommon.support.image.add.AddImageFragment.ImageItem;
import com.quararex.mcommon.support.image.add.AddImageFragment.ImageItemView;
import com.quararex.mcommon.support.image.add.AddImageFragment.Initialize;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.UnifyDialog;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sell_equip)
public class FillSellingCommonActivity extends BaseActivity implements
		Initialize {

	@Extra
	long gameid = 4;

	@Extra
	String gameName;

	@Extra
	String book_id;

	@Extra
	TypeCondition type_condition;
	@ViewById
	LinearLayout fragment_container;
	Fragment sellCommonFragment,publishCommonFragment; 
	/**
	 * Fragment currently visible in fragment_container; switchContent updates it and onKeyDown
	 * decides by its type.
	 */
	Fragment mContent;
	
	@Extra
	UserAccountInfo accountInfo;
	@Extra
	int actionType;
	
	@Extra
	CommonGoodsCfg commonGoodsCfg;
	/**
	 * 图片列表
	 */
	List<ItemPic> image_list;
	
	/**
	 * Every argument goes into the intent as an extra, which FillSellingCommonActivity_ injects
	 * into the fields above before initViews runs.
	 */
	public static void go(Activity activity, long gameid,String gameName, String book_id,
			TypeCondition type_condition,UserAccountInfo accountInfo,int actionType,CommonGoodsCfg commonGoodsCfg) {
		FillSellingCommonActivity_.intent(activity).gameid(gameid)
		.gameName(gameName).book_id(book_id).type_condition(type_condition).accountInfo(accountInfo).actionType(actionType)
		.commonGoodsCfg(commonGoodsCfg)
		.start();
	}

	/**
	 * 图片的最大数量
	 */
	int MAX_LENGTH = 10;

	@AfterViews
	void initViews() {
		// A new list each time views are bound, so earlier upload records are not carried over.
		image_list = new ArrayList<ItemPic>();

		sellCommonFragment = FillSellingCommonFragment_.builder().gameid(gameid)
				.gameName(gameName).book_id(book_id).accountInfo(accountInfo)
				.actionType(actionType).type_condition(type_condition).commonGoodsCfg(commonGoodsCfg).build();
		
		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		// The fragment is added rather than replaced, so switchContent can later hide it and show
		// the same instance again with its state.
		trans.add(R.id.fragment_container, sellCommonFragment).commit();
		mContent = sellCommonFragment;
	}
	public void switchContent(Fragment to){
		// Switching to the fragment already shown does nothing, so no empty transaction is
		// committed.
		if(mContent != to){
			FragmentTransaction transaction = getSupportFragmentManager()
			.beginTransaction();

			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mContent).add(R.id.fragment_container, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			mContent = to;
		}
	}
	
	@Override
	public int getMaxImageCount() {
		return MAX_LENGTH;
	}

	@Override
	public void addImageCallback(final ImageItem item,
			final AfterCallback callback) {
		// getSmallImage can yield null; that case shows a toast and still calls the picker's
		// callback without any request.
		final Bitmap map = BitmapUtil.getSmallImage(item.localPath);
		Log.e("线程",""+Thread.currentThread().getId());
		if (map != null) {
			ServiceApi.uploadJishouImage(gameid, book_id, map, new MhhReqCallback<ItemPic>(FillSellingCommonActivity.this, false) {
						@Override
						protected void onSuccess(ItemPic data) {
							item.setUrl(data.small_url, data.url);
							// Once image_list holds MAX_LENGTH entries, a further successful
							// upload is neither recorded nor passed to callback; with 10 entries,
							// an eleventh finishes without calling it.
							if (image_list.size() < MAX_LENGTH) {
								image_list.add(new ItemPic(data.id,data.url,data.small_url));
								callback.callback(item);
							}
							// The downscaled bitmap is only needed for the request, so both
							// outcomes recycle it, checking first because it must not be recycled
							// twice.
							if (!map.isRecycled()) {
								map.recycle();
							}
							
						}

						@Override
						public void onFailure(ServiceException e) {
							super.onFailure(e);
							// The item is returned on failure as well, so the picker hears back in
							// both outcomes.
							callback.callback(item);
							if (!map.isRecycled()) {
								map.recycle();
							}
						}
					});
		} else {
			ToastUtil.show(FillSellingCommonActivity.this, "网络不给力，请稍后再试！");
			callback.callback(item);
		}
	}

	@Override
	public void deleteImageCallback(final ImageItem item,
			final AfterCallback callback) {
		// Only the first entry with a matching small_url is deleted; if none matches, no request
		// is made and callback is never called.
		for (final ItemPic itempic : image_list) {
			if (itempic.small_url.equals(item.smallUrl)) {

				ServiceApi.deleteImageById(itempic.id, new MhhReqCallback<Object>() {

							@Override
							protected void onSuccess(Object data) {
								// Removal happens in the later request callback, after the loop
								// has exited, so the list is not modified while it is being
								// iterated.
								image_list.remove(itempic);
								callback.callback(item);
							}

						});

				break;
			}
		}
	}

	@Override
	public void OnItemLongClickListener(
			final ImageItem item,
			final SimpleArrayAdapter<ImageItem, ImageItemView> PicAdapter) {
		// Items that are still loading or still show the placeholder drawable get no menu.
		if (item.isLoading || item.res_id == R.drawable.icon_default) {
			return;
		}
		UnifyDialog.newInstance(true, new String[] { "请选择", "设为封面" },
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1: // 设为封面
							setPicCover(item, PicAdapter);
							break;
						}
					}
				}).fixedShow(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			// The sell fragment is the first step, so back closes the activity.
			if(mContent != null && mContent instanceof FillSellingCommonFragment_){
				this.finish();
				return true;
			}
			// From a publish fragment, back returns to the sell fragment instead of finishing; any
			// other key or fragment falls through to the default handling.
			if(mContent != null && mContent instanceof FillPublishCommonFragment){
				switchContent(sellCommonFragment);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setPicCover(final ImageItem item,
			final SimpleArrayAdapter<ImageItem, ImageItemView> mPicAdapter) {

		// The server is updated first; the badge is drawn locally only after it reports success.
		ServiceApi.setImageCover(book_id, item.smallUrl, new MhhReqCallback<Object>(this, false) {

			@Override
			protected void onSuccess(Object data) {
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						FillSellingCommonActivity.this.getContentResolver();
						
						Picasso picasso = Picasso.with(FillSellingCommonActivity.this);
						new Object();
						Paint p = new Paint();
						Bitmap bs = null;
						Bitmap coverBm = null;
						try {
							// get() loads synchronously, which is why this runs in doInBackground;
							// the thumbnail is center-cropped to 60x60 and the badge to 25x25.
							bs = picasso.load(item.smallUrl).placeholder(R.drawable.icon_default).resize(60, 60).centerCrop().get();
							coverBm = picasso.load(R.drawable.icon_cover)
										.resize(25, 25).centerCrop().get();
                        } catch (IOException e) {
                            L.e("setPicCover", "error decode pic", e);
                            bs = null;
                            coverBm = null;
                        }
						
                        if(bs != null && coverBm != null) {
                            int widthBs = bs.getWidth();
                            int heightBs = bs.getHeight();
                            int widthCoverBm = coverBm.getWidth();
                            int heightCoverBm = coverBm.getHeight();
                            
                            Bitmap newbs = Bitmap.createBitmap(widthBs, heightBs, Bitmap.Config.ARGB_8888);
                            Canvas cv = new Canvas(newbs);
                            cv.drawBitmap(bs, 0, 0, p);
                            // Badge at the top-right corner: x = widthBs - widthCoverBm, e.g. 60 -
                            // 25 = 35, and y = 0.
                            cv.drawBitmap(coverBm, widthBs - widthCoverBm, 0, p);
                            cv.save();
                            cv.restore();
                            
                            // The composed bitmap is written to a file, and that file's path
                            // becomes the cover path.
                            coveredPath = BitmapUtil.save2file(FillSellingCommonActivity.this, newbs);
                        }else{
                        	// If either load failed, the item's own smallUrl is used as the cover
                        	// path.
                        	coveredPath = item.smallUrl;
                        }
                        
						return coveredPath;
					}

					@Override
					protected void onPostExecute(String filePath) {
						// 将所有图片的封面取消掉
						for (int i = 0; i < mPicAdapter.getCount(); i++) {
							ImageItem itemTemp = mPicAdapter.getItem(i);
							itemTemp.coverPath = null;
						}
						
						// 给该图片设置封面
						StringBuilder sb = new StringBuilder();
						sb.append("file://")
								.append(filePath);
						item.coverPath = sb.toString();
						
						item.isLoading = false;
						mPicAdapter.notifyDataSetChanged();
					}

				}.execute();
			}
			
			@Override
			public void onFailure(ServiceException e) {
				super.onFailure(e);
				// On failure the loading flag is cleared and the list is redrawn without changing
				// any cover.
				item.isLoading = false;
				mPicAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public String getHint() {
		return null;
	}

	@Override
	public int getPlaceholderResId() {
		return R.drawable.icon_default;
	}

	@Override
	public int getBackgroundColor() {
		// Zero is returned for the background colour and, in the two methods below, for both icon
		// resource ids.
		return 0;
	}

	@Override
	public int getAddImageResId() {
		return 0;
	}

	@Override
	public int getCloseSmallIconResId() {
		return 0;
	}

	/**
	 * Written only inside the cover task's doInBackground and returned from there.
	 */
	private String coveredPath;
	
}
