/*
 * Collects a buyer's refund request for mTradeAccount and sends it to the server. After the views
 * are bound, initView fills the refund-type selector with fixed entries, sets up the amount field,
 * and loads reason options from the server keyed by the chosen type; changing the type reloads the
 * reasons. The current choices are kept in refund_type_id, refund_reason_id and
 * refund_seller_credit. Images added through the child AddImageFragment are uploaded right away
 * and tracked in image_list. okClicked checks the form, picks a prompt from those fields, and
 * sends the request only after the buyer confirms in a dialog.
 */
package com.quararex.mhh.business.flow.refund;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.BitmapUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.TradeStatusFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.common.util.EmojiFilter;
import com.quararex.mhh.common.widget.WarningBar;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.RefundReasonResponse;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_buyer_check_refund)
public class BuyerApplyRefundFragment extends BaseFragment implements AddImageFragment.Initialize {
	/**
	 * Compared both with Extra_Partial_Refund and with refund_type_id, where 0 is the return-goods
	 * type entry built in initSelectTypeTemplate.
	 */
	public final static int ONLY_SUPPORT_TOTAL_REFUND = 0;
	public final static int SUPPORT_PARTIAL_REFUND = 1;
	/**
	 * SELF_REFUND and NOT_SELF_REFUND are values of isSelfCheckMode; they share numbers with the
	 * refund-mode constants but belong to a separate scale.
	 */
	public final static int SELF_REFUND = 1;
	public final static int NOT_SELF_REFUND = 0;
	public final static String TAG = BuyerApplyRefundFragment.class.getSimpleName();

	/**
	 * Refund mode for this order: ONLY_SUPPORT_TOTAL_REFUND locks the type selector and the
	 * amount, while SUPPORT_PARTIAL_REFUND lets the buyer choose. The initialiser gives
	 * SUPPORT_PARTIAL_REFUND.
	 */
	@FragmentArg
	int Extra_Partial_Refund = SUPPORT_PARTIAL_REFUND;

	@ViewById
	McTitleBarExt titleBar;

	@ViewById
	WarningBar warningBar;

	@ViewById
	TemplateSelectorView select_type; //退款类型

	@ViewById
	TemplateSelectorView select_reason; //退款原因

	@ViewById
	EditText refund_value;

	@ViewById
	EditText etReason;

	/**
	 * Compared with SELF_REFUND and NOT_SELF_REFUND to choose the confirmation prompt; as an int
	 * it starts at 0, the NOT_SELF_REFUND value.
	 */
	@FragmentArg
	int isSelfCheckMode;// 是否是退款验证模式

    AddImageFragment addImageFragment;

	@StringRes
	String apply_refund_tips;

	@StringRes(R.string.buyer_apply_refund_msg)
	String buyerApplyRefundMsg;//买家申请全额退款

	@StringRes(R.string.buyer_apply_partial_refund_msg)
	String buyerApplyPartialRefundMsg;//买家申请部分退款

	@StringRes(R.string.buyer_apply_selfRefund_msg)
	String buyerApplyPartialSelfRefundMsg;//买家申请自验证部分退款

	@StringRes(R.string.buyer_apply_not_selfRefund_msg)
	String buyerApplySelfRefundMsg;//买家申请自验证全额退款

	/**
	 * Value of the selected type entry; -1 until initSelectTypeTemplate selects the first entry,
	 * then 0 for return goods or 1 for refund without return.
	 */
	int refund_type_id = -1;


	/**
	 * s_sub_credit_info of the selected reason, filled into the whole-refund prompts.
	 */
	int refund_seller_credit;

