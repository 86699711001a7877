/*
 * Keeps a grid adapter of ImageItems whose last cell is the shared addItem whenever there is room
 * under the host's maximum; every change removes addItem, edits the list, then calls
 * refreshAddCell to put it back. Tapping addItem opens a camera or gallery menu. Its results
 * arrive in onActivityResult and become loading items that the host uploads through
 * addImageCallback, whose AfterCallback then keeps or drops them. The host is found lazily as the
 * parent fragment or activity implementing Initialize, and it supplies colors, icons and limits
 * and confirms removals. Pictures given before the view exists wait in pending.
 */
package com.quararex.mcommon.support.image.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.xwidget.MenuDialog;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.common.widget.Bindable;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A grid of pictures to attach, with an add cell: pictures come from the camera or the gallery,
 * each is handed to the host (its parent fragment or activity, which implements Initialize) to
 * upload, and can be removed again. The host forwards its activity results here.
 */
public class AddImageFragment extends Fragment {

    /** What the host says and does for the pictures. */
    public interface Initialize {
        /** Upload the new picture; call back when done (with its urls set on success). */
        void addImageCallback(ImageItem item, AfterCallback callback);

        /** Remove the picture; call back to take it out of the grid. */
        void deleteImageCallback(ImageItem item, AfterCallback callback);

        /**
         * 0 keeps the default background.
         */
        int getBackgroundColor();

        /** Text beside the grid (null: none). */
        String getHint();

        /** The add cell's drawable (0: a plain "+"). */
        int getAddImageResId();

        /**
         * 0 keeps the plain colored square as the remove button.
         */
        int getCloseSmallIconResId();

        /**
         * Shown while a url loads, and when a picture has neither a local file nor a url; 0 means
         * none.
         */
        int getPlaceholderResId();

        /**
         * 0 or less means no limit.
         */
        int getMaxImageCount();

        /**
         * Called on a long press of a picture, never of the add cell, with the adapter so the host
         * can change the grid.
         */
        void OnItemLongClickListener(ImageItem item, SimpleArrayAdapter<ImageItem, ImageItemView> adapter);
    }

    public interface AfterCallback {
        /**
         * Called by the host when its work on the item is done; the fragment's callbacks then read
         * their own item rather than this argument.
         */
        void callback(ImageItem item);
    }

    /** A picture of the grid; res_id set marks the add cell. */
    public static class ImageItem extends Image {
        public int res_id;
        /**
         * When set, shown instead of localPath.
         */
        public String coverPath;
        /**
         * File path of a picture taken or picked here; it is shown in preference to the urls.
         */
        public String localPath;
        /**
         * True while the host is uploading; the cell then shows the spinner and hides the remove
         * button.
         */
        public boolean isLoading;

        /** The small url first, then the big one (which goes into url). */
        public void setUrl(String smallUrl, String bigUrl) {
            this.url = bigUrl;
            this.smallUrl = smallUrl;
        }
    }

    /** A cell of the grid: the picture, a loading mark, and a remove button. */
    public static class ImageItemView extends FrameLayout implements Bindable<ImageItem> {
        final ImageView image;
        final ImageView close;
        final ProgressBar loading;
        int placeholderResId;
        ImageItem item;

        public ImageItemView(Context context) {
            super(context);
            // Cells are 80dp squares, matching the grid's column width; the remove button is a
            // quarter of that size, in the top end corner.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            setLayoutParams(new GridView.LayoutParams(size, size));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loading = new ProgressBar(context);
            addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            close = new ImageView(context);
            close.setImageDrawable(new ColorDrawable(0xFF999999));
            int c = size / 4;
            addView(close, new LayoutParams(c, c, Gravity.TOP | Gravity.END));
        }

        @Override
        public void bind(ImageItem item) {
            this.item = item;
            // The add cell shows only its drawable, with no spinner and no remove button.
            if (item.res_id != 0) {
                image.setImageResource(item.res_id);
                close.setVisibility(GONE);
                loading.setVisibility(GONE);
                return;
            }
            // A cover image comes before the local file, and the small url is the fallback.
            show(image, item.coverPath != null ? item.coverPath : item.localPath, item.smallUrl, placeholderResId);
            loading.setVisibility(item.isLoading ? VISIBLE : GONE);
            close.setVisibility(item.isLoading ? GONE : VISIBLE);
        }

