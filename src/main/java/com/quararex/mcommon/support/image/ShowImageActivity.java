/*
 * Shows the Images from the start intent in a full-screen pager over black, opening at the
 * requested index with an "n/total" counter near the bottom. go() stores the link callback in a
 * static field and packs index, images and the save flag into the intent; onCreate reads them back
 * and builds all views in code. A tap finishes the activity unless the picture has a link, and
 * with saving allowed a long press copies the cached file of the page on show into the app's
 * pictures folder on a background thread.
 */
package com.quararex.mcommon.support.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mcommon.util.PicassoUtil;
import com.quararex.mcommon.xwidget.HackyViewPager;
import com.quararex.mcommon.xwidget.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pictures to swipe through, starting at the one tapped; a tap closes it. From chat,
 * a long press saves the picture.
 */
public class ShowImageActivity extends FragmentActivity {

    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_CAN_SAVE = "can_save";

    /** Static: a callback can't travel in an intent; the latest go() sets it. */
    private static ImagePagerAdapter.LinkCallback linkCallback;

    private ImagePagerAdapter adapter;

    public static void go(Activity activity, int index, ArrayList<Image> images) {
        go(activity, index, images, null, false);
    }

    public static void go(Activity activity, int index, ArrayList<Image> images, ImagePagerAdapter.LinkCallback callback) {
        go(activity, index, images, callback, false);
    }

    public static void go(Activity activity, int index, ArrayList<Image> images, boolean canSave) {
        go(activity, index, images, null, canSave);
    }

    private static void go(Activity activity, int index, ArrayList<Image> images, ImagePagerAdapter.LinkCallback callback, boolean canSave) {
        // Nothing opens for a null activity or an empty list, and the static callback is then left
        // as it was.
        if (activity == null || images == null || images.isEmpty()) return;
        linkCallback = callback;
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra(EXTRA_INDEX, index);
        // The list travels as a Serializable extra, which is why Image implements Serializable and
        // go() takes an ArrayList.
        intent.putExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_CAN_SAVE, canSave);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        // Clamps the index into the list; e.g. 5 pictures and index 7 gives 4, index -2 gives 0.
        int index = Math.max(0, Math.min(images.size() - 1, getIntent().getIntExtra(EXTRA_INDEX, 0)));
        final boolean canSave = getIntent().getBooleanExtra(EXTRA_CAN_SAVE, false);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        HackyViewPager pager = new HackyViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp turned into pixels with the screen density; e.g. density 3 gives a 72 px margin.
        ilp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, ilp);
        setContentView(root);

        final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so the counter shows position + 1; e.g. the third of 5
                // pictures reads 3/5.
                indicator.setText((position + 1) + "/" + images.size());
            }
        };
        final HackyViewPager viewPager = pager;
        adapter = new ImagePagerAdapter(this, images, new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        }, canSave ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                save(images.get(viewPager.getCurrentItem()));
                return true;
            }
        } : null, linkCallback);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageListener);
        pager.setCurrentItem(index);
        // The counter is set directly so it shows even when setCurrentItem reports no change, as
        // for index 0 where the pager already is.
        pageListener.onPageSelected(index);
        // A single picture gets no counter.
        indicator.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void save(final Image image) {
        // Only a picture that has finished loading can be saved; the status is that of the page on
        // show.
        if (adapter.getDownloadStatus() != ImagePagerAdapter.STATUS_DONE) return;
        // The file copy runs off the main thread; the toast goes back through runOnUiThread since
        // views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String from = PicassoUtil.getCachedImageFilePath(ShowImageActivity.this, image.url);
                File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
                // Counts as saved only when the cache path and the folder exist and copyFile
                // returns 0; the copy is named by the current time in milliseconds plus .jpg.
                final boolean ok = from != null && dir != null && com.quararex.mcommon.file.FileUtil.copyFile(from,
                        new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath()) == 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(ShowImageActivity.this, ok ? "图片已保存" : "图片保存失败");
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Lets load callbacks that arrive after the screen closes skip their status updates.
        if (adapter != null) adapter.deostroy();
        super.onDestroy();
    }
}
