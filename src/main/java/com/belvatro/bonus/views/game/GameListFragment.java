/*
 * Shows a paged, pull-to-refresh list of games with an optional banner carousel header, and drives
 * each game's download, pause, resume, install and open actions. init wires the adapters, shows
 * the cached banners and first page from GameCache, then requests fresh data; network results
 * return through the @UiThread methods loadGames and loadBanners. Each Game's downloadType is
 * shared state, changed by item button taps, download broadcasts, package add/remove broadcasts,
 * the server promoter check and the download list kept by SingletonDownLoadListener. The receivers
 * registered in init are unregistered in onDestroyView, so those two calls must stay paired.
 */
package com.belvatro.bonus.views.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvatro.bonus.R;
import com.belvatro.bonus.Utils.DevicesUtils;
import com.belvatro.bonus.Utils.LoadImageViewHelper;
import com.belvatro.bonus.Utils.ResourceFileUtils;
import com.belvatro.bonus.common.GameFragmentBase;
import com.belvatro.bonus.common.SingletonDownLoadListener;
import com.belvatro.bonus.common.widget.BannerImageView;
import com.belvatro.bonus.common.widget.GameCache;
import com.belvatro.bonus.common.widget.GameItemView;
import com.belvatro.bonus.common.widget.GameItemView_;
import com.belvatro.bonus.common.widget.LoopViewPager;
import com.belvatro.bonus.common.widget.MyArrayAdapter;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.models.BannerResponse;
import com.belvatro.bonus.models.Game;
import com.belvatro.bonus.models.GamesResponse;
import com.belvatro.bonus.models.Response;
import com.belvatro.bonus.models.ShareContent;
import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.ServiceException;
import com.quararex.mcommon.notification.download.Download;
import com.quararex.mcommon.util.PackageHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshBase;
import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;
import thirdpart.com.viewpagerindicator.CirclePageIndicator;

/**
 * Layout comes from the game_list_frag resource; init registers this fragment through
 * setLoginCallBackListener, and loginCallback then re-requests the download link for downloadGame.
 */
@EFragment(resName = "game_list_frag")
public class GameListFragment extends GameFragmentBase implements GameFragmentBase.LoginCallBackListener {

	private final static String TAG = GameListFragment.class.getSimpleName();
	@ViewById(resName = "pullToRefreshListView_sdk")
	PullToRefreshListView pullToRefreshListView;
	@ViewById(resName = "toolBar_sdk")
	Toolbar toolbar;
	/**
	 * Set from the XML attribute in onInflate, default true; it controls toolbar visibility,
	 * header inflation, the banner request and header removal in onDestroyView.
	 */
	private boolean isShowBanners = true;
	private CirclePageIndicator circlePageIndicator;
	private BannerPagerAdapter bannerPagerAdapter;
	private ListView listView;
	/**
	 * When true, the cached list is neither read nor written, every result replaces the adapter
	 * contents, and the search empty layout is used; it must be set before init runs to affect
	 * those steps.
	 */
	private boolean isFromSearch = false;
	private LoopViewPager loopViewPager;
	private View headView;
	private LayoutInflater inflater;
	private MyArrayAdapter<Game, GameItemView> mGameAdapter;
	/**
	 * One-based page number: pull-down resets it to 1, pull-up increments it, and the background
	 * task reads it when it runs.
	 */
	private int mPageIndex = 1;
	private BroadcastReceiver downloadApkReceiver, installApkReceiver;
	private SingletonDownLoadListener singletonDownLoadListener = null;
	/**
	 * Games from every page loaded so far; the receivers and the promoter check change
	 * downloadType on these objects, then refresh the adapter.
	 */
	private List<Game> currentGameList;
	/**
	 * Distinct promoter ids read from installed games' metadata; it is never cleared, so it keeps
	 * growing while the fragment lives.
	 */
	private List<String> promoterList;
	/**
	 * Last game whose button was tapped; loginCallback downloads this game again.
	 */
	private Game downloadGame;

