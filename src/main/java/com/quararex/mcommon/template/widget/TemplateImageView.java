/*
 * Keeps the grid's items in a SimpleArrayAdapter that holds the picture items followed, when
 * allowed, by one shared add item, so each change edits that adapter and then calls refreshAddCell
 * to put the add cell back at the end. Tapping the add cell opens a two-entry menu that starts the
 * camera or the multi-picker. The results come back through take_phone or multi_pic_from_local,
 * which pass each path to add. add and delete hand the item to the image callback, and only when
 * its AfterCallback runs is the grid rebuilt and a change reported. getImageList and getValue are
 * worked out from the adapter on every call, leaving out the add item.
 */
package com.quararex.mcommon.template.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import com.quararex.mcommon.template.interfaces.ITemplateImageView;
import com.quararex.mcommon.template.interfaces.TemplateImageCallback;
import com.quararex.mcommon.template.interfaces.TemplateImgGoOtherCallback;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.model.TemplateImageItem;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.xwidget.MenuDialog;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.common.widget.Bindable;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "images" field of a form template: a label, a grid of pictures with an add cell, and a
 * description. Its value is the big urls of the uploaded pictures, joined by commas. Pictures
 * are uploaded and removed through the TemplateImageCallback; the host forwards the camera and
 * picker results through TemplateImgGoOtherCallback.
 */
public class TemplateImageView extends LinearLayout implements ITemplateImageView, TemplateImgGoOtherCallback {

    public static final String SEPARATOR = ",";

    /** A cell of the grid. */
    public static class TemplateImageItemView extends FrameLayout implements Bindable<TemplateImageItem> {
        /**
         * The corner button that deletes the cell's picture; its click is wired in the adapter's
         * build method.
         */
        final ImageView image;
        final ImageView close;
        final ProgressBar loading;
        /**
         * Set from the outer view when the cell is built; 0 means no placeholder.
         */
        int placeholderResId;
        /**
         * The item last bound; the close click reads it at click time, so a reused cell deletes
         * the picture it shows now.
         */
        TemplateImageItem item;

        public TemplateImageItemView(Context context) {
            super(context);
            // Cells are 80dp squares with a close button a quarter of that wide; at density 3 that
            // is 240 px and 60 px.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            setLayoutParams(new GridView.LayoutParams(size, size));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loading = new ProgressBar(context);
            addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            close = new ImageView(context);
            close.setImageDrawable(new ColorDrawable(0xFF999999));
            addView(close, new LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        }

        @Override
        public void bind(TemplateImageItem item) {
            this.item = item;
            // In this view only the add item is given a res_id, so a nonzero one draws it as a
            // plain resource without close button or spinner.
            if (item.res_id != 0) {
                image.setImageResource(item.res_id);
                close.setVisibility(GONE);
                loading.setVisibility(GONE);
                return;
            }
            // A local file is tried first, the cover before the original, so a picture still
            // uploading shows at once; after that the small url is used, then the placeholder.
            String local = item.coverPath != null ? item.coverPath : item.localPath;
            Picasso p = Picasso.with(getContext());
            if (local != null && new File(local).exists()) {
                p.load(new File(local)).fit().centerCrop().into(image);
            } else if (item.smallUrl != null && item.smallUrl.length() > 0) {
                if (placeholderResId != 0) p.load(item.smallUrl).placeholder(placeholderResId).fit().centerCrop().into(image);
                else p.load(item.smallUrl).fit().centerCrop().into(image);
            } else if (placeholderResId != 0) {
                image.setImageResource(placeholderResId);
            }
            // While loading, the spinner takes the place of the close button, so a picture can't
            // be deleted in mid-upload.
            loading.setVisibility(item.isLoading ? VISIBLE : GONE);
            close.setVisibility(item.isLoading ? GONE : VISIBLE);
        }
    }

    private final Activity activity;
    private final int addImageResId;
    private final int placeholderResId;
    private final TextView title;
    private final TextView tipView;
    private final TextView descriptionView;
    private final SimpleArrayAdapter<TemplateImageItem, TemplateImageItemView> adapter;
    private final TemplateImageItem addItem = new TemplateImageItem();
    private TemplateImageCallback imageCallback;
    private ValueChangedListener valueChangedListener;
    private ProgressWithTextBar progressBar;
    private String fieldId;
    private String tip;
    private String description;
    /**
     * Once the grid holds this many pictures the add cell is hidden; it stays 9 until setMaxCount.
     */
    private int maxCount = 9;
    private int miniCount;
    private int allowEmpty;
    /**
     * False hides the add cell and blocks delete; tapping a picture still opens the big view.
     */
    private boolean enabled = true;