	@Click(R.id.btnOK)
	void okClicked() {
		String refundHintMsg = "退款原因："+select_reason.getValue().toString()+", 退款说明："+etReason.getText().toString();
		final String refund_reason = select_reason.getValue().toString();
		final String refund_remark = etReason.getText().toString();
		String errorMsg = "";
		// Checks run in order and only the first failure is shown by the toast at the end; the
		// reason id stays -1 until the server's reason list has loaded, so an earlier submit is
		// refused.
		if (StringUtil.isEmpty(etReason.getText().toString())) {
			errorMsg = "请输入具体申请退款的原因！";
		} else if (etReason.getText().length() > 200) {
			errorMsg = "文字超长，最多输入200个汉字！";
		} else if (refund_reason_id == -1) {
			errorMsg = "请选择退款原因！";
		} else {
			final String refundValue = refund_value.getText().toString();
			// Both amounts are parsed with 0 as the fallback, and the entered amount must not
			// exceed the order's total_price; e.g. total "50.00" with input "60.5" is refused, and
			// an empty field is refused too.
			if (StringUtil.str2Float(refundValue,0) > StringUtil.str2Float(mTradeAccount.total_price,0) ||
					TextUtils.isEmpty(refundValue)) {
				errorMsg = "请输入正确的退款金额！";
                App.showToast(errorMsg);
                return;
			}

			// Uploaded pictures are sent as one JSON string; with no pictures, imageJson keeps its
			// current value, which starts empty.
			if(image_list!=null&&image_list.size()>0){
				Gson gson = new Gson();
				imageJson = gson.toJson(image_list);
			}

			String promptMsg = "";
			// In total-only mode the prompt depends on isSelfCheckMode alone. Otherwise type 0
			// uses buyerApplyPartialSelfRefundMsg when self-checking or the credit-formatted
			// buyerApplyRefundMsg when not, and every other case uses buyerApplyPartialRefundMsg;
			// e.g. mode 1 with type 1 gives buyerApplyPartialRefundMsg.
			if (Extra_Partial_Refund == ONLY_SUPPORT_TOTAL_REFUND) {
				if(isSelfCheckMode==SELF_REFUND){
					promptMsg = buyerApplySelfRefundMsg;
				}else {
					// The seller credit goes into the string resource as text, e.g. 5 becomes "5".
					promptMsg = String.format(buyerApplyRefundMsg, String.valueOf(refund_seller_credit));
				}
			} else if (refund_type_id == ONLY_SUPPORT_TOTAL_REFUND && isSelfCheckMode == SELF_REFUND) {
				promptMsg = buyerApplyPartialSelfRefundMsg;
			} else if (refund_type_id == ONLY_SUPPORT_TOTAL_REFUND && isSelfCheckMode == NOT_SELF_REFUND) {
				promptMsg = String.format(buyerApplyRefundMsg, String.valueOf(refund_seller_credit));
			} else {
				promptMsg = buyerApplyPartialRefundMsg;
			}
            // Nothing is sent until btn_confirm is pressed; the dialog shows the reason value and
            // the chosen prompt.
            OptionDialog.build(getActivity(), R.layout.dialog_buyer_apply_refund)
                    .text(R.id.title_refund_reason,select_reason.getValue().toString())
                    .text(R.id.prompt, promptMsg)
                    .onClickListener(R.id.btn_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // refundValue, refund_reason and refund_remark are final locals fixed
                            // when okClicked ran, while the type id, reason id and imageJson are
                            // fields read when confirm is pressed. On success the screen moves to
                            // the order's status page.
                            String requestTag = ServiceApi.buyerRefundPartialApply(0, "", mTradeAccount.order_id,refund_type_id,refund_reason_id, refund_reason, refundValue,refund_remark,imageJson, new MhhReqCallback<Object>(getActivity()) {
                                @Override
                                protected void onSuccess(Object result) {
                                    TradeStatusFragment.go(getActivity(), mTradeAccount.order_id, new DefaultSampleCallback());
                                }
                            });
                            // Registers the request tag through addRequestTag, as the reason-list
                            // request also does.
                            addRequestTag(requestTag);
                        }
                    })
                    .onClickListener(R.id.btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
            // Returning here skips the toast below, since errorMsg is still empty on this path.
            return;
		}
        App.showToast(errorMsg);
	}

	/**
	 * Parsed from the selected reason's no string; -1 until the reason list loads.
	 */
	int refund_reason_id = -1;
	/**
	 * Reason options for the selector; null until the first reason response arrives.
	 */
	List<TemplateResponse.TemplateField> reasonList;

	/**
	 * Pictures uploaded so far, in upload order; addImageCallback appends to it and
	 * deleteImageCallback removes from it.
	 */
	List<ItemPic> image_list = new ArrayList<ItemPic>();
	String imageJson = "";
	String refund_type_reason;

	@AfterViews
	void initView() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
                getActivity().finish();
			}
		});

		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				// The menu button opens customer service for mTradeAccount.
				ServiceChatApi.openCustomService(getActivity(), mTradeAccount);
				return true;
			}
		});

		// Emoji are filtered out of the explanation, whose length okClicked caps at 200.
		etReason.setFilters(new InputFilter[]{new EmojiFilter()});

		select_type.setTitle("退款类型");
		select_reason.setText("退款原因");
		// Must run before the amount setup below, because it sets refund_type_id, which that setup
		// reads.
		initSelectTypeTemplate(); //退款类型

		initRefundTypeView();

        addImageFragment = (AddImageFragment) getChildFragmentManager().findFragmentById(R.id.addImageFragment);

        // The whole-refund cases prefill the order price and lock the field; at this point
        // refund_type_id already holds the first type entry, 0.
        if(Extra_Partial_Refund==ONLY_SUPPORT_TOTAL_REFUND||refund_type_id==ONLY_SUPPORT_TOTAL_REFUND){
			refund_value.setText(mTradeAccount.price);
			refund_value.setEnabled(false);
		} else {
			refund_value.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Keeps at most two digits after the first dot: in "12.345" the dot is at 2,
					// and 2+3=5 < 6, so the text becomes "12.34" and the cursor moves to the end.
					// setText fires this method again, but then 5 < 5 fails and it stops.
					String temp = s.toString();

					if (temp.contains(".")) {
						int pos = temp.indexOf(".");
						if (pos + 3 < temp.length()) {
							temp = temp.substring(0, pos + 3);
							refund_value.setText(temp);
							refund_value.setSelection(temp.length());
						}
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		// The reason-list key matches the amount setup: whole-refund cases ask for refund_reason,
		// the partial case for partial_refund_reason.
		refund_type_reason = Extra_Partial_Refund==ONLY_SUPPORT_TOTAL_REFUND||refund_type_id==ONLY_SUPPORT_TOTAL_REFUND?"refund_reason":"partial_refund_reason";
		initRefundReasonView(refund_type_reason);
    }

	private void initRefundReasonView(final String refund_type_reason){
		String requestTag = ServiceApi.getRefundReasonListAccount(refund_type_reason,new MhhReqCallback<List<RefundReasonResponse>>(getActivity()) {
			@Override
			protected void onSuccess(final List<RefundReasonResponse> refundReasonResponseList) {
				// The first reason is selected and its no and seller credit become the current
				// values, so the list must hold at least one entry.
				reasonList = initTemplate(refundReasonResponseList);
				select_reason.setValues(reasonList);
				select_reason.setValue(reasonList.get(0).id);
				refund_reason_id = Integer.valueOf(refundReasonResponseList.get(0).no);
				refund_seller_credit = refundReasonResponseList.get(0).s_sub_credit_info;
				select_reason.setValueChangedListener(
						new com.quararex.mcommon.template.listener.ValueChangedListener() {
							@Override
							public void onValueChanged(ITemplateView templateView, String newValue, String oldValue) {
								// The new value is the chosen entry's no; the loop finds the entry
								// with that no to copy its seller credit, and if nos repeat the
								// last match wins.
								refund_reason_id = Integer.valueOf(newValue);
								for(RefundReasonResponse response : refundReasonResponseList){
									if(response.no.equals(newValue)){
										refund_seller_credit = response.s_sub_credit_info;
									}
								}
							}
						}
				);
			}
		});
		addRequestTag(requestTag);
	}


	/**
	 * Shows the tip text, then locks the type selector in total-only mode and unlocks it in
	 * partial mode; any other mode leaves the selector as it is.
	 */
	private void initRefundTypeView() {
		warningBar.setText(apply_refund_tips);
		if(Extra_Partial_Refund==ONLY_SUPPORT_TOTAL_REFUND){
			select_type.setViewEnabled(select_type,false);
		}else if(Extra_Partial_Refund==SUPPORT_PARTIAL_REFUND){
			select_type.setViewEnabled(select_type,true);
		}else{
			return;
		}
	}

	/**
	 * 退款类型选项
	 */
	List<TemplateResponse.TemplateField> typeList = new ArrayList<TemplateResponse.TemplateField>();

	/**
	 * Builds the two fixed type entries locally, and order ids containing "MPO" get only the
	 * return-goods entry. typeList is appended to, so each call adds its entries again.
	 */
	private void initSelectTypeTemplate() {
		L.d("dev--", mTradeAccount.order_id);
		List<RefundReasonResponse> list = new ArrayList<RefundReasonResponse>();
		RefundReasonResponse allRefund = new RefundReasonResponse();
		allRefund.no = "0";
		allRefund.question = "我要退货";
		allRefund.b_sub_credit_info = 0;
		allRefund.s_sub_credit_info = 5;

		RefundReasonResponse someRefund = new RefundReasonResponse();
		someRefund.no = "1";
		someRefund.question = "我要退款(不退货)";
		someRefund.b_sub_credit_info = 0;
		someRefund.s_sub_credit_info = 5;
		list.add(allRefund);
		if(!mTradeAccount.order_id.contains("MPO"))
			list.add(someRefund);
		for (RefundReasonResponse temp : list) {
			TemplateResponse.TemplateField field = new TemplateResponse.TemplateField(
					temp.no, temp.question, "text", null);
			typeList.add(field);
		}
		select_type.setValues(typeList);
		select_type.setValue(typeList.get(0).id);
		refund_type_id = Integer.valueOf(list.get(0).no);

		select_type.setValueChangedListener(
				new com.quararex.mcommon.template.listener.ValueChangedListener() {
					@Override
					public void onValueChanged(ITemplateView templateView, String newValue, String oldValue) {
						refund_type_id = Integer.valueOf(newValue);
						// Switching to 0 restores the locked price. Any other type clears the
						// field, unlocks it and attaches the same two-decimal watcher as initView.
						// Either way the reasons are reloaded for the new type, which resets the
						// reason selection to the first entry.
						if(refund_type_id==0){
							refund_value.setText(mTradeAccount.price);
							refund_value.setEnabled(false);
							refund_type_reason = "refund_reason";
						}else{
							refund_value.setText("");
							refund_value.setHint("请输入退款金额");
							refund_value.setEnabled(true);
							refund_value.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
								}

								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									String temp = s.toString();

									if (temp.contains(".")) {
										int pos = temp.indexOf(".");
										if (pos + 3 < temp.length()) {
											temp = temp.substring(0, pos + 3);
											refund_value.setText(temp);
											refund_value.setSelection(temp.length());
										}
									}
								}

								@Override
								public void afterTextChanged(Editable s) {
								}
							});
							refund_type_reason = "partial_refund_reason";
						}
						initRefundReasonView(refund_type_reason);
					}
				}
		);
	}

	private List<TemplateResponse.TemplateField> initTemplate(List<RefundReasonResponse> serverReasonList) {

		// A null response yields null; otherwise each reason becomes a text field whose id is its
		// no and whose label is its question, in server order.
		if (serverReasonList == null) {
			return null;
		}
		List<TemplateResponse.TemplateField> fields = new ArrayList<TemplateResponse.TemplateField>();
		for (RefundReasonResponse temp : serverReasonList) {
			TemplateResponse.TemplateField field = new TemplateResponse.TemplateField(
					temp.no, temp.question, "text", null);
			fields.add(field);
		}
		return fields;

	}

	@Click(R.id.select_type)
	void select_type() {
		if (typeList != null) {
			select_type.showSelectDialog(typeList);
		}
	}

	@Click
	void select_reason() {
		// Before the reasons load, the click does nothing.
		if (reasonList != null) {
			select_reason.showSelectDialog(reasonList);
		}
	}

	@Override
	public void addImageCallback(final AddImageFragment.ImageItem item, final AddImageFragment.AfterCallback callback) {

        //图片压缩
        String localPath = item.localPath;
        // Shrinks the picked file before upload; a null bitmap is handled as a failure with a
        // toast.
        final Bitmap bitmap = BitmapUtil.getSmallImage(localPath);

        if (bitmap != null) {
			// Each path calls callback.callback once so the image grid can finish the item, and
			// the bitmap is recycled once the upload answers, whether it succeeded or failed. On
			// failure the item gets no url and is not added to image_list.
			ServiceApi.uploadRefundImage(mTradeAccount.game_id, mTradeAccount.book_id, bitmap,
					new MhhReqCallback<ItemPic>(this,false) {
						@Override
						protected void onSuccess(ItemPic result) {
							item.setUrl(result.small_url, result.big_url);
							image_list.add(new ItemPic(result.id,result.big_url,result.small_url));
							callback.callback(item);
							if(!bitmap.isRecycled()){
								bitmap.recycle();
							}
						}
						@Override
						public void onFailure(ServiceException e) {
							super.onFailure(e);
							callback.callback(item);
							if(!bitmap.isRecycled()){
								bitmap.recycle();
							}
						}
					});
		} else {
			ToastUtil.show(getActivity(), "网络不给力，请稍后再试！");
			callback.callback(item);
		}
	}

	@Override
	public void deleteImageCallback(final AddImageFragment.ImageItem item, final AddImageFragment.AfterCallback callback) {
		// Only the first entry with a matching small_url is deleted.
		for(final ItemPic itempic : image_list){
			// The local entry is removed whether the server delete succeeds or fails, and the loop
			// returns right after starting the request. With no match, the callback runs at once.
			if(itempic.small_url.equals(item.smallUrl)){
				ServiceApi.deleteImageById(itempic.id,new MhhReqCallback<Object>() {
					@Override
					protected void onSuccess(Object o) {
						image_list.remove(itempic);
						callback.callback(item);
					}
					@Override
					public void onFailure(ServiceException e) {
						super.onFailure(e);
						image_list.remove(itempic);
						callback.callback(item);
					}
				});
				return;
			}
		}
		callback.callback(item);
	}

	@Override
	public int getBackgroundColor() {
		return 0;
	}

	@Override
	public String getHint() {
		return null;
	}

	@Override
	public int getAddImageResId() {
		return 0;
	}

	@Override
	public int getCloseSmallIconResId() {
		return R.drawable.icon_close;
	}

	@Override
	public int getPlaceholderResId() {
		return R.drawable.icon_default;
	}

	@Override
	public int getMaxImageCount() {
		// At most four pictures can be attached.
		return 4;
	}

	@Override
	public void OnItemLongClickListener(AddImageFragment.ImageItem item, SimpleArrayAdapter<AddImageFragment.ImageItem, AddImageFragment.ImageItemView> adapter) {
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the child AddImageFragment found in initView.
        addImageFragment.onActivityResult(requestCode,resultCode,data);
    }
}
