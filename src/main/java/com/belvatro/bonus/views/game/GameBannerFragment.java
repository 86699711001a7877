/*
 * Shows a row of banner images that pages sideways, sized from the screen width, fetched from the
 * bonus service and advanced automatically every few seconds. init sizes the pager, attaches an
 * empty adapter and the dot indicator, then starts the request. When banners arrive, the list is
 * handed to the adapter through the Handler. The same Handler also runs the repeating
 * incrementPage task, which onResume, onPause and the indicator's scroll-state listener cancel and
 * repost. Tapping a banner opens a web page or a game screen, depending on the form of its url.
 */
package com.belvatro.bonus.views.game;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvatro.bonus.common.GameFragmentBase;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.models.BannerResponse;
import com.belvatro.bonus.models.BannerResponse.BannerIcon;
import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.ServiceException;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import thirdpart.com.viewpagerindicator.CirclePageIndicator;

/**
 * 游戏首页广告页面
 * 
 */
@EFragment(resName = "game_banner_frag")
public class GameBannerFragment extends GameFragmentBase {
	private static final String TAG = GameBannerFragment.class.getSimpleName();
	/**
	 * Milliseconds between automatic page advances; the same delay applies when the loop restarts
	 * after a drag or a resume.
	 */
	private static final long SCROLL_DELAY = 4000;
	/**
	 * Pager height as a fraction of screen width; a 1080-pixel-wide screen gives a 405-pixel-tall
	 * pager.
	 */
	private static final double HEIGHT_RATIO = 0.375;
	@ViewById(resName = "llBannerView_sdk")
	LoadingLayout llBannerView_sdk;

	@ViewById(resName = "viewPager_sdk")
	ViewPager viewPager_sdk;

	@ViewById(resName = "circlePageIndicator_sdk")
	CirclePageIndicator circlePageIndicator_sdk;

	private BannerPageAdapter bannerPageAdapter;
	private Handler handler;

	/**
	 * Advances one page, wrapping from the last page to the first, then reposts itself, so once
	 * posted it runs until removed from the handler. With 3 banners, page 2 goes to (2 + 1) % 3 =
	 * 0.
	 */
	private Runnable incrementPage = new Runnable() {
		@Override
		public void run() {
			int i = viewPager_sdk.getCurrentItem();
			int count = viewPager_sdk.getAdapter().getCount();
			if (count != 0) {
				i = (i + 1) % count;
				viewPager_sdk.setCurrentItem(i, true);
			} else {
				// No pages yet, so it stays on 0 and the loop keeps going until banners are bound.
				viewPager_sdk.setCurrentItem(0, true);
			}
			
			handler.postDelayed(incrementPage, SCROLL_DELAY);
		}

	};

	@AfterViews
	void init() {
		ViewGroup.LayoutParams param = viewPager_sdk.getLayoutParams();
		param.height = (int) (getScreenWidth(getActivity()) * HEIGHT_RATIO);
		viewPager_sdk.setLayoutParams(param);
		// The handler must exist before getBannerAsync runs, because the request posts its result
		// to it.
		handler = new Handler();

		bannerPageAdapter = new BannerPageAdapter(getActivity());
		viewPager_sdk.setAdapter(bannerPageAdapter);

		circlePageIndicator_sdk.setViewPager(viewPager_sdk);
		getBannerAsync();

		// The listener is set on the indicator rather than the pager, since the indicator now
		// listens to the pager and passes events on.
		circlePageIndicator_sdk.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// ViewPager滚动的三种状态0，1，2
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// 如果是非静止状态
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING || arg0 == ViewPager.SCROLL_STATE_SETTLING) {
					// A drag or settle cancels the pending advance so it does not fight the
					// gesture; returning to idle restarts the full four-second wait.
					handler.removeCallbacks(incrementPage);
				} else if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
					handler.postDelayed(incrementPage, SCROLL_DELAY);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
	}

	/**
	 * Sets the session id header before the banner request so the request carries it. An empty or
	 * null data list leaves the adapter unchanged.
	 */
	private void getBannerAsync() {
		httpRequestAsync(new RequestAsyncTask() {

			@Override
			public void run() throws ServiceException {
				getRestClient().setHeader("Session-Id", BonusSDKConfig.getSessionId(getActivity()));
				final BannerResponse bannerResp = getRestClient().getBanners();
				if (bannerResp.data != null && bannerResp.data.size() > 0) {
					// The pager's views belong to the UI thread, so they are changed there.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// An offscreen limit equal to the banner count keeps every page's view
							// alive, so images are not rebuilt while cycling.
							viewPager_sdk.setOffscreenPageLimit(bannerResp.data.size());
							bannerPageAdapter.bind(bannerResp.data);
						}
					});
				}
			}
		}, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing before posting keeps a resume from stacking a second copy of the loop.
		handler.removeCallbacks(incrementPage);
		handler.postDelayed(incrementPage, SCROLL_DELAY);
	}

	@Override
	public void onPause() {
		// Stops the automatic advance while the fragment is not in front.
		handler.removeCallbacks(incrementPage);
		super.onPause();
	}

	public int getScreenWidth(Context c) {
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Each page is a new ImageView, and that view is also the page key, which isViewFromObject
	 * compares by identity.
	 */
	private class BannerPageAdapter extends PagerAdapter {
		private Context mContext;
		private List<BannerIcon> bannerList = new ArrayList<BannerIcon>();

		public BannerPageAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Copies the items into its own list, replacing the old ones, then tells the pager the
		 * count changed.
		 */
		public void bind(List<BannerIcon> icons) {
			bannerList.clear();
			bannerList.addAll(icons);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == (View) arg1);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewPager.LayoutParams());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((ViewPager) container).addView(imageView, 0);

			final BannerResponse.BannerIcon banner = bannerList.get(position);

			Picasso.with(mContext).load(banner.image).into(imageView);
			
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// A url starting with "http" opens in a web view with the session id appended
					// as a ticket query parameter.
					if (banner.url.startsWith("http")) {
						String url = banner.url + "?ticket=" + BonusSDKConfig.getSessionId(getActivity());

						BannerWebViewActivity_.intent(GameBannerFragment.this).title(banner.title).url(url)
								.needLogin(banner.needLogin).start();
					} else {
						// Any other url is read as a JSON object. Only target "game" (any case)
						// with gameId and versionId opens a screen; other targets do nothing, and
						// bad JSON or a missing key is only logged.
						try {
							JSONObject json = new JSONObject(banner.url);
							String targetType = json.getString("target");

							if (targetType.equalsIgnoreCase("game")) {
								int gameId = json.getInt("gameId");
								String versionId = json.getString("versionId");
								
								GameActivity_.intent(getActivity()).gameId(gameId).versionId(versionId).start();
							}
							
						} catch (JSONException e) {
							Log.e(TAG, "违反契约的url(json):" + banner.url, e);
						}
						
					}
					
				}
			});

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}
}
