/*
 * Runs the final step of listing goods: the seller fills template fields and pictures, then
 * confirms. initViews builds the template view and fills it either from the goods being edited or,
 * for a new listing, from a draft kept in SharedPreferences. For a new listing, that draft is
 * rewritten on every group field change. publish_btn validates the form and merges the show, head
 * and secret JSON with the template data. It then fetches the trade fee and shows a confirm
 * dialog; confirming calls publish, which chooses the service call by actionType and, on success,
 * opens the success page, deletes the drafts and finishes.
 */
package com.quararex.mhh.business.flow.sell.common;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.template.UITemplateWithGroup;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.CommonGoods;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_publish_equip)
public class FillPublishCommonFragment extends BaseFragment {
	/**
	 * actionType picks the title, where the initial values come from, and which service call
	 * publish makes.
	 */
	public static final int ACTION_TYPE_ONSHELF = 0;
	public static final int ACTION_TYPE_EDIT = 1;
	public static final int ACTION_TYPE_RESHELF = 2;

	@ViewById
	LinearLayout show_layout;
	@ViewById
	McTitleBarExt titleBar;
	private final int singleLinePicCount = 5;
	private final int maxPicCount = 10;

	@FragmentArg
	TemplateResponse templateResponse;
	@ViewById
	ProgressWithTextBar goods_progress;

	/**
	 * show, head and secret hold JSON objects of string pairs. publish_btn rewrites head so it
	 * also carries the template's upload data, the pictures and the completion value.
	 */
	@FragmentArg
	String show;
	@FragmentArg
	String secret;
	@FragmentArg
	String head;
	@FragmentArg
	int game_app_os;
	@FragmentArg
	long gameid;
	@FragmentArg
	String bookid;
	@FragmentArg
	int selectGameAppOs;
	@FragmentArg
	int channelId;
	@FragmentArg
	int areaId;
	@FragmentArg
	int groupId;
	@FragmentArg
	int actionType;
	@FragmentArg
	CommonGoods mCommonGoods;
	@FragmentArg
	CommonGoodsCfg commonGoodsCfg;
	@FragmentArg
	UserAccountInfo accountInfo;
	@FragmentArg
	TypeCondition type_condition;
	AddImageFragment addImageFragment;
	private UITemplateWithGroup templateWithGroup;
	/**
	 * Built by publish_btn and serialized to JSON when publish sends it.
	 */
	private Map<String, String> showValues;
	private String account;
	private String stock;
	private String price;
	private String title;
	private Gson gson = new Gson();
	public final static String PUBLISH = "publish";
	/**
	 * Static, so every instance shares it; initViews rebuilds it each time from the type name,
	 * "publish", gameid and the user's mid. For example, name "A", gameid 12 and mid 7 give
	 * "Apublish127", so each game and user keeps its own draft.
	 */
	public static String DRIFT_KEY;

