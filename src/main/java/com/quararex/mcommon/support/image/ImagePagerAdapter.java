/*
 * Builds one PhotoView page per Image on demand and records, per position, how far its picture has
 * loaded, so a caller can ask about the page on show. instantiateItem wires the tap (link callback
 * first, else the plain tap listener) and the long click, then load picks a resource, the large
 * url or the small url and sets the status, which Picasso's callbacks later move to done or
 * failed. setPrimaryItem keeps current for getDownloadStatus, and deostroy sets a flag that keeps
 * later callbacks from writing statuses.
 */
package com.quararex.mcommon.support.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages of zoomable pictures, loaded large (the small picture stands in while it loads). A
 * picture with a link opens it when tapped.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /** Told the link of a tapped picture that has one. */
    public interface LinkCallback {
        void onSuccess(String link);
    }

    /**
     * Load states stored per position in status; STATUS_NONE is also what an untouched slot holds,
     * since Java zero-fills a new int array.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    private final List<Image> images;
    private final PhotoViewAttacher.OnViewTapListener tapListener;
    private final View.OnLongClickListener longClickListener;
    private final LinkCallback linkCallback;
    /**
     * One slot per image, sized from the list at construction; indexes follow adapter positions.
     */
    private final int[] status;
    private int current;
    private boolean destroyed;

    public ImagePagerAdapter(Context context, List<Image> images, PhotoViewAttacher.OnViewTapListener tapListener,
                             View.OnLongClickListener longClickListener, LinkCallback linkCallback) {
        this.images = images == null ? new ArrayList<Image>() : images;
        this.tapListener = tapListener;
        this.longClickListener = longClickListener;
        this.linkCallback = linkCallback;
        this.status = new int[this.images.size()];
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this for the page it shows, so current tracks the visible page.
        current = position;
    }

    /** How far the picture on show has loaded (STATUS_*). */
    public int getDownloadStatus() {
        // With no images status has length 0, so the answer is STATUS_NONE instead of an index
        // error.
        return current < status.length ? status[current] : STATUS_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Image image = images.get(position);
        PhotoView view = new PhotoView(container.getContext());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-empty link wins over the plain tap listener, so a linked picture's tap reports the
        // link and never reaches tapListener.
        if (image.link != null && image.link.length() > 0 && linkCallback != null) {
            view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View v, float x, float y) {
                    linkCallback.onSuccess(image.link);
                }
            });
        } else if (tapListener != null) {
            view.setOnViewTapListener(tapListener);
        }
        if (longClickListener != null) view.setOnLongClickListener(longClickListener);
        load(view, image, position);
        return view;
    }

    private void load(PhotoView view, Image image, final int position) {
        if (image.imageResId != 0) {
            view.setImageResource(image.imageResId);
            status[position] = STATUS_DONE;
            return;
        }
        // Falls back to the small url when the large one is null or empty; e.g. url "" and
        // smallUrl "s.jpg" loads s.jpg.
        String url = image.url != null && image.url.length() > 0 ? image.url : image.smallUrl;
        if (url == null || url.length() == 0) {
            status[position] = STATUS_FAILED;
            return;
        }
        status[position] = STATUS_LOADING;
        Picasso.with(view.getContext()).load(url).into(view, new Callback() {
            @Override
            public void onSuccess() {
                // Skipped once deostroy has run, so a load that finishes after the screen is gone
                // leaves the array alone.
                if (!destroyed) status[position] = STATUS_DONE;
            }

            @Override
            public void onError() {
                if (!destroyed) status[position] = STATUS_FAILED;
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Cancels Picasso's request for this view before it leaves the pager, so a late result
        // isn't put into a view no longer shown.
        if (view instanceof PhotoView) Picasso.with(view.getContext()).cancelRequest((PhotoView) view);
        container.removeView(view);
    }

    /** Stops what is still loading; call when the pages are no longer shown. */
    public void deostroy() {
        destroyed = true;
    }
}
