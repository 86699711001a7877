/*
 * Shows a full-screen, swipeable gallery of screenshot URLs passed as an extra, opening at the
 * page given by the position extra. init copies the array into the adapter, attaches it, then
 * selects the start page. The adapter builds one image view per page, loads the image sized to the
 * screen, and makes a tap on any image close the activity. Image resources are released when a
 * page is destroyed, and the most recently created image view is released again in onDestroy.
 */
package com.belvatro.bonus.views.game;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvatro.bonus.Utils.DevicesUtils;
import com.belvatro.bonus.Utils.LoadImageViewHelper;
import com.belvatro.bonus.Utils.ResourceFileUtils;
import com.belvatro.bonus.common.ActivityBase;
import com.belvatro.bonus.common.widget.ResizableImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "game_screen_shot_activity")
@Fullscreen
public class GameScreenshotsActivity extends ActivityBase {
    @ViewById(resName = "vpGameShots_sdk")
    ViewPager viewPager;
    private FullImageViewPageAdapter pagerAdapter;

    @Extra
    int position;
    private ResizableImageView resizableImageView;

    @Extra
    String[] screenshots;

    @AfterViews
    void init() {
        pagerAdapter = new FullImageViewPageAdapter(this);
        // Requires the screenshots extra; Arrays.asList fails on a null array.
        pagerAdapter.bind(Arrays.asList(screenshots));
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter so the pager already knows the page count when selecting the start
        // page.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ResourceFileUtils.releaseImageViewResource(resizableImageView);
    }

    private class FullImageViewPageAdapter extends PagerAdapter {
        private List<String> screenshots = new ArrayList<String>();
        /**
         * Weak so the adapter does not keep the activity alive; get() returns null once it is
         * collected.
         */
        private WeakReference<Context> mContext;

        public FullImageViewPageAdapter(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        public void bind(List<String> items) {
            screenshots.clear();
            screenshots.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return screenshots.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Overwrites the activity field on every page build, so it ends up referring to the
            // last page instantiated.
            resizableImageView = new ResizableImageView(mContext.get());
            String url = screenshots.get(position);
            LoadImageViewHelper.showThumbNailImageView(resizableImageView, getActivity(), url, DevicesUtils.getScreenWidth(getActivity()), DevicesUtils.getScreenHeight(getActivity()));
            resizableImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            resizableImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            container.addView(resizableImageView);

            return resizableImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("GameScreenShot", "zzz---destroyItem()---position = " + position);
            // object is the view returned by instantiateItem for this page, so the cast holds.
            ResourceFileUtils.releaseImageViewResource((ResizableImageView) object);
            container.removeView((View) object);
        }
    }
}
