/*
 * Hosts a single evaluation fragment and handles its image uploads. Each static do* method builds
 * a fragment with the trade arguments, gives it the callback and an empty picture list, stores it
 * in the static mFragment and then starts this activity with the order id. initView then places
 * that fragment in the container. As the AddImageFragment host, the activity uploads picked images
 * with ids taken from the fragment's cached trade and records them in the fragment's image_list.
 * It deletes them by matching the small URL.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.view.Window;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.support.image.add.AddImageFragment.AfterCallback;
import com.quararex.mcommon.support.image.add.AddImageFragment.ImageItem;
import com.quararex.mcommon.support.image.add.AddImageFragment.ImageItemView;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature({ Window.FEATURE_NO_TITLE })
@EActivity(R.layout.activity_evaluate)
public class EvaluateActivity extends BaseActivity implements AddImageFragment.Initialize
{
	// This field is static, so it outlives any single activity instance. Every do* method writes
	// it and initView, addImageCallback and deleteImageCallback read it, so starting a new
	// evaluation replaces the fragment that every instance sees.
	static EvalBaseFragment mFragment;

	@ViewById
	ViewGroup fragment_container;

	// Filled from the Intent extra that each do* method sets from the trade's order_id.
	@Extra
	String orderId;

	@AfterViews
	void initView()
	{
		// Relies on a do* method having assigned mFragment before the activity was started.
		replaceFragment(R.id.fragment_container, mFragment, false);
	}

	void gotoFragment(Fragment f)
	{
		FragmentTransaction transaction;
		// When the container already has child views, the fragment replaces them and the change
		// goes on the back stack so Back returns to the earlier content. Otherwise the fragment is
		// simply added with no back-stack entry.
		if (fragment_container.getChildCount() > 0)
		{
			transaction = getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, f)
					.addToBackStack(null);
		}
		else
		{
			transaction = getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f);
		}
		// Allows the commit even after the activity's state has been saved, at the cost that the
		// change may be lost if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	public static void doDianQuanEvaluate(Activity activity, TradeDianQuan trade, boolean isBuyer,
			SampleCallback callback)
	{
		// The order matters: the fragment is built and given its callback and a new empty image
		// list before the activity starts, because the new activity takes mFragment in initView.
		// The trade's order_id becomes the orderId extra.
		mFragment = EvaluateFragment_.builder().dqTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_DQ).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	public static void doAddDianquanEvaluate(Activity activity, TradeDianQuan trade, boolean isBuyer,
			SampleCallback callback)
	{
		// Takes the same steps as doDianQuanEvaluate but builds AddEvaluateFragment_; the other
		// doAdd methods follow this pattern for their own trade kind.
		mFragment = AddEvaluateFragment_.builder().dqTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_DQ).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doEvaluate(Activity activity, TradeAccount trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = EvaluateFragment_.builder().trade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_ZH).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doAddEvaluate(Activity activity, TradeAccount trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = AddEvaluateFragment_.builder().trade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_ZH).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doZBEvaluate(Activity activity, TradeZhuangBei trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = EvaluateFragment_.builder().zbTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_ZB).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}	

	public static void doAddZBEvaluate(Activity activity, TradeZhuangBei trade, boolean isBuyer,
			SampleCallback callback)
	{
		mFragment = AddEvaluateFragment_.builder().zbTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_ZB).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doJSEvaluate(Activity activity, TradeAccount trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = EvaluateFragment_.builder().jsTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_JS).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}	
	
	public static void doSCEvaluate(Activity activity, TradeDep trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = EvaluateFragment_.builder().scTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_SC).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doXCEvaluate(Activity activity, TradeCondep trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = EvaluateFragment_.builder().xcTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_XC).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doDLEvaluate(Activity activity, TradeDailian trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = EvaluateFragment_.builder().dlTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_DL).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}	
	
	public static void doAddDLEvaluate(Activity activity, TradeDailian trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = AddEvaluateFragment_.builder().dlTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_DL).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doAddJSEvaluate(Activity activity, TradeAccount trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = AddEvaluateFragment_.builder().jsTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_JS).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doJBEvaluate(Activity activity, TradeJinBi trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = EvaluateFragment_.builder().jbTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_JB).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	public static void doAddJBEvaluate(Activity activity, TradeJinBi trade, boolean isBuyer, SampleCallback callback)
	{
		mFragment = AddEvaluateFragment_.builder().jbTrade(trade).isBuyer(isBuyer).tradeType(EvaluateFragment.TRADE_JB).build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}

	public static void doThanksEvaluate(Activity activity, TradeAccount trade, boolean isBuyer, SampleCallback callback)
	{
		// Builds the fragment without arguments; of the inputs, only trade.order_id and the
		// callback are used.
		mFragment = ThanksFragment_.builder().build();
		mFragment.mcallback = callback;
		mFragment.image_list = new ArrayList<ItemPic>();
		EvaluateActivity_.intent(activity).orderId(trade.order_id).start();
	}
	
	@Override
	public void addImageCallback(final ImageItem item, final AfterCallback callback)
	{
		int gameId = 0;
		String bookId = null;
		// Only these four trade types supply ids. For any other type, gameId stays 0 and bookId
		// stays null when the upload is sent.
		switch(mFragment.mtradeType)
		{
			case EvaluateFragment.TRADE_ZH:
				gameId = mFragment.mtrade.game_id;
				bookId = mFragment.mtrade.book_id;
				break;
			case EvaluateFragment.TRADE_DQ:
				gameId = mFragment.mDqTrade.b_game_id;
				bookId = mFragment.mDqTrade.book_id;
				break;
			case EvaluateFragment.TRADE_JB:
				gameId = mFragment.mJbTrade.b_game_id;
				bookId = mFragment.mJbTrade.book_id;
				break;
			case EvaluateFragment.TRADE_ZB:
				gameId = mFragment.mZbTrade.b_game_id;
				bookId = mFragment.mZbTrade.book_id;
				break;
		}
		
		// A downscaled bitmap of the local file. A null result skips the upload and goes to the
		// toast branch.
		final Bitmap bitmap = BitmapUtil.getSmallImage(item.localPath);
		if (bitmap != null)
		{
			ServiceApi.uploadEvalImage(gameId, bookId, bitmap, new MhhReqCallback<ItemPic>(this, false)
			{
				@Override
				protected void onSuccess(ItemPic data)
				{
					// Gives the item its server URLs and records a picture with the same URLs and
					// the server id in image_list, which deleteImageCallback later searches by
					// small URL.
					item.setUrl(data.small_url, data.big_url);
					ItemPic pic = new ItemPic(data.big_url, data.small_url);
					pic.id = data.id;
					mFragment.image_list.add(pic);
					
					// In both outcomes the bitmap is recycled only after the item has been handed
					// back, and the isRecycled check avoids recycling it twice.
					callback.callback(item);
					// 手动释放Bitmap
					if (!bitmap.isRecycled())
					{
						bitmap.recycle();
					}
				}

				@Override
				public void onFailure(ServiceException e)
				{
					super.onFailure(e);
					// On failure the item is still handed back so the picker can continue, but
					// nothing is added to image_list.
					callback.callback(item);
					// 手动释放Bitmap
					if (!bitmap.isRecycled())
					{
						bitmap.recycle();
					}
				}
			});
		}
		else
		{
			ToastUtil.show(this, "网络不给力，请稍后再试！");
			// The item is handed back even when no bitmap could be made, so every path through
			// this method calls the callback.
			callback.callback(item);
		}
	}

	@Override
	public void deleteImageCallback(final ImageItem item, final AfterCallback callback)
	{
		// Looks for the first recorded picture whose small URL equals the item's; only that
		// picture is deleted on the server.
		for(final ItemPic itempic : mFragment.image_list)
		{
			if(itempic.small_url.equals(item.smallUrl))
			{
				ServiceApi.deleteImageById(itempic.id, new MhhReqCallback<Object>()
				{

					@Override
					protected void onSuccess(Object data)
					{
						// The picture is removed from image_list whether the request succeeds or
						// fails, so the local list drops it in both cases.
						mFragment.image_list.remove(itempic);
						callback.callback(item);
					}

					@Override
					public void onFailure(ServiceException e)
					{
						super.onFailure(e);
						mFragment.image_list.remove(itempic);
						callback.callback(item);
					}
				});
				// Stops after the first match, so only one request is sent and the callback below
				// is skipped; the item is handed back from the request callbacks instead.
				return;
			}
		}
		// Reached when no recorded picture matches, for example one whose upload failed, and the
		// item is handed back without a server request.
		callback.callback(item);
	}

	@Override
	public int getAddImageResId()
	{
		return 0;
	}

	@Override
	public int getMaxImageCount()
	{
		// Caps the picker at 5 images.
		return 5;
	}

	@Override
	public int getCloseSmallIconResId()
	{
		return R.drawable.icon_close_image;
	}

	@Override
	public void OnItemLongClickListener(ImageItem item, SimpleArrayAdapter<ImageItem, ImageItemView> adapter)
	{
		// nothing to do
	}

	@Override
	public int getPlaceholderResId()
	{
		return R.drawable.icon_noimg;
	}

	@Override
	public int getBackgroundColor()
	{
		return android.R.color.transparent;
	}

	@Override
	public String getHint()
	{
		return null;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
