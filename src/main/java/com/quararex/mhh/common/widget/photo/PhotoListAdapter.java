/*
 * Backs a RecyclerView photo grid in which mList holds the chosen photos followed by one
 * placeholder item with isPic false, and that placeholder renders as the add button. Binding shows
 * each item either as a photo with a delete button or as the add button, and marks a photo at
 * position 0 with the cover image. User actions go to AddPhotoHelperListener: a long press starts
 * a drag, a tap opens the large view, delete removes the item, and the add button asks for runtime
 * permissions before picking. Drag moves arrive through ItemTouchHelperAdapter and are kept off
 * the placeholder, while add, getList and setList remove or restore it.
 */
package com.quararex.mhh.common.widget.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quararex.mcommon.PermissionKey;
import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.common.widget.photo.helper.AddPhotoHelperListener;
import com.quararex.mhh.common.widget.photo.helper.ItemTouchHelperAdapter;
import com.quararex.mhh.common.widget.photo.helper.ItemTouchHelperViewHolder;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ItemViewHolder>
        implements PermissionKey, ItemTouchHelperAdapter {

    /**
     * Receives every action the bound holders report, and it is never null-checked, so it must be
     * non-null.
     */
    private final AddPhotoHelperListener mAddPhotoHelperListener;
    /**
     * The constructor and setList replace this initial list with the caller's list, held by
     * reference, so the caller sees the placeholder appended to it.
     */
    private List<PhotoItem> mList = new ArrayList<PhotoItem>();
    private Drawable addButtonImage;
    private Drawable deleteButtonImage, setCoverImage, setDefaultImage;
    private Context context;

    public PhotoListAdapter(Context context, Drawable addButtonImage, Drawable deleteButtonImage,
                            Drawable setCoverImage, Drawable setDefaultImage,
                            AddPhotoHelperListener mAddPhotoHelperListener, List<PhotoItem> mList) {
        this.mAddPhotoHelperListener = mAddPhotoHelperListener;
        this.context = context;
        this.addButtonImage = addButtonImage;
        this.deleteButtonImage = deleteButtonImage;
        this.setCoverImage = setCoverImage;
        this.setDefaultImage = setDefaultImage;
        // The caller's list is kept, not copied, and must be non-null and modifiable because the
        // placeholder is appended to it next.
        this.mList = mList;
        //默认会有添加图片按钮
        PhotoItem item = new PhotoItem();
        item.isPic = false;
        this.mList.add(item);
    }

    //按位置获取项目
    protected PhotoItem getItem(int position) {
        int index = position;
        // Only the index equal to the item count is clamped to the last item, e.g. with 3 items
        // position 3 reads index 2; any other out-of-range position, or position 0 on an empty
        // list, still throws from List.get.
        if (getItemCount() != 0 && position == getItemCount())//列表不为空且位置越界时
        {
            index = getItemCount() - 1;//改为取最后一个项目
        }
        return mList.get(index);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Initializes Fresco with the stored context before inflating a layout that holds a
        // SimpleDraweeView, and does so on every holder creation.
        Fresco.initialize(context);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mc_item_view_photo, parent, false);
        // The add, delete and default drawables are applied once in the holder's initView; the
        // cover drawable is not passed and is set on each bind instead.
        return new ItemViewHolder(view, context, addButtonImage, deleteButtonImage, setDefaultImage);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        final PhotoItem item = getItem(position);

        //设置封面
        if (position == 0 && item.isPic && setCoverImage != null) {
            // The cover shows only for a real photo at position 0 and only when a cover drawable
            // was given; every other bind hides it, so a recycled holder does not keep a stale
            // cover.
            holder.cover.setVisibility(View.VISIBLE);
            holder.cover.setImageDrawable(setCoverImage);
        } else {
            holder.cover.setVisibility(View.GONE);
        }

        //设置任务是否在进行
        if (item.isLoading) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        //设置图片
        if (item.isPic && StringUtil.isNotEmpty(item.smallUrl)) {
            // smallUrl is parsed as it is, and a photo without one falls back to setDefaultImage
            // just like the placeholder.
            Uri uri = Uri.parse(item.smallUrl);
            holder.photo.setImageURI(uri);
        } else {
            holder.photo.setImageDrawable(setDefaultImage);
        }

        //设置删除按钮显示
        if (item.isPic) {
            // A photo hides the add button, and the placeholder hides the photo and delete button,
            // so each cell shows one set of controls.
            holder.takePhoto.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.VISIBLE);
        } else {
            holder.takePhoto.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.photo.setVisibility(View.GONE);
        }

        //长按拖拽
        holder.photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mAddPhotoHelperListener.onStartDrag(holder);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        //查看大图
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAddPhotoHelperListener.onGoBigPhoto(holder);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's position at click time rather than the bound position,
                // because drags and earlier deletions shift items after binding.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    // NO_POSITION means the holder no longer matches the data, so the click is
                    // ignored.
                    return;
                }
                // Removes and notifies before the listener runs, and the listener gets the removed
                // item; the placeholder never reaches here because its delete button is hidden.
                PhotoItem item = mList.remove(adapterPosition);
                notifyItemRemoved(adapterPosition);
                mAddPhotoHelperListener.onDeletePhoto(item);
            }
        });

        //添加图片
        holder.takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for the permissions in multiPermissionCWRArr from PermissionKey;
                // onPickPhoto runs only once they are granted, and a denial only shows a toast.
                AndPermission.with(context).runtime()
                        .permission(multiPermissionCWRArr)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                mAddPhotoHelperListener.onPickPhoto(holder);
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast("请允许权限");
                    }
                }).start();
            }
        });
    }

    @Override
    public void onItemDismiss(int position) {
        // Removes whatever sits at the position, with no check for the placeholder.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        //这里是防止换到加号那个位置
        //将他强制变为mList.size()-2
        if (toPosition == mList.size() - 1)
            toPosition = toPosition - 1;
        // A drop onto the placeholder's slot is moved one earlier: with 3 photos plus the
        // placeholder the size is 4, so target 3 becomes 2; Collections.swap then exchanges just
        // these two entries.
        Collections.swap(mList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        //移到第一个位置时重新加载列表以刷新封面
        if (toPosition == 0) {
            // The cover is drawn only at position 0, so a full rebind moves it to the new first
            // photo.
            notifyDataSetChanged();
        }
        // Every move is reported as accepted.
        return true;
    }

    @Override
    public int getItemCount() {
        // Counts the placeholder too, so N photos give N+1 while the add button is present.
        return mList.size();
    }

    public void remove(PhotoItem filePath) {
        // Removes the first item equal to the argument using PhotoItem's equals; an absent item
        // leaves the list as it was but still triggers a full refresh.
        mList.remove(filePath);
        notifyDataSetChanged();
    }

    public void add() {

        // Appends a placeholder only when the list is empty or ends with a photo, so repeated
        // calls never add a second add button.
        if (getItemCount() == 0 || mList.get(getItemCount() - 1).isPic) {
            PhotoItem item = new PhotoItem();
            item.isPic = false;
            mList.add(item);
        }
        notifyDataSetChanged();
    }

    public void add(PhotoItem filePath) {

        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Drops the trailing placeholder before appending, so [A, +] becomes [A, B]; call add()
        // afterwards to show the add button again.
        if (getItemCount() > 0 && !mList.get(getItemCount() - 1).isPic) {
            mList.remove(getItemCount() - 1);
        }
        mList.add(filePath);
        notifyDataSetChanged();
    }

    public List<PhotoItem> getList() {
        // Strips the placeholder from the adapter's own list and returns that same list with no
        // notify call, so the adapter holds no add button until add() or setList() restores one.
        if (!mList.isEmpty() && !mList.get(getItemCount() - 1).isPic) {
            mList.remove(getItemCount() - 1);
        }
        return mList;
    }

    public void setList(List<PhotoItem> mList) {
        if (mList != null) {
            // A null argument keeps the current list; a non-null one is taken by reference.
            this.mList = mList;
        }
        // Appends a placeholder when the list is empty or ends with a photo, e.g. [A, B] becomes
        // [A, B, +], so it ends with one add button.
        if (this.mList.isEmpty() || this.mList.get(getItemCount() - 1).isPic) {
            PhotoItem item = new PhotoItem();
            item.isPic = false;
            this.mList.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one grid cell; the public views are set by the adapter's bind, and the
     * private drawables only feed initView.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public SimpleDraweeView photo;
        public ImageView cover, deleteButton, takePhoto;
        public ProgressBar progressBar;
        private View itemView;
        private Drawable addButtonImage, deleteButtonImage, setDefaultImage;
        private Context context;

        public ItemViewHolder(View itemView, Context context, Drawable addButtonImage,
                              Drawable deleteButtonImage, Drawable setDefaultImage) {
            super(itemView);
            this.context = context;
            this.itemView = itemView;
            this.addButtonImage = addButtonImage;
            this.deleteButtonImage = deleteButtonImage;
            this.setDefaultImage = setDefaultImage;
            initView();
        }

        private void initView() {
            photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteButton);
            takePhoto = (ImageView) itemView.findViewById(R.id.takePhoto);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            // Each drawable replaces the layout's image only when it was supplied.
            if (deleteButtonImage != null) {
                deleteButton.setImageDrawable(deleteButtonImage);
            }
            if (addButtonImage != null) {
                takePhoto.setImageDrawable(addButtonImage);
            }
            if (setDefaultImage != null) {
                photo.setImageDrawable(setDefaultImage);
            }
        }

        @Override
        public void onItemSelected(RecyclerView.ViewHolder holder) {

            // Enlarges the photo of the holder passed in, not of this holder, to a centered 70 dp
            // square converted by ScreenUtil.dip2px; the cast throws ClassCastException for any
            // other holder type.
            int itemWH = 70;
            itemWH = ScreenUtil.dip2px(context, itemWH);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(itemWH, itemWH);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            ItemViewHolder holder1 = ((ItemViewHolder) holder);
            holder1.photo.setLayoutParams(params1);
        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder holder) {

            // Sets the passed holder's photo back to a centered 60 dp square once the drag ends;
            // the new layout params replace the whole set the photo had from the inflated layout.
            int itemWH = 60;
            itemWH = ScreenUtil.dip2px(context, itemWH) ;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWH, itemWH);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            ItemViewHolder holder1 = ((ItemViewHolder) holder);
            holder1.photo.setLayoutParams(params);
        }
    }
}