	public void setIsFromSearch(boolean isFromSearch) {
		this.isFromSearch = isFromSearch;
	}

	/**
	 * Replaces the default page source; null is rejected so getGamesAsync can always call the
	 * listener.
	 */
	public void setOnGetGamesListener(OnGetGamesListener omGetGamesListener) {
		if (omGetGamesListener == null) {
			throw new UnsupportedOperationException("listener can't be null");
		}
		this._onGetGamesListener = omGetGamesListener;
	}

	/**
	 * Default page source: impending games for the configured app promoter.
	 */
	private OnGetGamesListener _onGetGamesListener = new OnGetGamesListener() {

		@Override
		public Response<GamesResponse> getGames(int pageIndex) {
			return getRestClient().getImpendingGames(pageIndex, BonusSDKConfig.GMM_APP_PROMOTER);
		}
	};

	/**
	 * Called on the background thread from getGamesAsync with the one-based page index.
	 */
	public static interface OnGetGamesListener {
		Response<GamesResponse> getGames(int page);
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		// A missing attribute set, or an empty one, leaves isShowBanners at its default of true.
		TypedArray a = activity.obtainStyledAttributes(attrs, R.styleable.GameListFragment);
		if (a != null && a.length() > 0) {
			isShowBanners = a.getBoolean(R.styleable.GameListFragment_isShowBanners, true);
			a.recycle();
		}
	}

