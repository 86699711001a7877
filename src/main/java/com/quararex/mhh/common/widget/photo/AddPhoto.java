/*
 * Compound view for building a grid of photos: it inflates mc_add_photo, reads its styled
 * attributes and drives a PhotoListAdapter in a five-column RecyclerView with drag support through
 * an ItemTouchHelper. The adapter gets this view as its listener; picking opens a choice dialog
 * that routes through BridgeActivity, and takePhoto, multPicFromLocal and goBigImage take the
 * resulting data. New photos are added in a loading state and handed to the AddImageCallback,
 * whose AfterCallback finishes or removes them, after which adapter.add() runs while entries are
 * below maxPicCount.
 */
package com.quararex.mhh.common.widget.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.selector.ImageSelectorFragment;
import com.quararex.mcommon.util.ImageSelecter;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.photo.helper.AddImageCallback;
import com.quararex.mhh.common.widget.photo.helper.AddImgGoOtherCallback;
import com.quararex.mhh.common.widget.photo.helper.AddPhotoHelperListener;
import com.quararex.mhh.common.widget.photo.helper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddPhoto extends LinearLayout implements AddImgGoOtherCallback, AddPhotoHelperListener {
    /**
     * Set only in init when attributes are present; pick, preview and photo handling cast it to
     * Activity or FragmentActivity, so the view must be hosted by a FragmentActivity.
     */
    private Context context;
    private PhotoListAdapter adapter;
    /**
     * Initial list handed to the adapter; setList replaces this reference and, once the adapter
     * exists, the adapter's list too.
     */
    private List<PhotoItem> list = new ArrayList<PhotoItem>();
    /**
     * Upper bound on adapter entries, default 10 and overridable by styled attribute index 0; it
     * also bounds which positions open the preview.
     */
    private int maxPicCount = 10;
    private boolean dragEnable = false;
    private TextView title;
    private TextView describe;
    private RecyclerView recyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private AddImageCallback addImageCallback;


    public AddPhoto(Context context) {
        super(context);
        init(context, null);
    }

    public AddPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void setImageListener(AddImageCallback addImageCallback) {
        this.addImageCallback = addImageCallback;
    }

    /**
     * Views, adapter and touch helper are created only when attrs is non-null; with null attrs
     * this returns before any setup.
     */
    private void init(final Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        this.context = context;

        // attribute indices within R.styleable.McAddPhoto
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.McAddPhoto, 0, 0);
        String titleStr = a.getString(1);
        String describeStr = a.getString(2);
        Drawable addBtn = a.getDrawable(4);
        Drawable delBtn = a.getDrawable(3);
        Drawable addBg = a.getDrawable(6);
        Drawable delBg = a.getDrawable(5);
        maxPicCount = a.getInt(0, 10);
        a.recycle();

        //设置模版
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mc_add_photo, this);


        title = (TextView) findViewById(R.id.title);
        describe = (TextView) findViewById(R.id.describe);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // 初始化数据
        if (!StringUtil.isEmpty(titleStr)) {
            title.setText(titleStr);
        }

        if (!StringUtil.isEmpty(describeStr)) {
            describe.setText(describeStr);
        }

        adapter = new PhotoListAdapter(context, addBtn, delBtn, addBg, delBg, this, list);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        GridLayoutManager gm = new GridLayoutManager(this.context, 5);
        recyclerView.setLayoutManager(gm);
        // The touch helper callback is built on the adapter, so the adapter must exist first.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The callback is notified of every long press before the drag flag is checked.
        addImageCallback.onLongClick(viewHolder.itemView);
        if (dragEnable) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    }

    @Override
    public void onPickPhoto(RecyclerView.ViewHolder viewHolder) {

        OptionDialog.build((FragmentActivity) context, R.layout.mc_add_pic_dialog)
                .onClickListener(R.id.mc_take_photo, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BridgeActivity.goImageSelector((Activity) context, AddPhoto.this);
                    }
                })
                .onClickListener(R.id.mc_take_pic_from_local, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One adapter entry is excluded from the count: with maxPicCount 10 and 4
                        // entries, 10 - 3 = 7 more images may be selected.
                        int leftCount = maxPicCount - (adapter.getItemCount() - 1);
                        BridgeActivity.goMultiImageSelector((Activity) context, leftCount, AddPhoto.this);
                    }
                }).show();
    }


    @Override
    public void onDeletePhoto(PhotoItem item) {

        if (addImageCallback == null) {
            return;
        }
        addImageCallback.deleteImgCallback(item, new AddImageCallback.AfterCallback() {
            @Override
            public void callback(PhotoItem item) {
                doAfterDeleteImage();
            }
        });
    }

    @Override
    public void onGoBigPhoto(RecyclerView.ViewHolder viewHolder) {
        // Loading items are ignored, so nothing is previewed before the callback finishes them.
        PhotoItem item = adapter.getItem(viewHolder.getLayoutPosition());

        if (item.isLoading) {
            return;
        }

        // Positions at or beyond maxPicCount are ignored; with the default 10 only positions 0 to
        // 9 open the preview.
        if (viewHolder.getAdapterPosition() > (maxPicCount - 1)) {
            return;
        }

        ArrayList<Image> images = new ArrayList<Image>();
        // The preview receives only items with a url, so the start index is recomputed within that
        // filtered list rather than taken from the adapter position.
        int position = getImageList(item.url, images);

        BridgeActivity.goBigImageFragment((Activity) context, AddPhoto.this, position, images);
    }

    /**
     * 获取图片url列表
     *
     * @param url    the url whose position is returned
     * @param images receives every item that has a url
     * @return position of url within images, 0 if not found
     */
    private int getImageList(String url, ArrayList<Image> images) {
        // If several items share the url the last one's index wins; for urls a, empty, b and
        // target b, images becomes [a, b] and 1 is returned.
        int position = 0;

        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            PhotoItem item = adapter.getItem(i);

            if (!TextUtils.isEmpty(item.url)) {
                images.add(item);

                if (item.url.equals(url)) {
                    position = images.size() - 1;
                }
            }
        }
        return position;
    }

    @Override
    public void takePhoto(int requestCode, int resultCode, Intent data) {
        // The path is read from ImageSelecter, not from the result intent.
        String path = ImageSelecter.getPhotoImagePathWithRotate((Activity) context);
        PhotoItem photoItem = addOnePic(path);
        // The item is shown at once in its loading state; the AfterCallback later clears the flag
        // or removes it.
        adapter.add(photoItem);
        if (addImageCallback != null) {
            addImageCallback.addImgCallback(photoItem, new AddImageCallback.AfterCallback() {
                @Override
                public void callback(PhotoItem item) {
                    doAfterAddImageCallback(item);
                }
            });
        }
    }

    @Override
    public void multPicFromLocal(int requestCode, int resultCode, Intent data) {
        String[] paths = data.getStringArrayExtra(ImageSelectorFragment.RETURN_IMAGE_ARRAY_KEY);

        // Each selected path becomes its own loading item with its own callback, so items finish
        // independently.
        for (int i = 0; i < paths.length; i++) {
            PhotoItem photoItem = addOnePic(paths[i]);
            adapter.add(photoItem);
            if (addImageCallback != null) {
                addImageCallback.addImgCallback(photoItem, new AddImageCallback.AfterCallback() {
                    @Override
                    public void callback(PhotoItem item) {
                        doAfterAddImageCallback(item);
                    }
                });
            }
        }
    }

    @Override
    public void goBigImage(int requestCode, int resultCode, Intent data) {
        // The preview result lists the images to delete under this key.
        List<Image> needDeleteImages = (List<Image>) data.getSerializableExtra("KEY_OUTPUT_DELETE_IMAGE_ARRAY");

        // Matching is by url, so two items with the same url are both deleted.
        Set<String> needDeleteUrl = new HashSet<String>(needDeleteImages.size());
        for (Image img : needDeleteImages) {
            needDeleteUrl.add(img.url);
        }

        // Matches are collected before any removal because removing inside the index loop would
        // shift later positions and break the precomputed itemCount.
        List<PhotoItem> needDeleteItems = new ArrayList<PhotoItem>(needDeleteImages.size());

        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            PhotoItem item = adapter.getItem(i);

            if (needDeleteUrl.contains(item.url)) {
                needDeleteItems.add(item);
            }
        }

        for (PhotoItem item : needDeleteItems) {
            if (addImageCallback != null) {
                // Removal happens only when the callback reports back, and only if a callback is
                // set.
                addImageCallback.deleteImgCallback(item, new AddImageCallback.AfterCallback() {
                    @Override
                    public void callback(PhotoItem item) {
                        adapter.remove(item);
                        doAfterDeleteImage();
                    }
                });
            }
        }
    }

    private PhotoItem addOnePic(String path) {
        PhotoItem photoItem = new PhotoItem();
        photoItem.isLoading = true;
        photoItem.path = path;
        photoItem.isPic = true;
        return photoItem;
    }

    private void doAfterAddImageCallback(PhotoItem item) {
        item.isLoading = false;
        // The item is dropped when smallUrl is still empty; otherwise the grid is refreshed to
        // clear its loading state.
        if (TextUtils.isEmpty(item.smallUrl)) {
            //加载失败
            adapter.remove(item);
        } else {
            adapter.notifyDataSetChanged();
        }
        doAfterDeleteImage();
    }

    private void doAfterDeleteImage() {
        // adapter.add() runs only while entries are below maxPicCount; with max 10 and 9 entries
        // it runs, at 10 it does not.
        if (adapter.getItemCount() < maxPicCount) {
            adapter.add();
        }
    }

    public List<PhotoItem> getList() {
        return adapter.getList();
    }

    /**
     * When the adapter is null only the field is replaced.
     */
    public void setList(List<PhotoItem> dataList) {
        this.list = dataList;
        if (adapter != null) {
            adapter.setList(dataList);
        }
    }
}