    public TemplateImageView(Activity activity, int addImageResId, final int closeIconResId, int placeholderResId, int backgroundColorResId) {
        super(activity);
        this.activity = activity;
        this.addImageResId = addImageResId;
        this.placeholderResId = placeholderResId;
        setOrientation(VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // A colour resource id; 0 keeps the default background.
        if (backgroundColorResId != 0) setBackgroundColor(getResources().getColor(backgroundColorResId));
        title = new TextView(activity);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(0xFF333333);
        addView(title);
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setVerticalSpacing(pad / 2);
        grid.setHorizontalSpacing(pad / 2);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        descriptionView = new TextView(activity);
        descriptionView.setVisibility(GONE);
        addView(descriptionView);
        tipView = new TextView(activity);
        tipView.setVisibility(GONE);
        addView(tipView);

        // Falls back to the platform add icon, so the add item's res_id is never 0, which bind
        // relies on to tell it apart.
        addItem.res_id = addImageResId != 0 ? addImageResId : android.R.drawable.ic_input_add;
        adapter = new SimpleArrayAdapter<TemplateImageItem, TemplateImageItemView>(activity) {
            @Override
            protected TemplateImageItemView build(Context context) {
                final TemplateImageItemView v = new TemplateImageItemView(context);
                v.placeholderResId = TemplateImageView.this.placeholderResId;
                // With 0 the close button keeps the grey square drawable set in the cell's
                // constructor.
                if (closeIconResId != 0) v.close.setImageResource(closeIconResId);
                v.close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // v.item is read when the click happens, not when the cell is built, so it
                        // follows rebinding.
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
                TemplateImageItem item = adapter.getItem(position);
                // addItem is one instance and is found by reference everywhere. The add cell works
                // only while enabled, but any picture opens the big-picture screen even when
                // read-only.
                if (item == addItem) {
                    if (enabled) choose();
                } else {
                    showBig(item);
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                TemplateImageItem item = adapter.getItem(position);
                // Returning false leaves the long click unconsumed for the add cell or when no
                // callback is set.
                if (item == addItem || imageCallback == null) return false;
                imageCallback.OnItemLongClickListener(item, adapter);
                return true;
            }
        });
        // Run once so a new grid starts with just the add cell.
        refreshAddCell();
    }

    /**
     * Notification is switched off so the remove and add don't each redraw; the grid is told once
     * at the end.
     */
    private void refreshAddCell() {
        adapter.setNotifyOnChange(false);
        adapter.remove(addItem);
        // The add cell is removed first, so the count here is pictures only; re-adding it keeps it
        // last. With maxCount 3 and 3 pictures it is left out.
        if (enabled && adapter.getCount() < maxCount) adapter.add(addItem);
        adapter.notifyDataSetChanged();
    }

    private void choose() {
        // The menu needs a FragmentActivity; with any other activity the tap does nothing.
        if (!(activity instanceof FragmentActivity)) return;
        new MenuDialog().build((FragmentActivity) activity).data(Arrays.asList("拍照", "从相册选择"))
                .onItemClickListener(new MenuDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String text) {
                        super.onItemClick(text);
                        // The first entry starts the camera, whose result the host forwards to
                        // take_phone. Any other entry opens the multi-picker capped at the free
                        // slots, whose result goes to multi_pic_from_local; with max 9 and 4
                        // pictures, 5 may be picked.
                        if ("拍照".equals(text)) ImageSelecter.imageFromPhoto(activity);
                        else ImageSelecter.multiImageFromLocal(activity, maxCount - getImageList().size());
                    }
                }).show();
    }

    private void showBig(TemplateImageItem item) {
        ArrayList<Image> images = new ArrayList<Image>();
        int index = 0;
        for (TemplateImageItem i : getImageList()) {
            // The index is the tapped item's position in images, read before it is added.
            if (i == item) index = images.size();
            images.add(new Image(i.url != null ? i.url : (i.localPath == null ? null : "file://" + i.localPath), i.smallUrl));
        }
        ShowImageActivity.go(activity, index, images);
    }

    private void add(String path) {
        // A null path is ignored, and so is any path once the grid is full, so a pick larger than
        // the free slots keeps only the first ones.
        if (path == null || getImageList().size() >= maxCount) return;
        // The value before this picture is kept so the change report after the upload compares
        // against it.
        final String old = getValue();
        final TemplateImageItem item = new TemplateImageItem();
        item.localPath = path;
        // While loading, getValue skips the item and its cell shows the spinner.
        item.isLoading = true;
        adapter.setNotifyOnChange(false);
        // The add cell is taken out so the new item is appended before it; refreshAddCell then
        // puts it back if there is still room.
        adapter.remove(addItem);
        adapter.add(item);
        refreshAddCell();
        TemplateImageCallback.AfterCallback after = new TemplateImageCallback.AfterCallback() {
            @Override
            public void callback(TemplateImageItem done) {
                item.isLoading = false;
                // If the callback leaves both urls null the upload counts as failed and the item
                // leaves the grid.
                if (item.url == null && item.smallUrl == null) adapter.remove(item);
                refreshAddCell();
                // A change is reported only if the joined urls differ, so a failed upload reports
                // nothing.
                changed(old);
            }
        };
        // With no callback, after runs at once; the item has no urls yet, so it is removed
        // straight away and nothing is added.
        if (imageCallback != null) imageCallback.addImgCallback(item, after);
        else after.callback(item);
    }

