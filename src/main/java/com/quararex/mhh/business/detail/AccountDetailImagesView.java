/*
 * Shows an account's pictures in a ViewPager with a "current/total" counter. bind shows one flat
 * list; bindForType shows several labelled groups, whose pictures are joined into one list with
 * one tab per non-empty group. For groups, indexList holds the flat position where each tab
 * starts. Tab changes, the left and right buttons and page changes use it to keep currentTabIndex,
 * the highlighted tab and the pager position in step, and they scroll the tab strip to its start
 * or its end around the fifth tab. Ad pictures can be appended afterwards through setAdImage.
 * Tapping a picture opens a web page for an ad link or a full-screen viewer.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ImagePagerAdapter;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.Groups.RadioGroupHelper;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.home.WebViewFragment;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.util.ShowImageForTypeActivitiy;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.NewItemPic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 账号详情图片与图集的展示布局
 *
 */
@EViewGroup(R.layout.view_detail_images)
public class AccountDetailImagesView extends FrameLayout {

    @ViewById
    ViewPager viewPager;
    //图片数量计数
    @ViewById
    TextView img_num_suggest_tip;
    @ViewById
    LinearLayout image_tab_layout;
    //图集标签组
    @ViewById
    LinearLayout tab_image_layout;
    //左移动按钮
    @ViewById
    LinearLayout leftBtn;
    //右移动按钮
    @ViewById
    LinearLayout rightBtn;
    //可晃动的标签组
    @ViewById
    HorizontalScrollView tabBarScrollView;

    /**
     * The groups last passed to bindForType, handed as they are to the grouped full-screen viewer.
     */
    private List<NewItemPic> imagesList;
    //图片详页适配器
    private ImagePageAdapter imagePageAdapter;
    //图片数量之和
    private int imageSize;
    //切换索引列表（每个图集起始位置）
    private int[] indexList;
    //是否向左滑动还是向右滑动
    private boolean ScrollLeft = true;
    //标签所点击的索引
    private int currentTabIndex = 0;
    //图片所选择索引
    private int currentImageIndex = 0;
    //是否有图集
    private boolean hasImageType = false;

    /**
     * Created by bindForType, so the tab buttons and page callbacks that use it assume grouped
     * content is bound.
     */
    private RadioGroupHelper radioGroupHelper;

    @TargetApi(21)
    public AccountDetailImagesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AccountDetailImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AccountDetailImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountDetailImagesView(Context context) {
        super(context);
    }



    @Click(R.id.leftBtn)
    void clickLeftBtn() {
        // At the first tab there is nothing to move back to, but the strip is still scrolled back
        // to its start.
        if (currentTabIndex != 0) {
            currentTabIndex--;
            radioGroupHelper.setSelectedByIndex(currentTabIndex);
            viewPager.setCurrentItem(indexList[currentTabIndex]);
        }
        // Tabs 0 to 3 are treated as visible from the strip's start; from the fifth tab on, the
        // strip is scrolled toward its end instead.
        if (currentTabIndex < 4) {
            tabBarScrollView.scrollTo(0, 0);
        }

    }

    @Click(R.id.rightBtn)
    void clickRightBtn() {
        // Stops at the last tab, whose number is indexList.length - 1.
        if (currentTabIndex < indexList.length - 1) {
            currentTabIndex++;
            radioGroupHelper.setSelectedByIndex(currentTabIndex);
            viewPager.setCurrentItem(indexList[currentTabIndex]);
        }
        if (currentTabIndex >= 4) {
            tabBarScrollView.scrollTo(rightBtn.getLeft(), 0);
        }
    }