	@AfterViews
	void init() {
		// The shared download listener is fetched once per fragment instance; its list of
		// downloads later restores button states in loadGames and onResume.
		if (singletonDownLoadListener == null) {
			singletonDownLoadListener = SingletonDownLoadListener.getInstance(getActivity());
			singletonDownLoadListener.register(getActivity());
			SingletonDownLoadListener.isRegister = true;
		}
		registerDownloadReceive(getActivity());
		registerInstallApkReceive(getActivity());
		setLoginCallBackListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		if (isShowBanners) {
			toolbar.setVisibility(View.VISIBLE);
			inflater = LayoutInflater.from(getActivity());
			// The header holds the banner pager and its indicator; it is added before setAdapter
			// at 196, which older ListView versions require.
			headView = inflater.inflate(R.layout.listview_foot_item, null);
			loopViewPager = (LoopViewPager) headView.findViewById(R.id.loopViewPager);
			circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.circlePageIndicator);
			listView.addHeaderView(headView);
		}
		currentGameList = new ArrayList<Game>();
		promoterList = new ArrayList<String>();
		bannerPagerAdapter = new BannerPagerAdapter(getActivity());
		// Builds each row and maps its download button tap to an action chosen by the game's
		// downloadType.
		mGameAdapter = new MyArrayAdapter<Game, GameItemView>(getActivity()) {
			@Override
			protected GameItemView build(Context context) {
				final GameItemView itemView = GameItemView_.build(context);
				itemView.setOnDownloadListener(new GameItemView.OnDownloadListener() {
					@Override
					public void onDownload(final Game game) {
						downloadGame = game;
						// 0 fetches a download URL and starts downloading, 1 pauses, 2 resumes, 3
						// installs the saved file, 4 opens the installed app; other values do
						// nothing.
						switch (game.downloadType) {
						case 0:
							httpRequestAsync(new RequestAsyncTask() {
								@Override
								public void run() throws ServiceException {
									restClient.setHeader("Session-Id", BonusSDKConfig.getSessionId(getActivity()));
									ShareContent shareContent = restClient.getGameShareContent(game.id, game.versionId, BonusSDKConfig.GMM_APP_PROMOTER).data;
									// Download apk for app game
									game.downloadUrl = shareContent.downloadUrl;
									// Marked as downloading before it is handed to the singleton,
									// whose list later restores this state for rows rebuilt from
									// server data.
									game.downloadType = 1;
									singletonDownLoadListener.addGame(game);
									downloadGame(game, shareContent.downloadUrl, getActivity());
								}
							});
							// The button changes at once on the UI thread while the URL request is
							// still running in the background.
							itemView.setDownloadButtonText(1);
							break;
						case 1:
							itemView.setDownloadButtonText(2); // Set to
							// pause
							Download.pause(getActivity(), game.downloadUrl);
							break;
						case 2:
							itemView.setDownloadButtonText(1); // Set to
							// downloading
							Download.resume(getActivity(), game.downloadUrl);
							break;
						case 3:
							installApk(game);
							break;
						case 4:
							PackageHelper.openApp(getActivity(), game.game_package_name);
							break;
						default:
							break;

						}
					}
				});
				return itemView;
			}
		};
		pullToRefreshListView.setAdapter(mGameAdapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The item is read through the view's own adapter rather than mGameAdapter, so the
				// position already counts the header row and the pull-to-refresh offset.
				Game game = (Game) adapterView.getAdapter().getItem(position);
				// Games flagged as coming soon do not open the detail screen.
				if (!game.isCommingSoon) {
					GameActivity_.intent(getActivity()).gameId(game.id).versionId(game.versionId).game(game).start();
				}
			}
		});
		// BOTH allows a pull-down to reload page 1 and a pull-up to load the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex = 1;
				getGamesAsync();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex++;
				getGamesAsync();
			}
		});
		if (isShowBanners) {
			// Cached banners are shown at once; the offscreen limit equals the banner count, so
			// every banner page stays alive.
			BannerResponse bannerResponse = GameCache.get(getActivity().getApplicationContext(), "cache_KEY_BANNER_LIST", BannerResponse.class);
			if (bannerResponse != null) {
				loopViewPager.setOffscreenPageLimit(bannerResponse.data.size());
				bannerPagerAdapter.bind(bannerResponse.data);
			}
		}

		if (!isFromSearch) {
			// The cached first page fills the list until the network result replaces it; search
			// mode skips the cache.
			GamesResponse response = GameCache.get(getActivity().getApplicationContext(), "cache_KEY_GAME_LIST", GamesResponse.class);
			if (response != null) {
				if (mPageIndex == 1) {
					mGameAdapter.bind(response.list);
				}
			}
		}

		if (currentGameList != null && currentGameList.size() > 0) {
			currentGameList.clear();
		}

		if (isShowBanners) {
			getBannerAsync();
		}
		// Reset to page 1 so the first request replaces the cached rows (doClear is true).
		mPageIndex = 1;
		getGamesAsync();
	}

	/**
	 * Chooses the search or normal empty layout; in search mode its done button finishes the
	 * activity. The view starts hidden and is handed to the list to show when there are no rows.
	 */
	private void setEmptyView() {
		int resource = R.layout.game_list_empty;
		if (isFromSearch) {
			resource = R.layout.game_search_empty;
		}
		View emptyView = LayoutInflater.from(getActivity()).inflate(resource, pullToRefreshListView, false);
		if (isFromSearch) {
			TextView btn = (TextView) emptyView.findViewById(R.id.search_done);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().finish();
				}
			});
		}
		emptyView.setVisibility(View.GONE);
		pullToRefreshListView.setEmptyView(emptyView);
	}

	@UiThread
	void gotoFeedBackActivity() {
		FeedbackActivity_.intent(getActivity()).start();
	}

	@UiThread
	void onRefreshComplete() {
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Runs on the UI thread with a page fetched in getGamesAsync; doClear was fixed when that
	 * request was issued.
	 */
	@UiThread
	void loadGames(GamesResponse response, boolean doClear) {
		hideLoadingProgressDialog();
		pullToRefreshListView.onRefreshComplete();
		List<Game> gameList = singletonDownLoadListener.getDownloadGameList();
		List<Game> list = response.list;
		// Undoes the pull-up increment for an empty page: a pull-up from page 2 asks for 3, gets
		// nothing, and drops back to 2, so the next pull-up asks for 3 again.
		if (list.isEmpty() && mPageIndex > 1) {
			mPageIndex--;
		}
		if (list.isEmpty() && mPageIndex == 1) {
			setEmptyView();
		}
		// Copies the saved download URL and state onto matching rows by versionId, so rows rebuilt
		// from the server keep their downloading or paused button.
		if (gameList != null && gameList.size() > 0) {
			for (Game game : list) {
				for (Game game2 : gameList) {
					if (game.versionId.equals(game2.versionId)) {
						game.downloadUrl = game2.downloadUrl;
						game.downloadType = game2.downloadType;
					}
				}
			}

		}
		// A non-empty first page replaces the accumulated list; every other page is appended.
		if (mPageIndex == 1 && !list.isEmpty()) {
			currentGameList.clear();
			currentGameList.addAll(list);
		} else {
			if (list != null) {
				currentGameList.addAll(list);
			}

		}
		// Runs over all accumulated games and may start a promoter check request.
		checkAppInstall(currentGameList, getActivity());
		mGameAdapter.bind(list, doClear);
	}

	/**
	 * Example: a game named "a/b" gives "gmm-a_b.apk" where the separator is '/'. installApk looks
	 * for this same name in the public Downloads directory.
	 */
	private static String apkFileName(Game game) {
		String name = game.name == null ? "" : game.name.replace(File.separatorChar, '_');
		return "gmm-" + name + ".apk";
	}

	@UiThread
	public void downloadGame(Game game, String downloadUrl, Activity activity) {
		if (activity != null) {
			Download.start(getActivity(), game.name, downloadUrl, apkFileName(game), R.drawable.icon_download);
			Toast.makeText(getActivity(), game.name + "正在下载...", Toast.LENGTH_SHORT).show();
		}
	}

	@UiThread
	public void downloadGameWithCallback(Game game, String downloadUrl, Activity activity) {
		if (activity != null) {
			game.downloadUrl = downloadUrl;
			game.downloadType = 1;
			singletonDownLoadListener.addGame(game);
			Download.start(getActivity(), game.name, downloadUrl, apkFileName(game), R.drawable.icon_download);
			Toast.makeText(getActivity(), game.name + "正在下载...", Toast.LENGTH_SHORT).show();
		}
	}

	@UiThread
	void loadBanners(BannerResponse response) {
		hideLoadingProgressDialog();
		if (response.data != null && response.data.size() > 0) {
			loopViewPager.setOffscreenPageLimit(response.data.size());
			bannerPagerAdapter.bind(response.data);
		}
	}

	private void getGamesAsync() {
		// Captured when the request is made: page 1 or search results replace the adapter
		// contents, and later pages append.
		final boolean doClear = mPageIndex == 1 || isFromSearch;
		httpRequestAsync(new RequestAsyncTask() {
			@Override
			public void run() throws ServiceException {
				getRestClient().setHeader("Session-Id", BonusSDKConfig.getSessionId(getActivity()));
				GamesResponse response = _onGetGamesListener.getGames(mPageIndex).data;
				// Only page 1 outside search mode is cached, which matches what init reads back.
				if (response != null && mPageIndex == 1 && !isFromSearch) {
					if (getActivity() != null) {
						GameCache.save(getActivity().getApplicationContext(), "cache_KEY_GAME_LIST", response);
					}
				}
				if (mPageIndex == 1) {
					loadGames(response, doClear);
				}
				if (mPageIndex != 1) {
					loadGames(response, doClear);
				}

			}

			@Override
			public void onNetworkNotAvailable() {
				super.onNetworkNotAvailable();
				onRefreshComplete();
			}
		}, true);
	}

	private void getBannerAsync() {
		httpRequestAsync(new RequestAsyncTask() {
			@Override
			public void run() throws ServiceException {
				getRestClient().setHeader("Session-Id", BonusSDKConfig.getSessionId(getActivity()));
				BannerResponse response = getRestClient().getBanners();
				// Banners are cached only when the response carries data and the fragment is still
				// attached.
				if (response.data != null && getActivity() != null) {
					GameCache.save(getActivity().getApplicationContext(), "cache_KEY_BANNER_LIST", response);
				}
				loadBanners(response);
			}
		}, false);
	}

	@Click(resName = "ivSearch_sdk")
	void gotoSearchActivity() {
		GameSearchActivity_.intent(getActivity()).start();
	}

	@Override
	public void loginCallback() {
		httpRequestAsync(new RequestAsyncTask() {
			@Override
			public void run() throws ServiceException {
				restClient.setHeader("Session-Id", BonusSDKConfig.getSessionId(getActivity()));
				ShareContent shareContent = restClient.getGameShareContent(downloadGame.id, downloadGame.versionId, BonusSDKConfig.GMM_APP_PROMOTER).data;
				downloadGameWithCallback(downloadGame, shareContent.downloadUrl, getActivity());
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-registers the shared listener that onDestroyView may have unregistered and sets the
		// static flag that onDestroyView checks.
		if (singletonDownLoadListener != null) {
			SingletonDownLoadListener.isRegister = true;
			singletonDownLoadListener.register(getActivity());
		}
		// Downloads may progress while the fragment is paused, so states are copied by versionId
		// from the singleton and the list is redrawn.
		List<Game> gameList = singletonDownLoadListener.getDownloadGameList();
		if (gameList != null && gameList.size() > 0) {
			for (Game game : currentGameList) {
				for (Game game2 : gameList) {
					if (game.versionId.equals(game2.versionId)) {
						game.downloadUrl = game2.downloadUrl;
						game.downloadType = game2.downloadType;
					}
				}
			}

			mGameAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		clearLoginCallBackListener();
		if (loopViewPager != null) {
			loopViewPager.removeHandler();
		}
		if (isShowBanners) {
			listView.removeHeaderView(headView);
			headView = null;
		}
		unRegisterDownloadReceive(getActivity());
		unRegisterInstallApkReceive(getActivity());
		if (singletonDownLoadListener != null && SingletonDownLoadListener.isRegister) {
			// The flag is cleared before unregistering, so a later onDestroyView skips this step
			// until onResume sets it again.
			SingletonDownLoadListener.isRegister = false;
			singletonDownLoadListener.unregister(getActivity());
		}
	}

	/**
	 * Holds the context weakly; bind copies the list, attaches this adapter to the loop pager,
	 * resets the indicator to page 0 and notifies both this adapter and the pager's wrapping
	 * adapter.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		private WeakReference<Context> mContext;
		private BannerImageView bannerImageView;
		private List<BannerResponse.BannerIcon> bannerList = new ArrayList<BannerResponse.BannerIcon>();

		public BannerPagerAdapter(Context context) {
			this.mContext = new WeakReference<Context>(context);
		}

		public void bind(List<BannerResponse.BannerIcon> list) {
			bannerList.clear();
			bannerList.addAll(list);
			loopViewPager.setAdapter(bannerPagerAdapter);
			circlePageIndicator.setViewPager(loopViewPager, 0);
			notifyDataSetChanged();
			loopViewPager.getMyPagerAdapter().notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return bannerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is made for every page; the field only keeps the last one created.
			bannerImageView = new BannerImageView(getActivity());
			final BannerResponse.BannerIcon banner = bannerList.get(position);
			// Loads the banner image at screen width and a height of 200.
			LoadImageViewHelper.showThumbNailImageView(bannerImageView, mContext.get(), banner.image, DevicesUtils.getScreenWidth(getActivity()), 200);
			bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			container.addView(bannerImageView);
			bannerImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A URL starting with "http" opens the web view with the session id appended
					// as a query parameter; any other value is parsed as JSON, and a "game" target
					// opens that game's detail screen.
					if (banner.url.startsWith("http")) {
						String url = banner.url + "?ticket=" + BonusSDKConfig.getSessionId(getActivity());
						BannerWebViewActivity_.intent(GameListFragment.this).title(banner.title).url(url).needLogin(banner.needLogin).start();
					} else {
						try {
							JSONObject json = new JSONObject(banner.url);
							if (json.getString("target").equalsIgnoreCase("game")) {
								int gameId = json.getInt("gameId");
								String versionId = json.getString("versionId");
								GameActivity_.intent(getActivity()).gameId(gameId).versionId(versionId).start();
							}
						} catch (JSONException e) {
							// Malformed JSON is logged and the click does nothing; targets other
							// than "game" are ignored silently.
							Log.e(TAG, "违反契约的url(json):" + banner.url, e);
						}
					}
				}
			});
			return bannerImageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@UiThread
	public void updateGameListView() {
		this.mGameAdapter.notifyDataSetChanged();
	}

	private void registerDownloadReceive(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(TAG + " register params 'context' can not be null!");
		}
		// Listens for a custom action carrying a download URL and a new downloadType (0 when
		// absent), and sets that type on every game with the same URL.
		downloadApkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int type = intent.getIntExtra("downloadType", 0);
				String downloadUrl = intent.getStringExtra("downloadUrl");
				if (currentGameList == null && currentGameList.size() <= 0) {
					return;
				}
				for (Game game : currentGameList) {
					if (game.downloadUrl.equals(downloadUrl)) {
						// Change game's downloadType to update game button's
						// text
						game.downloadType = type;
					}
				}
				updateGameListView();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.DOWNLOAD_TYPE_ACTION");
		context.registerReceiver(downloadApkReceiver, filter);
	}

	private void unRegisterDownloadReceive(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(TAG + " register params 'context' can not be null!");
		}
		context.unregisterReceiver(downloadApkReceiver);
	}

	private void registerInstallApkReceive(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(TAG + " register params 'context' can not be null!");
		}

		// On install, reads the new package's promoter metadata, tags matching games and asks the
		// server about that promoter; on removal, resets matching games to state 0.
		installApkReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				// The data string holds the package name behind the "package" scheme, so games
				// match by substring of that string.
				String packageName = intent.getDataString();
				if (action.equals("android.intent.action.PACKAGE_ADDED")) {
					String apkPackageAddedName = ResourceFileUtils.ResolvePackageNameFromIntent(packageName);
					String promoterNo = PackageHelper.getMetaData(getActivity(), apkPackageAddedName, "APPLICATION_PROMOTERID");
					// A package without promoter metadata is ignored: nothing is tagged and no
					// server check is sent.
					if (TextUtils.isEmpty(promoterNo)) {
						return;
					}
					if (currentGameList == null) {
						return;
					}
					if (currentGameList.size() <= 0) {
						return;
					}

					for (Game game : currentGameList) {
						if (!TextUtils.isEmpty(game.game_package_name)) {
							if (packageName.contains(game.game_package_name.trim())) {
								game.promoterNo = promoterNo;
							}
						}
					}
					checkPromoterSync(promoterNo); // Check promoter no from
					// server
				}

				if (action.equals("android.intent.action.PACKAGE_REMOVED")) {

					boolean isUninstallSuccess = false;
					if (currentGameList == null) {
						return;
					}
					if (currentGameList.size() <= 0) {
						return;
					}
					for (Game game : currentGameList) {
						if (!TextUtils.isEmpty(game.game_package_name)) {
							if (packageName.contains(game.game_package_name.trim())) {
								game.downloadType = 0;
								isUninstallSuccess = true;
							}
						}
					}
					// The list is redrawn only when at least one game matched the removed package.
					if (isUninstallSuccess) {
						updateGameListView();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		context.registerReceiver(installApkReceiver, filter);
	}

	private void unRegisterInstallApkReceive(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(TAG + " register params 'context' can not be null!");
		}
		context.unregisterReceiver(installApkReceiver);
	}

	public void installApk(Game game) {
		// Builds the same path the download used: the public Downloads directory plus apkFileName,
		// adding a separator when the directory path lacks one.
		String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		if (downloadDir != null && !downloadDir.endsWith(File.separator)) {
			downloadDir += File.separator;
		}
		String path = downloadDir + apkFileName(game);
		File fileReady = new File(path);
		if (fileReady.exists()) {
			Uri fileUri = Uri.fromFile(fileReady);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			// The package-archive MIME type hands the file to the system installer; NEW_TASK is
			// added before the activity starts.
			intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
			if (path.endsWith(".apk")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		} else {
			// When the file is gone, the game is dropped from the singleton by package name and
			// reset to state 0, so the next tap downloads it again.
			List<Game> gameList = singletonDownLoadListener.getDownloadGameList();
			if (gameList != null && gameList.size() > 0) {
				for (Game game2 : gameList) {
					if (game2.game_package_name.equals(game.game_package_name)) {
						singletonDownLoadListener.removeGame(game2);
					}
				}
			}
			Toast.makeText(getActivity(), "安装文件不存在，请重新下载！", Toast.LENGTH_SHORT).show();
			game.downloadType = 0;
			updateGameListView();
		}
	}

	// check the install package is sync with the promoter no
	private void checkAppInstall(List<Game> gameList, Context context) {
		if (context == null) {
			return;
		}
		if (gameList == null) {
			return;
		}
		// Each installed game gets the promoter from its metadata, and new promoter values are
		// collected; the whole collection is sent as one comma-joined string.
		for (Game game : gameList) {
			boolean isPackageExist = PackageHelper.isPackageExist(context, game.game_package_name);
			if (isPackageExist) {
				String promoter = PackageHelper.getMetaData(context, game.game_package_name, "APPLICATION_PROMOTERID");
				if (!TextUtils.isEmpty(promoter)) {
					game.promoterNo = promoter;
					if (!promoterList.contains(promoter)) {
						promoterList.add(promoter);
					}
				}
			}
		}
		if (!promoterList.isEmpty()) {
			checkPromoterSync(list2String(promoterList));
		}

	}

	private void checkPromoterSync(final String promoterNo) {
		// The server replies with a map from promoter id to an integer; a non-empty map is applied
		// through updateListView.
		httpRequestAsync(new RequestAsyncTask() {
			@Override
			public void run() throws ServiceException {
				restClient.setHeader("Session-Id", BonusSDKConfig.getSessionId(getActivity()));
				Map<String, Integer> retMap = restClient.checkPromoterNos(promoterNo, BonusSDKConfig.GMM_APP_PROMOTER).data;
				if (!retMap.isEmpty()) {
					updateListView(retMap);
				}
			}
		}, false);
	}

	@UiThread
	public void updateListView(Map<String, Integer> promoterNoMap) {
		// An entry with value 1 sets every game carrying that promoter to state 4, so its button
		// opens the app; other values change nothing.
		for (Map.Entry<String, Integer> entry : promoterNoMap.entrySet()) {
			String key = entry.getKey();
			int value = entry.getValue();
			if (value == 1) {
				for (Game game : currentGameList) {
					if (game.promoterNo.equals(key)) {
						game.downloadType = 4;
					}
				}
			}
		}
		mGameAdapter.notifyDataSetChanged();
	}

	private String list2String(List<String> promoterNoList) {
		// Example: ["A","B"] builds "A,B," and the trailing comma is cut to give "A,B"; the only
		// caller passes a non-empty list.
		StringBuilder sb = new StringBuilder();
		for (String string : promoterNoList) {
			sb.append(string + ",");
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
}
