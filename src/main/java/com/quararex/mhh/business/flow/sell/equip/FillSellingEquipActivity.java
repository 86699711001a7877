/*
 * Hosts the selling form for one game item and also supplies the add-image widget's settings and
 * callbacks. After the views are injected, initViews picks one form fragment from type_condition
 * and adds it to fragment_container, and switchContent later hides or shows fragments in that same
 * container. Images the user adds are shrunk, uploaded, and recorded in image_list, up to
 * MAX_LENGTH entries. Deletion looks up the uploaded record by its small URL. Choosing "set as
 * cover" first tells the server, then builds a thumbnail with a cover badge on a background thread
 * and marks only that item in the adapter.
 */
package com.quararex.mhh.business.flow.sell.equip;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.image.add.AddImageFragment.AfterCallback;
import com.quararex.mcommon.support.image.add.AddImageFragment.ImageItem;
import com.quararex.mcommon.support.image.add.AddImageFragment.ImageItemView;
import com.quararex.mcommon.support.image.add.AddImageFragment.Initialize;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.UnifyDialog;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_sell_equip)
public class FillSellingEquipActivity extends BaseActivity implements Initialize {
    @Extra long gameid = 4;
    @Extra String gameName;
    @Extra String book_id;
    @Extra TypeCondition type_condition;
    @Extra UserAccountInfo accountInfo;
    @Extra int actionType;
    @ViewById LinearLayout fragment_container;
    /**
     * sellEquipFragment is the first fragment added and the one the back key returns to; mContent
     * is whichever fragment is showing now, and switchContent and onKeyDown both rely on it.
     */
    Fragment sellEquipFragment;
    Fragment publishEquipFragment;
    Fragment mContent;
    /**
     * Caps both what getMaxImageCount reports to the widget and how many upload records onSuccess
     * will store in image_list.
     */
    int MAX_LENGTH = 10;
    /**
     * Server records (id, url, small_url) of the uploaded images; deleteImageCallback finds an
     * entry by comparing small_url, so the order of the entries does not matter.
     */
    List<ItemPic> image_list;
    /**
     * Written on the AsyncTask worker thread in setPicCover and then handed back as that task's
     * result.
     */
    private String coveredPath;

    /**
     * 开启此Activity
     */
    public static void go(Activity activity, long gameid, String gameName, String book_id, TypeCondition type_condition, UserAccountInfo accountInfo, int actionType) {
        // Every argument is passed as an intent extra through the generated builder, which fills
        // in the @Extra fields before initViews runs.
        FillSellingEquipActivity_.intent(activity).gameid(gameid).gameName(gameName).book_id(book_id).type_condition(type_condition).accountInfo(accountInfo).actionType(actionType).start();
    }

    /**
     * Runs once the layout is injected; type_condition must be non-null here. An in-game-money
     * type gets the coin fragment with tradeMode 51 only when platformId is 51 (otherwise 0), and
     * every other type gets the equipment fragment.
     */
    @AfterViews void initViews() {
        image_list = new ArrayList<ItemPic>();
        BaseFragment base = null;
        if (type_condition.typeId == TypeCondition.InGameMoney.typeId) {
            int tradeMode = 0;
            if (type_condition.platformId == 51) {
                tradeMode = 51;
            }
            base = FillSellingJinbiFragment_.builder().gameid(gameid).gameName(gameName).book_id(book_id).accountInfo(accountInfo).actionType(actionType).tradeMode(tradeMode).build();
        } else {
            base = FillSellingEquipFragment_.builder().gameid(gameid).gameName(gameName).book_id(book_id).accountInfo(accountInfo).actionType(actionType).build();
        }

        sellEquipFragment = base;
        // Adding the fragment here, and setting mContent to it just after, gives switchContent a
        // current fragment to hide on its first call.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, sellEquipFragment).commit();
        mContent = sellEquipFragment;
    }

    /**
     * Does nothing if the fragment is already current. Otherwise it hides the current fragment
     * instead of replacing it, so the hidden fragment keeps its state. A fragment is added on its
     * first visit and only shown on later visits.
     */
    public void switchContent(Fragment fragment) {
        if (mContent != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.fragment_container, fragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(fragment).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = fragment;
        }
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.icon_default;
    }

    @Override
    public int getAddImageResId() {
        return 0;
    }

    @Override
    public int getCloseSmallIconResId() {
        return 0;
    }

