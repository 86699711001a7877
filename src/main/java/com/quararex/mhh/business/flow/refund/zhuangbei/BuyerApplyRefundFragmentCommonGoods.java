/*
 * Validates the typed reason, sends it with the uploaded images through requestRefund, and on
 * success opens the trade-status screen for orderId through ZbTradeStatusFragment.go.
 * requestRefund is the one hook the equipment subclass overrides; everything else, including the
 * image handling, is shared. Images are uploaded as AddImageFragment adds them, using the gameId
 * and bookId arguments, and only successful uploads are kept in image_list, which is passed on as
 * a list rather than as JSON. Deleting an image removes its entry by small URL.
 */
package com.quararex.mhh.business.flow.refund.zhuangbei;

import android.view.View;

import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.ZbTradeStatusFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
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
 * Buyer-side form for asking a refund of a common-goods order, on the layout and limits of the seller's
 * reject form: a reason of up to 200 characters and up to 4 images. Equipment orders take the same form
 * with their own refund call (BuyerApplyRefundFragmentZhuangBei).
 */
@EFragment(R.layout.fragment_refund_seller_fill_reject_reason_zhuangbei)
public class BuyerApplyRefundFragmentCommonGoods extends BaseFragment implements AddImageFragment.Initialize {

    @ViewById
    TitleBar titleBar;
    @ViewById
    TemplateInputView reject_reason;
    /** The order's id, game and goods (the trade's order_id, s_game_id and book_id). */
    @FragmentArg
    String orderId;
    @FragmentArg
    int gameId;
    @FragmentArg
    String bookId;

    /**
     * Holds only images whose upload succeeded, in upload order; this list is what gets sent with
     * the refund request.
     */
    List<ItemPic> image_list = new ArrayList<>();

    /**
     * Sets the title bar's left button to finish the host activity; the title text is set
     * separately in initView.
     */
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @AfterViews
    void initView() {
        initTitleBar(titleBar);
        titleBar.setTitle("申请退款");
        reject_reason.setText("退款原因");
        reject_reason.setHint("请输入申请退款理由, 最多200字");
        reject_reason.setMaxLength(200);
    }

    @Click(R.id.confirm)
    void applyRefund() {
        String value = reject_reason.getValue();
        if (StringUtil.isEmpty(value)) {
            App.showToast("请输入具体申请退款的原因！");
            return;
        } else if (value.length() > 200) {
            App.showToast("文字超长，最多输入200个汉字！");
            return;
        }

        // Registers whichever request the class issues; on success the screen moves on to the
        // trade status instead of closing.
        addRequestTag(requestRefund(value, new MhhReqCallback<Object>(this) {
            @Override
            protected void onSuccess(Object o) {
                ZbTradeStatusFragment.go(getActivity(), orderId, new DefaultSampleCallback());
            }
        }));
    }

    /** Sends the refund request with the reason and the uploaded images; returns its tag. */
    String requestRefund(String value, MhhReqCallback<Object> callback) {
        // The reason goes in two argument positions and the images as the ItemPic list itself; the
        // equipment subclass keeps this argument layout for buyerRefundZhuangBei.
        return ServiceApi.buyerRefundCommonGoods(getActivity(), orderId, value, value, image_list, 0, callback);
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
        // Uses the gameId and bookId arguments rather than a trade object, so both must be
        // supplied when the fragment is opened.
        addRequestTag(ServiceApi.uploadRefundImage(gameId, bookId, BitmapUtil.getSmallImage(item.localPath),
                new MhhReqCallback<ItemPic>(this, false) {
                    @Override
                    protected void onSuccess(ItemPic itemPic) {
                        item.setUrl(itemPic.small_url, itemPic.big_url);
                        image_list.add(new ItemPic(itemPic.big_url, itemPic.small_url));
                        callback.callback(item);
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        super.onFailure(e);
                    }
                }));
    }

    @Override
    public void OnItemLongClickListener(AddImageFragment.ImageItem item, SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> adapter) {

    }

    @Override
    public void deleteImageCallback(AddImageFragment.ImageItem item, AddImageFragment.AfterCallback callback) {
        // Removes only the first ItemPic whose small URL equals the item's; breaking right after
        // remove keeps the for-each from throwing ConcurrentModificationException.
        for (ItemPic image : image_list) {
            if (image.small_url.equals(item.smallUrl)) {
                image_list.remove(image);
                break;
            }
        }
        // Runs whether or not a match was found, so an image whose upload failed or is still
        // pending can still be removed from the picker.
        callback.callback(item);
    }
}