    /**
     * 多图集情况
     * @param pics  图集列表
     * @param activity  当前Activity
     */
    public void bindForType(List<NewItemPic> pics, Activity activity) {
        //没有图集
        if (pics == null || pics.size() == 0) {
            // A null or empty group list hides the tab strip and keeps whatever pager content was
            // bound before.
            tab_image_layout.setVisibility(GONE);
            hasImageType = false;
            return;
        }

        //有图集
        hasImageType = true;
        //赋值给成员变量
        imagesList = pics;
        //显示图集标签组部分
        tab_image_layout.setVisibility(VISIBLE);
        //初始化一个普通图片集合
        List<ItemPic> mPics = new ArrayList<>();
        imageSize = 0;
        //图集数量，主要用于计算切换标签所操作的图片索引
        int effectiveList = 0;
        // Counts the non-empty groups first so indexList can be sized exactly; null groups and
        // groups without pictures get no tab and no slot.
        for (NewItemPic pic : pics) {
            if (pic != null && pic.imageList != null && pic.imageList.size() > 0) {
                effectiveList++;
            }
        }
        //初始化索引数组
        indexList = new int[effectiveList];
        //图集递增索引
        int j = 0;
        for (int i = 0; i < pics.size(); i++) {
            NewItemPic pic = pics.get(i);
            if (pic != null && pic.imageList != null && pic.imageList.size() > 0) {
                // Records where this group starts before its size is added. Example: non-empty
                // groups of 3, 2 and 4 pictures give indexList {0, 3, 5} and imageSize 9; the
                // values rise, which the binary searches below depend on.
                indexList[j] = imageSize;
                //图集图片叠加
                imageSize += pic.imageList.size();
                //合并当前图集的所有图片到普通图片集合中
                mPics.addAll(pic.imageList);

                //添加标签
                ImageTabItem itemTab = new ImageTabItem(getContext(), image_tab_layout);
                itemTab.setTitle(pic.text, pic.time);
                // The tag is the tab's slot in indexList, not its position in pics, because null
                // and empty groups are skipped.
                itemTab.setTag(j);
                j++;
            }
        }
        //标签组辅助类，实现点击高亮切换以及事件监听
        radioGroupHelper =new RadioGroupHelper(image_tab_layout);
        radioGroupHelper.setOnSelectChangedListener(new RadioGroupHelper.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(View oldChild, View newChild) {
                //切换标签更新
                currentTabIndex = (int) newChild.getTag();
                viewPager.setCurrentItem(indexList[(int) newChild.getTag()]);
            }
        });
        //默认第一项高亮
        radioGroupHelper.setSelectedByIndex(0);
        // The counter starts at the first of imageSize pictures, e.g. "1/9".
        img_num_suggest_tip.setText("1/" + imageSize);
        imagePageAdapter = new ImagePageAdapter(getContext());
        viewPager.setAdapter(imagePageAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        imagePageAdapter.bind(mPics, activity);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ScrollLeft is set true when the reported position equals the current item, which
                // ViewPager reports while moving toward the next page, and false when it reports
                // the page before.
                if(viewPager.getCurrentItem()==position){
                    ScrollLeft=true;
                }
                else ScrollLeft=false;
            }

