/*
 * Checks the typed reason, then picks one of three refusal requests by the partialRefund and cloud
 * arguments, with partialRefund winning when both are true, and finishes the activity once the
 * server accepts. Images are uploaded one by one as the AddImageFragment adds them, and only
 * successful uploads enter image_list, which is serialised to JSON with the app's Gson at submit
 * time. Deleting an image removes its entry by small URL. The order, game and book ids come from
 * mTrade or mTradeAccount, whichever is set.
 */
package com.quararex.mhh.business.flow.refund;

import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Seller's form for rejecting a refund of an account order (given as mTrade by the refund steps,
 * as mTradeAccount by the account and consignment ones): a reason of up to 200 characters and up
 * to 4 images, sent with sellerRefuseRefund, sellerRefusePartialRefund for a partial refund, or
 * sellerRefuseRefundForCloud for a consignment order.
 */
@EFragment(R.layout.fragment_refund_seller_fill_reject_reason_zhuangbei)
public class RefundSellerFillRejectReasonFragment extends BaseFragment implements AddImageFragment.Initialize {

    @ViewById
    TitleBar titleBar;
    @ViewById
    TemplateInputView reject_reason;
    @FragmentArg
    boolean partialRefund;
    @FragmentArg
    boolean cloud;

    /** The images whose upload succeeded, in upload order. */
    List<ItemPic> image_list = new ArrayList<>();

    @AfterViews
    void initView() {
        initTitleBar2(titleBar);
        reject_reason.setText("拒绝理由");
        reject_reason.setHint("请输入拒绝退款理由, 最多200字");
        reject_reason.setMaxLength(200);
    }

    /**
     * Prefers mTrade; one of mTrade or mTradeAccount must be non-null or this throws a
     * NullPointerException.
     */
    String orderId() {
        return mTrade != null ? mTrade.order_id : mTradeAccount.order_id;
    }

    @Click(R.id.confirm)
    void rejectRefund() {
        String value = reject_reason.getValue();
        if (StringUtil.isEmpty(value)) {
            App.showToast("请输入具体拒绝退款的理由！");
            return;
        } else if (value.length() > 200) {
            App.showToast("文字超长，最多输入200个汉字！");
            return;
        }
        MhhReqCallback<Object> done = new MhhReqCallback<Object>(this) {
            @Override
            protected void onSuccess(Object o) {
                App.showToast("已拒绝退款");
                getActivity().finish();
            }
        };
        // Serialised at tap time, so only uploads finished by then are sent; with no images this
        // is an empty JSON array.
        String images = App.getInstance().gson.toJson(image_list);
        if (partialRefund) {
            addRequestTag(ServiceApi.sellerRefusePartialRefund(0, "", orderId(), value, images, done));
        } else if (cloud) {
            addRequestTag(ServiceApi.sellerRefuseRefundForCloud(orderId(), value, images, done));
        } else {
            addRequestTag(ServiceApi.sellerRefuseRefund(orderId(), value, images, done));
        }
    }

    @Override
    public int getAddImageResId() {
        return 0;
    }

    @Override
    public int getCloseSmallIconResId() {
        return R.drawable.icon_close_image;
    }

    @Override
    public int getMaxImageCount() {
        return 4;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.icon_default;
    }

    @Override
    public void addImageCallback(final AddImageFragment.ImageItem item, final AddImageFragment.AfterCallback callback) {
        // Game and book ids follow the same mTrade-first rule as orderId().
        long gameId = mTrade != null ? mTrade.game_id : mTradeAccount.game_id;
        String bookId = mTrade != null ? mTrade.book_id : mTradeAccount.book_id;
        addRequestTag(ServiceApi.uploadRefundImage(gameId, bookId, BitmapUtil.getSmallImage(item.localPath),
                new MhhReqCallback<ItemPic>(this, false) {
                    @Override
                    protected void onSuccess(ItemPic itemPic) {
                        item.setUrl(itemPic.small_url, itemPic.big_url);
                        // Note the argument order, big URL then small URL; deleteImageCallback
                        // later matches on small_url.
                        image_list.add(new ItemPic(itemPic.big_url, itemPic.small_url));
                        callback.callback(item);
                    }
                }));
    }

    @Override
    public void OnItemLongClickListener(AddImageFragment.ImageItem item, SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> adapter) {
    }

    @Override
    public void deleteImageCallback(AddImageFragment.ImageItem item, AddImageFragment.AfterCallback callback) {
        for (ItemPic image : image_list) {
            if (image.small_url.equals(item.smallUrl)) {
                // Only the first entry with the same small URL is removed, and the break is
                // required: continuing the for-each after removing from the ArrayList would throw
                // ConcurrentModificationException.
                image_list.remove(image);
                break;
            }
        }
        // Called even when no entry matched, such as an image whose upload never succeeded, so the
        // picker can still drop the item.
        callback.callback(item);
    }
}