    @Override
    public int getMaxImageCount() {
        return MAX_LENGTH;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    /**
     * Shrinks the picked local image and uploads it. On success the item gets its remote URLs, and
     * the record is stored and the widget notified only while image_list holds fewer than
     * MAX_LENGTH entries. On failure the widget is notified so it can end the loading state.
     */
    @Override
    public void addImageCallback(final ImageItem item,
            final AfterCallback callback) {
        final Bitmap smallBitmap = BitmapUtil.getSmallImage(item.localPath);
        Log.e("线程", Thread.currentThread().getId() + "");
        // A null result from getSmallImage skips the upload, shows a toast and calls the callback
        // right away, so the item does not stay in a loading state.
        if (smallBitmap != null) {
            ServiceApi.uploadImage(gameid, book_id, smallBitmap, new MhhReqCallback<ItemPic>(this, false) {
                @Override
                protected void onSuccess(ItemPic itemPic) {
                    item.setUrl(itemPic.small_url, itemPic.url);
                    if (image_list.size() < MAX_LENGTH) {
                        image_list.add(new ItemPic(itemPic.id, itemPic.url, itemPic.small_url));
                        callback.callback(item);
                    }
                    // The shrunk bitmap is only needed for the request, so it is recycled once
                    // either outcome arrives; the isRecycled check avoids recycling it twice.
                    if (!smallBitmap.isRecycled()) {
                        smallBitmap.recycle();
                    }
                }

                @Override
                public void onFailure(ServiceException error) {
                    super.onFailure(error);
                    callback.callback(item);
                    if (!smallBitmap.isRecycled()) {
                        smallBitmap.recycle();
                    }
                }
            });
        } else {
            ToastUtil.show(this, "网络不给力，请稍后再试！");
            callback.callback(item);
        }
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public void deleteImageCallback(final ImageItem item,
            final AfterCallback callback) {
        // Only the first record whose small_url matches is deleted; break ends the loop and the
        // removal from image_list happens later, in the async success handler. If no record
        // matches, no request is sent and the callback is never called.
        for (final ItemPic itempic : image_list) {
            if (itempic.small_url.equals(item.smallUrl)) {
                ServiceApi.deleteImageById(itempic.id, new MhhReqCallback<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        image_list.remove(itempic);
                        callback.callback(item);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void OnItemLongClickListener(final ImageItem item, final SimpleArrayAdapter<ImageItem, ImageItemView> PicAdapter) {
        // Items still uploading or still showing the placeholder drawable cannot become the cover.
        if (item.isLoading || item.res_id == R.drawable.icon_default) {
            return;
        }
        // The dialog's handler runs setPicCover only when it receives a message whose what is 1.
        String[] items = new String[]{"请选择", "设为封面"};
        UnifyDialog.newInstance(true, items, new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        setPicCover(item,PicAdapter);
                        break;
                }
            }
        }).fixedShow(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from the equipment form closes the activity, and back from the publish form
            // returns to the first form. Any other fragment falls through to the default key
            // handling.
            if (mContent != null && mContent instanceof FillSellingEquipFragment) {
                this.finish();
                return true;
            } else if (mContent != null && mContent instanceof FillPublishEquipFragment) {
                switchContent(sellEquipFragment);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The server call comes first, and the local badge image is built only after it succeeds. The
     * image work runs in an AsyncTask because Picasso's get() blocks and must not run on the main
     * thread.
     */
    private void setPicCover(final ImageItem item, final SimpleArrayAdapter<ImageItem, ImageItemView> mPicAdapter) {
        ServiceApi.setImageCover(book_id, item.smallUrl, new MhhReqCallback<Object>(this, false) {
            @Override
            protected void onSuccess(Object data) {
                new AsyncTask<Void, Void, String>()
                {
                    @Override
                    protected String doInBackground(Void... params)
                    {
                        ContentResolver resolver = getContentResolver();
                        Picasso picasso = Picasso.with(FillSellingEquipActivity.this);
                        Object syncLock = new Object();
                        Bitmap backgroundBmp = null;
                        Bitmap weatherBmp = null;
                        Paint paint = new Paint();
                        try{
                            // Thumbnail is cropped to 60x60 and the cover badge to 25x25; an
                            // IOException leaves the failed bitmap null and is only logged.
                            backgroundBmp = picasso.load(item.smallUrl).placeholder(R.drawable.icon_default).resize(60, 60).centerCrop().get();
                            weatherBmp = picasso.load(R.drawable.icon_cover).resize(25, 25).centerCrop().get();
                        }catch(IOException e){
                            L.e("setPicCover", "error decode pic", e);
                        }
                        String savePath = null;
                        // The two images are combined only when both loaded; otherwise the item's
                        // remote small URL is kept as the result path.
                        if (backgroundBmp != null && weatherBmp != null) {

                            int backWidth = backgroundBmp.getWidth();
                            int backHeight = backgroundBmp.getHeight();
                            int weatherIconWidth = weatherBmp.getWidth();
                            int weatherIconHeight = weatherBmp.getHeight();

                            //创建一个空的Bitmap(内存区域),宽高等于背景图片的宽高
                            Bitmap bitmap = Bitmap.createBitmap(backWidth, backHeight, Bitmap.Config.ARGB_8888);
                            //将bitmap放置到绘制区域，并将要合并的图片绘制到bitmap中
                            Canvas canvas = new Canvas(bitmap);
                            // Draws the thumbnail at the origin; with the sizes above, the badge
                            // then goes at x = 60 - 25 = 35, y = 0, which is the top-right corner.
                            canvas.drawBitmap(backgroundBmp, 0, 0, paint);

                            //将封面图标绘制到绘制区域的右上角
                            canvas.drawBitmap(weatherBmp, backWidth - weatherIconWidth, 0, paint);

                            canvas.save();
                            canvas.restore();
                            // 存储新合成的图片
                            savePath = BitmapUtil.save2file(FillSellingEquipActivity.this, bitmap);
                        } else {
                            savePath = item.smallUrl;
                        }
                        coveredPath = savePath;
                        return coveredPath;
                    }

                    @Override
                    protected void onPostExecute(String path) {
                        // Runs on the main thread. It clears coverPath on every adapter item
                        // first, so at most one item shows the cover badge after the refresh.
                        for (int i = 0; i < mPicAdapter.getCount(); i++) {
                            ImageItem imageItem = mPicAdapter.getItem(i);
                            imageItem.coverPath = null;
                        }
                        item.coverPath = "file://" + path;
                        item.isLoading=false;
                        mPicAdapter.notifyDataSetChanged();
                    }}.execute();
            }

            @Override
            public void onFailure(ServiceException error) {
                super.onFailure(error);
                // If the server rejects the cover change, only the loading flag is cleared and the
                // list redrawn; no item's coverPath changes.
                item.isLoading=false;
                mPicAdapter.notifyDataSetChanged();
            }
        });

    }
}