        static void show(ImageView view, String localPath, String url, int placeholder) {
            Picasso p = Picasso.with(view.getContext());
            // A local file is used only if it still exists; otherwise the url is loaded, then the
            // placeholder is shown, and otherwise the drawable is cleared so the view keeps no
            // earlier picture.
            if (localPath != null && new File(localPath).exists()) {
                p.load(new File(localPath)).fit().centerCrop().into(view);
            } else if (url != null && url.length() > 0) {
                if (placeholder != 0) p.load(url).placeholder(placeholder).fit().centerCrop().into(view);
                else p.load(url).fit().centerCrop().into(view);
            } else if (placeholder != 0) {
                view.setImageResource(placeholder);
            } else {
                view.setImageDrawable(null);
            }
        }
    }

    private Initialize initialize;
    private SimpleArrayAdapter<ImageItem, ImageItemView> adapter;
    /**
     * The single add-cell item; it is found by identity, so it is never confused with a picture.
     */
    private final ImageItem addItem = new ImageItem();
    /**
     * Pictures handed to addImage before the adapter exists; onCreateView moves them into the
     * grid.
     */
    private final List<ImageItem> pending = new ArrayList<ImageItem>();

    /**
     * Resolved on first use and cached, with the parent fragment checked before the activity; null
     * means no host, and the grid then works without uploads or confirmations.
     */
    private Initialize host() {
        if (initialize != null) return initialize;
        if (getParentFragment() instanceof Initialize) initialize = (Initialize) getParentFragment();
        else if (getActivity() instanceof Initialize) initialize = (Initialize) getActivity();
        return initialize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Initialize host = host();
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (host != null && host.getBackgroundColor() != 0) root.setBackgroundColor(host.getBackgroundColor());
        if (host != null && host.getHint() != null) {
            TextView hint = new TextView(getActivity());
            hint.setText(host.getHint());
            root.addView(hint);
        }
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) (80 * getResources().getDisplayMetrics().density));
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Without a host drawable, the add cell uses the platform's add icon.
        addItem.res_id = host != null && host.getAddImageResId() != 0 ? host.getAddImageResId() : android.R.drawable.ic_input_add;
        // Read before the new adapter is assigned, so on a recreated view this returns the old
        // adapter's pictures (or the pending ones the first time), which are then put into the new
        // grid.
        List<ImageItem> start = getImages();
        adapter = new SimpleArrayAdapter<ImageItem, ImageItemView>(getActivity()) {
            @Override
            protected ImageItemView build(Context context) {
                final ImageItemView v = new ImageItemView(context);
                // Each new cell learns the placeholder and remove icon; a remove click deletes
                // whatever item the cell shows at that moment, because bind updates v.item.
                v.placeholderResId = host == null ? 0 : host.getPlaceholderResId();
                if (host != null && host.getCloseSmallIconResId() != 0) v.close.setImageResource(host.getCloseSmallIconResId());
                v.close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete(v.item);
                    }
                });
                return v;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = adapter.getItem(position);
                // An identity check: the add cell opens the source menu, and any picture opens the
                // full-size viewer.
                if (item == addItem) choose();
                else showBig(item);
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = adapter.getItem(position);
                // Returning false for the add cell, or when there is no host, leaves the long
                // press unhandled.
                if (item == addItem || host() == null) return false;
                host().OnItemLongClickListener(item, adapter);
                return true;
            }
        });
        // pending was already copied into start, so it is emptied before addImage puts those
        // pictures into the grid; with the adapter now set, addImage no longer writes to pending.
        pending.clear();
        addImage(start);
        return root;
    }

    private int maxCount() {
        // For example, a host limit of 0 or -1 gives Integer.MAX_VALUE, so the add cell always
        // stays.
        return host() == null || host().getMaxImageCount() <= 0 ? Integer.MAX_VALUE : host().getMaxImageCount();
    }

    /** The pictures in the grid (without the add cell). */
    public List<ImageItem> getImages() {
        List<ImageItem> out = new ArrayList<ImageItem>();
        // Before the view exists, the pictures are the pending ones; a new list is returned either
        // way.
        if (adapter == null) {
            out.addAll(pending);
            return out;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != addItem) out.add(adapter.getItem(i));
        }
        return out;
    }

    /** Shows pictures that are already uploaded. */
    public void addImage(List<ImageItem> images) {
        if (adapter == null) {
            if (images != null) pending.addAll(images);
            return;
        }
        // Change notifications are held off while the list is edited, and refreshAddCell sends a
        // single one at the end.
        adapter.setNotifyOnChange(false);
        adapter.remove(addItem);
        if (images != null) {
            for (ImageItem item : images) {
                // Pictures past the maximum are dropped: with a limit of 3, one picture shown and
                // four given, only the first two are added.
                if (adapter.getCount() < maxCount()) adapter.add(item);
            }
        }
        refreshAddCell();
    }

    private void refreshAddCell() {
        adapter.setNotifyOnChange(false);
        adapter.remove(addItem);
        // For example, with a limit of 3 the add cell returns after 0 to 2 pictures and stays away
        // at 3.
        if (adapter.getCount() < maxCount()) adapter.add(addItem);
        adapter.notifyDataSetChanged();
    }

    private void choose() {
        final Activity activity = getActivity();
        // MenuDialog is built on a FragmentActivity; without one, nothing opens.
        if (!(activity instanceof FragmentActivity)) return;
        List<String> options = Arrays.asList("拍照", "从相册选择");
        // The gallery picker is asked for at most the remaining room; for example, a limit of 9
        // with 4 pictures shown allows 5.
        new MenuDialog().build((FragmentActivity) activity).data(options).onItemClickListener(new MenuDialog.OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                super.onItemClick(text);
                // started from this fragment, so that the result comes back to it
                if ("拍照".equals(text)) ImageSelecter.imageFromPhoto(AddImageFragment.this);
                else ImageSelecter.multiImageFromLocal(AddImageFragment.this, maxCount() - getImages().size());
            }
        }).show();
    }

    private void showBig(ImageItem item) {
        ArrayList<Image> images = new ArrayList<Image>();
        int index = 0;
        for (ImageItem i : getImages()) {
            // index becomes the clicked picture's position in the list the viewer receives.
            if (i == item) index = images.size();
            Image image = new Image(i.url != null ? i.url : (i.localPath == null ? null : "file://" + i.localPath),
                    i.smallUrl);
            images.add(image);
        }
        ShowImageActivity.go(getActivity(), index, images);
    }

    /** Takes the pictures the camera or the picker returned. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, and results arriving when no grid exists, are ignored.
        if (resultCode != Activity.RESULT_OK || adapter == null) return;
        if (requestCode == ImageSelecter.PIC_FROM_CAMERA) {
            // For the camera, the photo path comes from ImageSelecter rather than from data.
            add(ImageSelecter.getPhotoImagePathWithRotate(getActivity()));
        } else if (requestCode == ImageSelecter.MULTI_PIC_FROM_LOCAL && data != null) {
            String[] paths = data.getStringArrayExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY);
            // Paths are added one by one, so add's limit check skips the rest once the grid is
            // full.
            if (paths != null) for (String p : paths) add(p);
        }
    }

    private void add(String path) {
        // Null paths, and paths that arrive once the limit is reached, are skipped.
        if (path == null || getImages().size() >= maxCount()) return;
        final ImageItem item = new ImageItem();
        item.localPath = path;
        item.isLoading = true;
        adapter.setNotifyOnChange(false);
        // The new item goes in before the add cell, which refreshAddCell appends again if there is
        // still room.
        adapter.remove(addItem);
        adapter.add(item);
        refreshAddCell();
        // With no host there is no upload, and the picture keeps only its local path.
        if (host() == null) {
            item.isLoading = false;
            return;
        }
        host().addImageCallback(item, new AfterCallback() {
            @Override
            public void callback(ImageItem done) {
                // Whatever the host reports, the loading mark is cleared and the grid is redrawn
                // through refreshAddCell.
                item.isLoading = false;
                // Not uploaded: it is taken out again.
                if (item.url == null && item.smallUrl == null) adapter.remove(item);
                refreshAddCell();
            }
        });
    }

    private void delete(final ImageItem item) {
        // The add cell cannot be removed; without a host a picture goes at once, otherwise only
        // when the host calls back.
        if (item == null || item == addItem) return;
        if (host() == null) {
            adapter.remove(item);
            refreshAddCell();
            return;
        }
        host().deleteImageCallback(item, new AfterCallback() {
            @Override
            public void callback(ImageItem done) {
                adapter.remove(item);
                refreshAddCell();
            }
        });
    }
}