    private void delete(final TemplateImageItem item) {
        // Null items, the add cell and a read-only view are ignored.
        if (item == null || item == addItem || !enabled) return;
        final String old = getValue();
        // The cell is removed only when the callback calls back; a deletion it never confirms
        // leaves the picture in place.
        TemplateImageCallback.AfterCallback after = new TemplateImageCallback.AfterCallback() {
            @Override
            public void callback(TemplateImageItem done) {
                adapter.remove(item);
                refreshAddCell();
                changed(old);
            }
        };
        if (imageCallback != null) imageCallback.deleteImgCallback(item, after);
        else after.callback(item);
    }

    private void changed(String old) {
        String now = getValue();
        // getValue always builds a string, so now is never null here.
        if (!now.equals(old) && valueChangedListener != null) valueChangedListener.onValueChanged(this, old, now);
    }

    // TemplateImgGoOtherCallback: the host's activity results

    @Override
    public void big_image(int requestCode, int resultCode, Intent data) {
        // the big-picture screen changes nothing here
    }

    @Override
    public void multi_pic_from_local(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result is ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        String[] paths = data.getStringArrayExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY);
        // Each path is added in turn, and each starts its own upload.
        if (paths != null) for (String p : paths) add(p);
    }

    @Override
    public void take_phone(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        // The path comes from ImageSelecter after it has turned the photo; add ignores a null
        // path.
        add(ImageSelecter.getPhotoImagePathWithRotate(activity));
    }

    // ITemplateImageView

    @Override
    public void setDescription(String description) {
        this.description = description;
        descriptionView.setText(description);
        // Shown only when the description is non-empty.
        descriptionView.setVisibility(description == null || description.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getAddImageResId() {
        return addImageResId;
    }

    @Override
    public int getPlaceholderResId() {
        return placeholderResId;
    }

    @Override
    public void setMaxCount(int max) {
        this.maxCount = max;
        // The add cell is worked out again; lowering the limit below the current count only hides
        // it and keeps the pictures.
        refreshAddCell();
    }

    @Override
    public void setMiniCount(int miniCount) {
        this.miniCount = miniCount;
    }

    @Override
    public List<TemplateImageItem> getImageList() {
        // A new list in grid order without the add item; adding to or removing from it leaves the
        // grid as it is, though the items are the grid's own.
        List<TemplateImageItem> out = new ArrayList<TemplateImageItem>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != addItem) out.add(adapter.getItem(i));
        }
        return out;
    }

    @Override
    public void setTemplateImageCallback(TemplateImageCallback imageCallback) {
        this.imageCallback = imageCallback;
    }

    @Override
    public String getTip() {
        return tip;
    }

    // ITemplateView

    @Override
    public void setProgressWithTextBar(ProgressWithTextBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public View getView() {
        return this;
    }

    /** The big urls of the uploaded pictures, joined by commas. */
    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (TemplateImageItem item : getImageList()) {
            // Only finished uploads that have a big url count; items a, b still loading, and c
            // give "a,c", and none gives an empty string.
            if (item.isLoading || item.url == null) continue;
            if (sb.length() > 0) sb.append(SEPARATOR);
            sb.append(item.url);
        }
        return sb.toString();
    }

    @Override
    public void setId(String id) {
        this.fieldId = id;
    }

    @Override
    public void setTip(String tip) {
        this.tip = tip;
        tipView.setText(tip);
        tipView.setVisibility(tip == null || tip.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public void setHtmlTip(String tip) {
        this.tip = tip;
        // The raw HTML is what getTip returns; the view shows it rendered by Html.fromHtml.
        tipView.setText(tip == null ? null : Html.fromHtml(tip));
        tipView.setVisibility(tip == null || tip.length() == 0 ? GONE : VISIBLE);
    }

    /** Comma-separated urls of pictures already uploaded. */
    @Override
    public void setValue(String value) {
        // Every item, the add cell too, is cleared and refreshAddCell puts the add cell back; no
        // change is reported. Pieces are trimmed and blank ones skipped, so " a, ,b" gives a and
        // b. maxCount is not applied here, so extra urls only hide the add cell.
        adapter.setNotifyOnChange(false);
        adapter.clear();
        if (value != null) {
            for (String url : value.split(SEPARATOR)) {
                if (url.trim().length() == 0) continue;
                TemplateImageItem item = new TemplateImageItem();
                // The same trimmed url is given for both arguments.
                item.setUrl(url.trim(), url.trim());
                adapter.add(item);
            }
        }
        refreshAddCell();
    }

    @Override
    public void setText(String text) {
        title.setText(text);
    }

    @Override
    public CharSequence getText() {
        return title.getText();
    }

    @Override
    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    @Override
    public void setAllowEmpty(int allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    /** 0 makes it read-only (no adding or removing). */
    @Override
    public void setEnable(int enable) {
        // Any nonzero number enables; the add cell follows at once.
        this.enabled = enable != 0;
        refreshAddCell();
    }

    @Override
    public void setFocus(View focus) {
        requestFocus();
    }
}
