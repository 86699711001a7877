/*
 * Shows one evaluation so the user can reply to it, then posts the reply with any attached images.
 * go() puts a callback in a static field and opens the fragment inside GenericFragmentActivity.
 * After the views bind, initView() loads the buyer's avatar and credit value, draws the rating
 * icon in front of the remark and fills the image grid from the JSON that type selects. The
 * embedded AddImageFragment calls addImageCallback and deleteImageCallback, which keep image_list
 * in step with the uploaded pictures. commitReplyComment() sends that list as JSON together with
 * the reply text.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.TimeHelper;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.buy.ImageItemPicView;
import com.quararex.mhh.business.flow.buy.ImageItemPicView_;
import com.quararex.mhh.business.flow.buy.MyGridView;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.MyRatingBar;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.UserInfo;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EFragment(R.layout.fragment_evaluate_reply)
public class EvaluateReplyFragment extends BaseFragment implements AddImageFragment.Initialize {

    /**
     * Chooses between the EVALUATE and ADD_EVALUATE paths, both for which image JSON is shown and
     * for which reply request is sent; any other value leaves the grid untouched and makes the
     * commit button do nothing.
     */
    @FragmentArg
    int type;
    @FragmentArg
    EvaluateResponse.Evaluate evaluate;
    @ViewById
    McTitleBarExt titleBar;
    @ViewById
    TextView seller_name;
    @ViewById
    RoundedImageView pic_buyer;
    @ViewById
    MyRatingBar credit_level;
    @ViewById
    TextView comment_time;
    @ViewById
    MyGridView evaluate_grid;
    @ViewById
    TextView evaluate_content;
    @ViewById
    TextView reply_content;
    AddImageFragment addImageFragment;
    /**
     * Static so that go() can set it before the fragment instance exists; each call to go()
     * replaces it, and commitReplyComment() invokes it only after a successful request.
     */
    private static EvaluateReplyCallback mcallback;

    /**
     * Compared against the parsed evaluate.rate to pick the rating icon; any value other than
     * RATE_ZP or RATE_CP, RATE_HP included, gets the good-flower icon.
     */
    public int RATE_HP = 1;
    public int RATE_ZP = 2;
    public int RATE_CP = 3;


    public final static int EVALUATE = 0;// 评价
    public final static int ADD_EVALUATE = 1;// 追加评价


    /**
     * The type and evaluation travel in the Bundle built by EvaluateReplyFragment_.builder(),
     * while the callback is stored in the static field first so the started fragment can reach it.
     */
    public static void go(Activity activity, EvaluateResponse.Evaluate evaluate, int type, EvaluateReplyCallback callback) {
        mcallback = callback;
        Bundle byBundle = EvaluateReplyFragment_.builder().type(type).evaluate(evaluate).build().getArguments();
        GenericFragmentActivity.start(activity, EvaluateReplyFragment_.class, byBundle);
    }

    @AfterViews
    void initView() {
        // The buyer avatar and credit value are filled in only when this lookup by evaluate.b_uid
        // reaches onSuccess; the returned request tag is passed to addRequestTag.
        addRequestTag(ServiceApi.queryOtherUserInfoWithUid(getActivity(), evaluate.b_uid, new MhhReqCallback<UserInfo>(getActivity(), true) {
            @Override
            protected void onSuccess(UserInfo userInfo) {
                ImageViewHelper.show(pic_buyer, getActivity(), userInfo.image_id);
                credit_level.setValue(userInfo.credit_info.b_credit_value);
            }
        }));
        // Must be looked up here before onActivityResult forwards picker results to it.
        addImageFragment = (AddImageFragment) getChildFragmentManager().findFragmentById(R.id.addImageFragment);
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        seller_name.setText(evaluate.buyer_nickname);
        comment_time.setText(TimeHelper.toMessageTimeString(evaluate.create_time));
        SpannableString spannableString;
        // rate is held as a String; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        int rate = Integer.valueOf(evaluate.rate);
        Drawable drawable;
        if (rate == RATE_ZP) {
            drawable = getResources().getDrawable(R.drawable.icon_comment_medianflower34);
        } else if (rate == RATE_CP) {
            drawable = getResources().getDrawable(R.drawable.icon_comment_badflower34);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_comment_goodflower34);
        }
        // ImageSpan draws the drawable at its bounds, so they are set to the intrinsic size before
        // the span is built.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The eight-character placeholder "[flower]" is drawn as the icon: for remark "Nice" the
        // text is "[flower]Nice", and a span from 0 to 8 covers exactly the placeholder, leaving
        // "Nice" as plain text after the icon.
        spannableString = new SpannableString("[flower]" + evaluate.remark.toString());
        ImageSpan span = new ImageSpan(drawable,
                ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, 8,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        evaluate_content.setText(spannableString);
        // An original evaluation shows image_list and a follow-up shows image_list_more; both are
        // parsed as JSON arrays of ItemPic.
        switch (type) {
            case EVALUATE:
                initEvalGridView(evaluate.image_list);
                break;
            case ADD_EVALUATE:
                initEvalGridView(evaluate.image_list_more);
                break;
        }
    }

    /**
     * A new adapter is attached on every call, so earlier items are dropped; null or empty JSON
     * hides the grid instead of filling it.
     */
    private void initEvalGridView(String json) {
        final SimpleArrayAdapter<ImageItem, ImageItemPicView> mPicAdapter = new SimpleArrayAdapter<ImageItem, ImageItemPicView>(getActivity()) {

            @Override
            protected ImageItemPicView build(Context context) {
                return ImageItemPicView_.build(context);
            }

            @Override
            public void bind(List<ImageItem> list) {
                super.bind(list);
            }
        };
        evaluate_grid.setAdapter(mPicAdapter);
        if (json != null && !json.isEmpty()) {// 赋值
            evaluate_grid.setVisibility(View.VISIBLE);
            // Thumbnails and full-size images are filled in the same order, so a grid position
            // indexes straight into mybiglist.
            final List<ImageItem> smallList = new ArrayList<ImageItem>();
            final List<Image> mybiglist = new ArrayList<Image>();
            Gson gson = new Gson();
            Type listType = new TypeToken<List<ItemPic>>() {
            }.getType();
            try {
                List<ItemPic> list = gson.fromJson(json, listType);
                for (ItemPic pic : list) {
                    smallList.add(new ImageItem(-1, pic.small_url));
                    mybiglist.add(new Image(pic.big_url, pic.small_url));
                }
                for (ImageItem image : smallList) {
                    L.e("TAG", "add" + image.url);
                    mPicAdapter.add(image);
                }
                evaluate_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ImageItem item = mPicAdapter.getItem(position);
                        // Taps on an item that is still loading are ignored; otherwise the viewer
                        // opens at the tapped position with a copy of the full-size list.
                        if (!item._isLoading) {
                            ShowImageActivity.go(getActivity(), position, new ArrayList(mybiglist));
                            App.showToast("查看大图");
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("exception", e.toString());
            }
        } else {
            evaluate_grid.setVisibility(View.GONE);
        }

    }


    /**
     * Sends reply_content and image_list, serialized with Gson, to ReplyEval or ReplyEvalMore
     * according to type. On success it passes the same text and JSON to the static callback, shows
     * a toast and closes the activity. An unknown type returns before any request tag is
     * registered.
     */
    @Click(R.id.commit_comment)
    void commitReplyComment() {
        final Gson gson = new Gson();

        String tag = "";
        switch (type) {
            case EVALUATE:
                tag = ServiceApi.ReplyEval(getActivity(), evaluate.order_id, reply_content.getText().toString(), gson.toJson(image_list), new MhhReqCallback<Object>(getActivity(), false) {
                    @Override
                    protected void onSuccess(Object o) {
                        if (mcallback != null) {
                            mcallback.onResponse(reply_content.getText().toString(), gson.toJson(image_list));
                        }
                        App.showToast("回复评价成功");
                        getActivity().finish();
                    }
                });
                break;
            case ADD_EVALUATE:
                tag = ServiceApi.ReplyEvalMore(getActivity(), evaluate.order_id, reply_content.getText().toString(), gson.toJson(image_list), new MhhReqCallback<Object>(getActivity(), false) {
                    @Override
                    protected void onSuccess(Object o) {
                        if (mcallback != null) {
                            mcallback.onResponse(reply_content.getText().toString(), gson.toJson(image_list));
                        }
                        App.showToast("回复评价成功");
                        getActivity().finish();
                    }
                });
                break;
            default:
                return;
        }
        addRequestTag(tag);
    }

    /**
     * Holds the pictures uploaded through addImageCallback, each with its server id;
     * deleteImageCallback removes entries and commitReplyComment serializes the list as it stands.
     */
    List<ItemPic> image_list = new ArrayList<ItemPic>();

    /**
     * Shrinks the picked file with BitmapUtil.getSmallImage and uploads the result. Every path
     * ends with callback.callback(imageItem), so AddImageFragment always gets its item back. After
     * a successful upload the item carries its URLs and is recorded in image_list; after a failure
     * or a null bitmap it has neither.
     */
    @Override
    public void addImageCallback(final AddImageFragment.ImageItem imageItem, final AddImageFragment.AfterCallback callback) {
        final Bitmap map = BitmapUtil.getSmallImage(imageItem.localPath);
        if (map != null) {
            ServiceApi.uploadEvalImage(0, null, map, new MhhReqCallback<ItemPic>(this, false) {
                @Override
                protected void onSuccess(ItemPic pic) {
                    imageItem.setUrl(pic.small_url, pic.big_url);
                    ItemPic added = new ItemPic(pic.big_url, pic.small_url);
                    added.id = pic.id;
                    image_list.add(added);
                    callback.callback(imageItem);
                    // The bitmap is recycled once the upload completes, in both the success and
                    // the failure handler; the isRecycled check avoids recycling it twice.
                    if (!map.isRecycled()) {
                        map.recycle();
                    }
                }

                @Override
                public void onFailure(ServiceException e) {
                    super.onFailure(e);
                    callback.callback(imageItem);
                    if (!map.isRecycled()) {
                        map.recycle();
                    }
                }
            });

        } else {
            ToastUtil.show(getActivity(), "网络不给力，请稍后再试！");
            callback.callback(imageItem);
        }
    }

    /**
     * Finds the first image_list entry whose small_url equals the item's smallUrl and asks the
     * server to delete it by id. The entry is removed and the callback fired whether the delete
     * succeeds or fails. An item with no matching entry, such as one whose upload failed, is
     * returned at once.
     */
    @Override
    public void deleteImageCallback(final AddImageFragment.ImageItem imageItem, final AddImageFragment.AfterCallback callback) {
        for (final ItemPic itempic : image_list) {
            if (itempic.small_url.equals(imageItem.smallUrl)) {
                ServiceApi.deleteImageById(itempic.id,new MhhReqCallback<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        image_list.remove(itempic);
                        callback.callback(imageItem);
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        super.onFailure(e);
                        image_list.remove(itempic);
                        callback.callback(imageItem);
                    }
                });
                // Returning right after the request is dispatched means the loop is never advanced
                // again, so removing itempic inside the request callback cannot disturb this
                // iteration; only the first match is deleted.
                return;
            }
        }
        callback.callback(imageItem);
    }

    @Override
    public void OnItemLongClickListener(AddImageFragment.ImageItem item, SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> mAdapter) {

    }

    @Override
    public int getAddImageResId() {
        return 0;
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.icon_default;
    }

    @Override
    public int getCloseSmallIconResId() {
        return R.drawable.icon_close;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getMaxImageCount() {
        return 5;
    }

    @Override
    public String getHint() {
        return null;
    }

    /**
     * Forwards picker results to the child AddImageFragment, which relies on initView having set
     * addImageFragment first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        addImageFragment.onActivityResult(requestCode,resultCode,data);
    }
}
