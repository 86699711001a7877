/*
 * Shows the home page banner carousel: a ViewPager sized from the screen width and filled first
 * from a JSON cache, then from the home_banner advert config fetched from the server, which is
 * also written back to the cache. A LinePageIndicator tracks the pages, and a Handler posts
 * incrementPage every SCROLL_DELAY milliseconds to move to the next page. Auto-scrolling starts in
 * onResume, stops in onPause and pauses while the user drags. Tapping a banner opens its link in a
 * web page and reports the tap.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.cache.JsonCache;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.AdCfg;
import com.quararex.mhh.model.BannerResponse;
import com.quararex.mhh.service.ServiceApi;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.viewpagerindicator.LinePageIndicator;

@EFragment(R.layout.fragment_ad)
public class AdFragment extends BaseFragment {

    /**
     * Tag of the advert request, registered through addRequestTag.
     */
    private String requestTag;
    /**
     * Created in initView; onResume and onPause also use it, so they rely on the views having been
     * set up before them.
     */
    private Handler handler;


    /**
     * Fraction of the screen width used as the pager height.
     */
    private static final double HEIGHT_RATIO = 0.4266666666666667;
    /**
     * Milliseconds between automatic page changes.
     */
    private static final long SCROLL_DELAY = 4000;

    @ViewById
    ViewPager viewPager;

    @ViewById
    LinePageIndicator linePageIndicator;

    @ViewById
    LoadingLayout rlBanner;
    private BannerPageAdapter bannerPageAdapter;

    @AfterViews
    void initView() {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // For example, a 1080-pixel-wide screen gives 1080 × 0.4267 ≈ 460.8, which the cast
        // truncates to 460.
        layoutParams.height = (int) (App.getScreenWidth() * HEIGHT_RATIO);
        viewPager.setLayoutParams(layoutParams);


        handler = new Handler();

        bannerPageAdapter = new BannerPageAdapter(getActivity());
        viewPager.setAdapter(bannerPageAdapter);
        linePageIndicator.setViewPager(viewPager);

        // A cached response shows banners at once; without one the loading view stays up until the
        // request succeeds.
        BannerResponse bannerResponse = JsonCache.get("cache_KEY_HOME_AD_RESPONSE", BannerResponse.class);
        if (bannerResponse != null && bannerResponse.data != null) {
            bannerPageAdapter.bind(bannerResponse.data);
        } else {
            rlBanner.showLoadingView();
        }

        requestTag = ServiceApi.GetAdvertiseCfg("home_banner", new MhhReqCallback<AdCfg>() {
            @Override
            protected void onSuccess(AdCfg response) {
                // A missing or empty list changes nothing, so the cached banners and any loading
                // view stay as they are.
                if (response != null && response.content != null && response.content.list != null && response.content.list.size() > 0) {
                    List<BannerResponse.Banner> banners = new ArrayList<>();
                    for (AdCfg.AdInfo bannerInfo : response.content.list) {
                        BannerResponse.Banner banner = new BannerResponse.Banner();
                        banner.detail = bannerInfo.desc;
                        banner.reffer_url = bannerInfo.link_url;
                        banner.url = bannerInfo.img_url;
                        // An icon_flag of 1 later makes the ad label visible on that page.
                        banner.icon_flag = Integer.valueOf(bannerInfo.icon_flag);
                        banners.add(banner);
                    }
                    if (banners.size() > 0) {
                        // The converted banners are saved as a BannerResponse, the type that
                        // initView() reads back.
                        BannerResponse cached = new BannerResponse();
                        cached.data = banners;
                        JsonCache.save("cache_KEY_HOME_AD_RESPONSE", cached);
                    }
                    if (banners.size() > 0 && bannerPageAdapter != null && viewPager != null) {
                        // Setting the limit to the page count keeps every banner page alive
                        // instead of re-creating pages while swiping.
                        viewPager.setOffscreenPageLimit(banners.size());
                        bannerPageAdapter.bind(banners);
                    }
                    if (rlBanner != null) {
                        rlBanner.hideLoadingView();
                    }
                }
            }
        });
        addRequestTag(requestTag);

        linePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // pause auto-scrolling while the user drags, resume once idle
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        handler.removeCallbacks(incrementPage);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Restarting with a full SCROLL_DELAY gives the user the whole interval on
                        // the page they settled on.
                        handler.postDelayed(incrementPage, SCROLL_DELAY);
                        break;
                }
            }
        });
    }

    /**
     * Advances one page and then reposts itself, so it keeps running until it is removed from
     * handler.
     */
    private Runnable incrementPage = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                int count = viewPager.getAdapter().getCount();
                // With no banners the modulo would divide by zero, so it asks for page 0 instead.
                if (count != 0) {
                    // Wraps from the last page to the first: with 3 banners, page 2 goes to (2 +
                    // 1) % 3 = 0.
                    viewPager.setCurrentItem((currentItem + 1) % count, true);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
                handler.postDelayed(this, SCROLL_DELAY);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Removing first stops a resume from queuing a second copy beside one that is already
        // pending.
        handler.removeCallbacks(incrementPage);
        handler.postDelayed(incrementPage, SCROLL_DELAY);
    }

    @Override
    public void onPause() {
        // Stops auto-scrolling while the fragment is not in the foreground.
        handler.removeCallbacks(incrementPage);
        super.onPause();
    }

    private class BannerPageAdapter extends PagerAdapter {
        /**
         * The adapter's own list; bind replaces its contents and tells the pager to refresh.
         */
        private List<BannerResponse.Banner> bannerList = new ArrayList<>();
        private Context mContext;

        public BannerPageAdapter(Context context) {
            mContext = context;
        }

        public void bind(List<BannerResponse.Banner> banners) {
            bannerList.clear();
            bannerList.addAll(banners);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page and its key are the same object, because instantiateItem returns the inflated
            // view as the key.
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.item_home_bar_ad, null);
            final ImageView ad_label = (ImageView) view.findViewById(R.id.ad_label);
            ImageView ad_image = (ImageView) view.findViewById(R.id.img_home_bar_ad);
            ViewPager pViewPager = ((ViewPager) container);
            final BannerResponse.Banner banner = bannerList.get(position);
            if (StringUtil.isNotEmpty(banner.url)) {
                Picasso.with(mContext).load(banner.url).into(ad_image);
                // The page view is added to the pager only when the banner has an image url.
                pViewPager.addView(view, 0);
            }
            if (banner.icon_flag == 1) {
                ad_label.setVisibility(View.VISIBLE);
            } else {
                ad_label.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners without a link ignore taps.
                    if (TextUtils.isEmpty(banner.reffer_url))
                        return;
                    // When the banner has detail text it is passed along; otherwise the overload
                    // taking a boolean is called with false.
                    if (banner.detail != null && !banner.detail.isEmpty())
                        WebViewFragment.go(getActivity(), banner.detail, banner.reffer_url, null);
                    else
                        WebViewFragment.go(getActivity(), false, banner.reffer_url, null);
                    // map is cleared first so it holds only t_full_url when reportActive runs.
                    map.clear();
                    map.put("t_full_url", banner.reffer_url);
                    reportActive("P1_act1");
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key.
            container.removeView((View) object);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