	@AfterViews
	void initViews() {
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				((FillSellingCommonActivity) getActivity())
						.switchContent(((FillSellingCommonActivity) getActivity()).sellCommonFragment);
			}
		});
		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem menuItem) {
				publish_btn();
				return false;
			}
		});
		if (actionType == ACTION_TYPE_ONSHELF) {
			titleBar.setTitle("发布商品");
		} else {
			titleBar.setTitle("编辑商品");
		}
		addImageFragment = (AddImageFragment) getChildFragmentManager()
				.findFragmentById(R.id.addImageFragment);
		// When editing or reshelving, the goods' own picture list replaces the activity's list
		// before the image fragment is filled; for a new listing, the activity's current list is
		// used as is.
		if (actionType != ACTION_TYPE_ONSHELF && mCommonGoods.image_list != null) {
			((FillSellingCommonActivity) getActivity()).image_list = mCommonGoods.image_list;
		}
		initAddImageFragment(((FillSellingCommonActivity) getActivity()).image_list);
		DRIFT_KEY = type_condition.name + PUBLISH + gameid
				+ Session.UserInfo.mid;
		templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(
				getActivity()), templateResponse);
		templateWithGroup.createView(show_layout, "show");
		// Only a new listing saves its draft on each change; edits never touch the draft.
		templateWithGroup
				.setGroupFieldChangedListener(new GroupFieldChangedListener() {

					@Override
					public void onGroupFieldValueChanged(String groupKey,
							TemplateResponse.TemplateField changeField, String value) {
						if (actionType == ACTION_TYPE_ONSHELF) {
							saveDrift();
						}
					}
				});
		// Edit and reshelf take their values from the goods' p_values JSON and return early, so
		// the draft is never read for them.
		if (actionType != ACTION_TYPE_ONSHELF) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> head_value = new Gson().fromJson(
					mCommonGoods.p_values, type);
			setValues(head_value);
			return;
		}

		Map<String, String> drift = getDrift();
		if (drift != null) {
			setValues(drift);
		}
	}

	/**
	 * Overwrites the draft with the template's current upload data serialized as one JSON object.
	 */
	private void saveDrift() {
		Map<String, String> allUploadData = this.templateWithGroup
				.getAllUploadData();
		L.d("gson      " + DRIFT_KEY,
				App.getInstance().gson.toJson(allUploadData));
		SharedPreferencesUtil.setSharedPreferences(getActivity(), DRIFT_KEY,
				App.getInstance().gson.toJson(allUploadData));
	}

	private void setValues(Map<String, String> head_value) {
		this.templateWithGroup.setValues(head_value);
	}

	/**
	 * A missing or empty stored value yields an empty map. Either way, the map is passed through
	 * Session.loadPersonnalData with accountInfo, and that result is returned.
	 */
	private Map<String, String> getDrift() {
		String localDrift = SharedPreferencesUtil.getSharedPreferencesValue(
				getActivity(), DRIFT_KEY, "");
		L.d("gson get     " + DRIFT_KEY, localDrift);
		Map<String, String> drift;
		if (!StringUtil.isEmpty(localDrift)) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			drift = App.getInstance().gson.fromJson(localDrift, type);
			return Session.loadPersonnalData(drift, accountInfo);
		} else {
			drift = new HashMap<String, String>();
			return Session.loadPersonnalData(drift, accountInfo);
		}
	}

	void publish_btn() {
		// validate returns a fixed success text when every field passes; any other string is the
		// error shown by the toast in the else branch.
		String validate = templateWithGroup.validate();

		if (validate.equals("校验通过")) {
			final List<ItemPic> item_piclist = ((FillSellingCommonActivity) getActivity()).image_list;
			// At least one picture is required before anything is sent.
			if (item_piclist.size() == 0) {
				App.showToast("请添加图片");
				return;
			}

			// 数据整合
			showValues = templateWithGroup.getAllShowData();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> show_value = gson.fromJson(show, type);
			showValues.putAll(show_value);
			Map<String, String> uploadDatas = templateWithGroup
					.getAllUploadData();
			// Order matters here: head entries are overridden by template upload data, then
			// image_list and p_complete are added. The merged map becomes the new head string that
			// publish sends.
			Map<String, String> head_value = gson.fromJson(head, type);
			head_value.putAll(uploadDatas);
			head_value.put("image_list", gson.toJson(item_piclist));
			head_value.put("p_complete",
					String.valueOf(goods_progress.getProgress()));// 填写完成度
			head = gson.toJson(head_value);
			Map<String, String> secret_value = gson.fromJson(secret, type);
			// getValue yields null for a missing key, so title and stock may be null in the dialog
			// text.
			title = getValue("p_title", head_value);
			price = getValue("p_price", head_value);
			stock = getValue("ttl_qty", head_value);
			// An empty price falls back to "0" so the fee request and Float.valueOf below receive
			// a number.
			if (StringUtil.isEmpty(price)) {
				price = "0";
			}
			if (accountInfo != null) {
				account = accountInfo.show_name;
			}
			// A non-empty p_account in the secret data overrides the account's show_name.
			if (!StringUtil.isEmpty(getValue("p_account", secret_value))) {
				account = getValue("p_account", secret_value);
			}

			final String dialogTitle = "确认出售"
					.concat(commonGoodsCfg.goods_type_name);
			// The dialog is built only after the fee arrives, because its message includes the fee
			// t.s_fee.
			ServiceApi.getTradeFee(getActivity(), price, gameid
					+ "", commonGoodsCfg.goods_type,
					new MhhReqCallback<Fee>() {
						@Override
						protected void onSuccess(Fee t) {
							Spanned msg = null;
							// Without an account, the message uses the template that omits it and
							// formats the price with PriceFormator; otherwise the raw price string
							// is shown next to the account.
							if (StringUtil.isEmpty(account)) {
								msg = Html
										.fromHtml(String
												.format(
														getResources()
																.getString(
																		R.string.confirm_goods_sell_msg_amount_without_account),
														title,
														PriceFormator
																.format(Float
																		.valueOf(price)),
														stock, t.s_fee));
							} else {
								msg = Html
										.fromHtml(String
												.format(
														getResources()
																.getString(
																		R.string.confirm_goods_sell_msg_amount),
														title, account, price,
														stock, t.s_fee));
							}
							new PublicDialog(
									getActivity(),
									dialogTitle,
									"取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									},
									"确定",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// sdid stays null when no account info was passed.
											String sdid = null;
											if (accountInfo != null) {
												sdid = accountInfo.sdid;
											}
											publish(sdid);
										}
									}, msg, null).show();
						}
					});

		} else {
			App.showToast(validate);
		}

	}

	/**
	 * The three branches send identical arguments and share identical success handling; only the
	 * ServiceApi method differs. Any other actionType sends nothing.
	 */
	private void publish(String sdid) {
		switch (actionType) {
		case ACTION_TYPE_ONSHELF:
			ServiceApi.commonGoodsOnShelf(getActivity(), gameid,
					commonGoodsCfg.goods_type, selectGameAppOs, channelId,
					areaId, groupId, sdid, head, gson.toJson(showValues),
					secret, bookid, 0, commonGoodsCfg.trade_type,
					new MhhReqCallback<GoodsOnShelfResponse>(getActivity()) {
						@Override
						protected void onSuccess(GoodsOnShelfResponse result) {
							// 成功后跳转到上架成功页面
							FillSellingCommonSuccessFragment.go(getActivity(),
									result.book_id, accountInfo,
									actionType == ACTION_TYPE_ONSHELF,
									type_condition, commonGoodsCfg);
							// Drafts are removed only after a successful call. getActivity is
							// checked because the response can arrive after the fragment has left
							// its activity.
							removeDrift();
							if (getActivity() != null) {
								getActivity().finish();
							}
						}
					});
			break;
		case ACTION_TYPE_EDIT:
			ServiceApi.commonGoodsOnEdit(getActivity(), gameid,
					commonGoodsCfg.goods_type, selectGameAppOs, channelId,
					areaId, groupId, sdid, head, gson.toJson(showValues),
					secret, bookid, 0, commonGoodsCfg.trade_type,
					new MhhReqCallback<GoodsOnShelfResponse>(getActivity()) {
						@Override
						protected void onSuccess(GoodsOnShelfResponse result) {
							// 成功后跳转到上架成功页面
							FillSellingCommonSuccessFragment.go(getActivity(),
									result.book_id, accountInfo,
									actionType == ACTION_TYPE_ONSHELF,
									type_condition, commonGoodsCfg);
							removeDrift();
							if (getActivity() != null) {
								getActivity().finish();
							}
						}
					});
			break;
		case ACTION_TYPE_RESHELF:
			ServiceApi.commonGoodsOnReshelf(getActivity(), gameid,
					commonGoodsCfg.goods_type, selectGameAppOs, channelId,
					areaId, groupId, sdid, head, gson.toJson(showValues),
					secret, bookid, 0, commonGoodsCfg.trade_type,
					new MhhReqCallback<GoodsOnShelfResponse>(getActivity()) {
						@Override
						protected void onSuccess(GoodsOnShelfResponse result) {
							// 成功后跳转到上架成功页面
							FillSellingCommonSuccessFragment.go(getActivity(),
									result.book_id, accountInfo,
									actionType == ACTION_TYPE_ONSHELF,
									type_condition, commonGoodsCfg);
							removeDrift();
							if (getActivity() != null) {
								getActivity().finish();
							}
						}
					});
			break;
		}
	}

	/**
	 * Scans the key set for an equal key and returns its value. It returns null for an empty key,
	 * a null map or a key that is not present.
	 */
	private String getValue(String key, Map<String, String> map) {
		if (StringUtil.isEmpty(key) || map == null) {
			return null;
		}
		Set<String> keySet = map.keySet();
		for (String k : keySet) {
			if (key.equals(k)) {
				return map.get(k);
			}
		}
		return null;
	}

	/**
	 * Deletes both this step's draft and the one kept under FillSellingCommonFragment.DRIFT_KEY,
	 * so the next listing starts with no saved values.
	 */
	private void removeDrift() {
		SharedPreferencesUtil.removeSharedPreferences(getActivity(),
				FillSellingCommonFragment.DRIFT_KEY);
		SharedPreferencesUtil.removeSharedPreferences(getActivity(), DRIFT_KEY);
	}

	/**
	 * A null or empty list leaves the image fragment as it was. Otherwise, each ItemPic becomes an
	 * ImageItem carrying its small_url and url, and all of them are added in one call.
	 */
	private void initAddImageFragment(List<ItemPic> item_piclist) {
		if (item_piclist == null) {
			return;
		}
		if (item_piclist.size() < 1) {
			return;
		}
		List<AddImageFragment.ImageItem> list = new ArrayList<AddImageFragment.ImageItem>(
				item_piclist.size());
		for (ItemPic itemPic : item_piclist) {
			AddImageFragment.ImageItem imageItem = new AddImageFragment.ImageItem();
			imageItem.setUrl(itemPic.small_url, itemPic.url);
			list.add(imageItem);
		}
		addImageFragment.addImage(list);
	}

	/**
	 * Hands every activity result on to the image fragment; results that arrive before initViews
	 * has found it are dropped.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (addImageFragment != null) {
			addImageFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * templateResponse is read only in initViews when the view is built, so replacing it later has
	 * no effect on the form. head and secret are read when publish_btn runs.
	 */
	public void setData(TemplateResponse templateResponse, String head,
			String secret) {
		this.templateResponse = templateResponse;
		this.head = head;
		this.secret = secret;
	}

}
