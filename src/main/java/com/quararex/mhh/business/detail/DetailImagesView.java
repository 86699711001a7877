/*
 * Swipeable image gallery for a goods item, paired with a circle page indicator. bind attaches a
 * fresh inner adapter to the pager and then hands it the picture list. For each page the adapter
 * loads the picture's small URL into a center-cropped ImageView. It also keeps a second list of
 * Image objects, index for index, and a tap opens ShowImageActivity on that list at the tapped
 * position.
 */
package com.quararex.mhh.business.detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mhh.R;
import com.quararex.mhh.model.ItemPic;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.viewpagerindicator.CirclePageIndicator;

@EViewGroup(R.layout.view_detail_images)
public class DetailImagesView extends FrameLayout {
    @ViewById ViewPager viewPager;
    @ViewById CirclePageIndicator circlePageIndicator;
    /**
     * Replaced on every bind, so pages from a previous list are not reused.
     */
    private ImagePageAdapter imagePageAdapter;

    public DetailImagesView(Context context) {
        super(context);
    }

    public DetailImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DetailImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(List<ItemPic> imageList, final Activity activity) {
        imagePageAdapter = new ImagePageAdapter(getContext());
        viewPager.setAdapter(imagePageAdapter);
        // Keeps one page on each side of the current page alive; pages further away go through
        // destroyItem.
        viewPager.setOffscreenPageLimit(1);
        // The indicator is linked after the adapter is set, and the adapter's notifyDataSetChanged
        // later updates both with the real page count.
        circlePageIndicator.setViewPager(viewPager);
        imagePageAdapter.bind(imageList, activity);
    }

    private class ImagePageAdapter extends PagerAdapter {
        private Activity mActivity;
        private List<ItemPic> imageList = new ArrayList<>();
        /**
         * Built by initLarge in the same order as imageList, so a page position picks the same
         * picture in the full-screen viewer.
         */
        private ArrayList<Image> imageListForLarge = new ArrayList<Image>();
        private Context mContext;

        public ImagePageAdapter(Context cx) {
            mContext = cx;
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not change the page count.
         */
        public void bind(List<ItemPic> imageList, Activity activity) {
            this.imageList.clear();
            this.imageList.addAll(imageList);
            this.mActivity = activity;
            notifyDataSetChanged();
            // Taps read imageListForLarge only when they happen, so building it after
            // notifyDataSetChanged still leaves it ready.
            initLarge();
        }

        private void initLarge() {
            imageListForLarge.clear();
        	for(ItemPic image : imageList){
        		Image newImage = new Image();
        		newImage.url = image.url;
        		newImage.smallUrl = image.small_url;
        		imageListForLarge.add(newImage);
        	}
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so the page
            // view and its key are compared by identity.
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewPager.LayoutParams());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewPager viewPager = (ViewPager) container;
            final ItemPic image = imageList.get(position);
            viewPager.addView(iv, 0);

            // The page shows only small_url with a placeholder while loading; the full url is used
            // only by the viewer.
            Picasso.with(mContext)
                    .load(image.small_url)
                    .placeholder(R.drawable.icon_default)
                    .fit().centerCrop()
                    .into(iv);
            
            iv.setOnClickListener(new View.OnClickListener(){
                 public void onClick(View v) {
                	 // position is captured per page, so tapping the third page opens the viewer
                	 // at index 2.
                	 ShowImageActivity.go(mActivity, position, imageListForLarge);
                 }
            });

            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