            @Override
            public void onPageSelected(int position) {
                //赋予当前图片索引，移动和切换标签时计算的依据
                currentImageIndex = position;
                img_num_suggest_tip.setText((position + 1) + "/" + imageSize);

                // Moving forward: a position found in indexList is the first picture of a tab, and
                // binarySearch returns that tab's number. With {0, 3, 5}, position 3 gives 1 and
                // tab 1 is selected. A position not found gives a negative result, and only
                // results above zero change the tab.
                if(ScrollLeft){
                    //检测索引切换是否已经到下一标签起始
                    if (Arrays.binarySearch(indexList, position) > 0) {
                        radioGroupHelper.setSelectedByIndex(Arrays.binarySearch(indexList, position));
                        currentTabIndex=Arrays.binarySearch(indexList, position);
                    }
                    if(currentTabIndex >=4) tabBarScrollView.scrollTo( tabBarScrollView.getRight(),0);
                    else tabBarScrollView.scrollTo(0,0);
                }
                else{
                    // Moving backward: position is the last picture of a tab when position + 1
                    // starts the next one. With {0, 3, 5}, position 4 searches for 5, finds slot 2
                    // and selects tab 1.
                    if (Arrays.binarySearch(indexList, position+1) > 0) {
                        radioGroupHelper.setSelectedByIndex(Arrays.binarySearch(indexList, position+1)-1);
                        currentTabIndex=Arrays.binarySearch(indexList, position+1)-1;
                    }
                    if(currentTabIndex >=4) tabBarScrollView.scrollTo( tabBarScrollView.getRight(),0);
                    else tabBarScrollView.scrollTo(0,0);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 没有多图集情况
     * @param item  图片详情列表
     * @param activity  当前Activity
     */
    public void bind(final List<ItemPic> item, Activity activity) {
        //没有图集，隐藏图集标签组
        if (item == null) {
            // A null list leaves the view unchanged; an empty list still binds and shows "1/0".
            return;
        }
        // Clearing the flag makes taps open the flat full-screen viewer.
        hasImageType = false;
        tab_image_layout.setVisibility(GONE);
        img_num_suggest_tip.setText("1/" + item.size());
        imagePageAdapter = new ImagePageAdapter(getContext());
        viewPager.setAdapter(imagePageAdapter);
        viewPager.setOffscreenPageLimit(1);
        imagePageAdapter.bind(item, activity);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                img_num_suggest_tip.setText((position + 1) + "/" + item.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 带链接的广告图
     */
    public void setAdImage(String url, String smallUrl, String link) {
        //将广告添加到Adapter对应的页面
        // The ad answer can come before the pictures' (DetailFragmentAccount asks for both at
        // once); with no pictures bound yet there is no page to add it to.
        if (imagePageAdapter == null) return;
        imagePageAdapter.addImageView(smallUrl, url, link);
    }

    /**
     * 广告图
     */
    public void setAdImage(String url, String smallUrl) {
        //将广告添加到Adapter对应的页面
        if (imagePageAdapter == null) return;
        imagePageAdapter.addImageView(smallUrl, url);
    }

    /**
     * 切换图片的页面Adapter
     */
    private class ImagePageAdapter extends PagerAdapter {

        private List<ItemPic> imageList = new ArrayList<>();
        //传递给大图查看时所用的图片集合
        private ArrayList<Image> imageListForLarge = new ArrayList<>();
        private Context mContext;
        private Activity mActivity;

        public ImagePageAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * 默认绑定所有图片
         *
         * @param item
         * @param activity
         */
        public void bind(List<ItemPic> item, Activity activity) {
            // Copies the items, so later changes to the caller's list do not reach the pager.
            imageList.clear();
            imageList.addAll(item);
            mActivity = activity;
            notifyDataSetChanged();
            initLarge();
        }

        public void addImageView(String smallUrl, String url) {
            //新建图片视图
            ItemPic itemPic = new ItemPic(1000, url, smallUrl);
            // id 1000 marks an appended ad, which instantiateItem checks before following its
            // link; appending at size() places the ad after every picture.
            imageList.add(imageList.size(), itemPic);

            notifyDataSetChanged();
            initLarge();
        }

        public void addImageView(String smallUrl, String url, String link) {
            //新建图片视图
            ItemPic itemPic = new ItemPic(1000, url, smallUrl, link);
            imageList.add(imageList.size(), itemPic);
            notifyDataSetChanged();
            initLarge();
        }

        /**
         * 传递给大图查看时所用的集合
         */
        private void initLarge() {
            // imageListForLarge is rebuilt after every change, so its positions match imageList
            // and the flat viewer can open at the tapped page's index.
            imageListForLarge.clear();

            for (ItemPic item : imageList) {

                Image image = new Image();
                image.url = item.url;
                image.smallUrl = item.small_url;

                //添加广告
                if (item.link != null) {
                    image.link = item.link;
                }
                imageListForLarge.add(image);
            }
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is the ImageView that instantiateItem returns for it.
            return arg0 == (View) arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewPager.LayoutParams());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ViewPager viewPager = (ViewPager) container;
            final ItemPic image = imageList.get(position);
            viewPager.addView(imageView, 0);
            ImageViewHelper.show(imageView,getContext(), image.small_url);
            // A page opens its link in a web view only when it is an appended ad with a non-empty
            // link; every other page, including an ad without a link, opens a full-screen viewer.
            imageView.setOnClickListener(1000 == image.id && StringUtil.isNotEmpty(image.link) ?

                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //页面广告的跳转方式
                            WebViewFragment.go(mActivity, false, image.link, null);
                        }
                    }
                    :
                    new OnClickListener() {

                        // hasImageType picks the viewer. Without groups, the flat viewer opens at
                        // this page's position. With groups, the grouped viewer receives the
                        // original groups plus the current picture and tab. In both cases ad links
                        // tapped there are opened in a web view.
                        @Override
                        public void onClick(View v) {
                            /**
                             * 账号详页大图查看
                             */
                            ((BaseActivity)mActivity).map.put("book_id", getTag().toString());
                            //无图集
                            if (!hasImageType)
                                ShowImageActivity.go(mActivity, position, imageListForLarge, new ImagePagerAdapter.LinkCallback() {

                                    @Override
                                    public void onSuccess(String link) {
                                        //页面广告的跳转方式
                                        WebViewFragment.go(mActivity, false, link, null);
                                    }
                                });
                            //有图集
                            else
                                ShowImageForTypeActivitiy.go(mActivity, currentImageIndex, currentTabIndex,imagesList, new ImagePagerAdapter.LinkCallback() {
                                    @Override
                                    public void onSuccess(String link) {
                                        //页面广告的跳转方式
                                        WebViewFragment.go(mActivity, false, link, null);
                                    }
                                }, new ShowImageForTypeActivitiy.imageForTypeCallback() {
                                    // On return from the grouped viewer, the reported tab and
                                    // picture become current, and the highlight and pager are
                                    // moved to match.
                                    @Override
                                    public void onSuccess(int index, int position) {
                                        currentTabIndex = position;
                                        currentImageIndex = index;
                                        radioGroupHelper.setSelectedByIndex(position);
                                        AccountDetailImagesView.this.viewPager.setCurrentItem(index);
                                    }
                                });
                        }
                    });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView, since instantiateItem creates a new one each time a
            // page is needed.
            container.removeView((View) object);
        }
    }

}
