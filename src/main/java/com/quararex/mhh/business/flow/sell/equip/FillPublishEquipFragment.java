/*
 * Lets a seller fill in a template-driven form for an equipment listing, attach pictures and
 * submit it for sale. initViews builds the form into show_layout from templateResponse. When
 * mZhuangBei.state is nonzero, it pre-fills the form from mZhuangBei's p_values; when state is 0,
 * it restores a JSON draft from shared preferences under DRIFT_KEY and re-saves that draft on each
 * field change. publish_btn validates the form and merges the template data into the head and show
 * JSON. It then fetches the trade fee, shows a confirmation dialog and, on confirm, calls
 * goodsOnShelf. A successful response opens the next screen, deletes the drafts and finishes the
 * host FillSellingEquipActivity, whose image_list the fragment reads and replaces.
 */
package com.quararex.mhh.business.flow.sell.equip;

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
import com.quararex.mhh.business.flow.sell.GoodsCheckingFragment_;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.util.CommUtil;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.Fee;
import com.quararex.mhh.model.GoodsOnShelfResponse;
import com.quararex.mhh.model.ItemPic;
import com.quararex.mhh.model.UserAccountInfo;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_publish_equip)
public class FillPublishEquipFragment extends BaseFragment {

	@ViewById
	LinearLayout show_layout;

	@ViewById
	McTitleBarExt titleBar;

	@ViewById
	ProgressWithTextBar goods_progress;

	AddImageFragment addImageFragment;

	final private int singleLinePicCount = 5;
	final private int maxPicCount = 10;

	/**
	 * Built in publish_btn from the template's show data plus the show argument, and sent as JSON
	 * when the item is put on shelf.
	 */
	private Map<String, String> showValues;

	@FragmentArg
	TemplateResponse templateResponse;

	@FragmentArg
	String head;

	@FragmentArg
	String show;

	@FragmentArg
	String secret;

	@FragmentArg
	long gameid;

	@FragmentArg
	TypeCondition type_condition;

	@FragmentArg
	int selectGameAppOs;

	@FragmentArg
	int areaId;

	@FragmentArg
	int groupId;

	@FragmentArg
	int game_app_os;

	@FragmentArg
	int channelId;

	@FragmentArg
	UserAccountInfo accountInfo;

	@FragmentArg
	String bookid;

	// 发布类型 直接发布或者编辑发布
	@FragmentArg
	int actionType;

	/**
	 * Its state picks the mode: 0 enables draft saving and restoring, while any other value
	 * pre-fills the form from its p_values and image_list.
	 */
	@FragmentArg
	ZhuangBei mZhuangBei;

	public static final String PUBLISH = "publish";

	/**
	 * Static, so the key from the most recently initialised instance is the one saveDrift,
	 * getDrift and removeDrift use. Its parts (type name + "publish" + gameid + user mid) keep
	 * drafts apart per type, game and user.
	 */
	public static String DRIFT_KEY;
	private UITemplateWithGroup templateWithGroup;
	/**
	 * Parses and re-serialises the head, show and secret JSON strings in publish_btn.
	 */
	private Gson gson = new Gson();

	/**
	 * These three fields are set in publish_btn and read later by the asynchronous fee callbacks
	 * to format the confirmation text.
	 */
	private String title;
	private String price;
	private String account;

	@SuppressWarnings({ "unchecked", "serial" })
	@AfterViews
	void initViews() {


		// Back does not pop a back stack; it swaps the host activity to its sellEquipFragment.
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				((FillSellingEquipActivity) getActivity())
						.switchContent(((FillSellingEquipActivity) getActivity()).sellEquipFragment);
			}
		});

		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				// The fast-click guard keeps a double tap from running publish_btn twice, which
				// would start two fee requests and two dialogs.
				if (!CommUtil.isFastClick()) {
					publish_btn();
				}
				return false;
			}
		});

		titleBar.setTitle(actionType == FillSellingEquipFragment.ACTION_TYPE_ONSHELF ? "发布商品" : "编辑商品");
		addImageFragment = (AddImageFragment) getChildFragmentManager().findFragmentById(R.id.addImageFragment);

		// Must follow the findFragmentById lookup, since initAddImageFragment writes into
		// addImageFragment.
		initAddImageFragment(((FillSellingEquipActivity) getActivity()).image_list);

		// Set before the listener is registered and before getDrift runs, because both read
		// DRIFT_KEY.
		DRIFT_KEY = type_condition.name + PUBLISH + gameid + Session.UserInfo.mid;

		templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), templateResponse);
		templateWithGroup.createView(show_layout, "show");
		templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
			@Override
			public void onGroupFieldValueChanged(String name, TemplateResponse.TemplateField field, String value) {
				if (mZhuangBei.state == 0) {
					saveDrift();
				}
			}
		});

		// In this branch the form values are applied only when the listing's game_operator_id
		// matches channelId; otherwise the form stays empty.
		if (mZhuangBei.state != 0) {
			((FillSellingEquipActivity) getActivity()).image_list = mZhuangBei.image_list;

			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();

			Map<String, String> values = gson.fromJson(mZhuangBei.p_values, type);

			if (mZhuangBei.game_operator_id == channelId) {
				setValues(values);
			}
		} else {
			// The restored draft has already been passed through Session.loadPersonnalData with
			// accountInfo.
			Map<String, String> map = getDrift();
			if (map != null) {
				setValues(map);
			}

		}
	}

	/**
	 * Overwrites any earlier draft with the full current upload data as a JSON object.
	 */
	private void saveDrift() {
		Map<String, String> values = templateWithGroup.getAllUploadData();
		L.d("gson      " + DRIFT_KEY, App.getInstance().gson.toJson(values));
		SharedPreferencesUtil.setSharedPreferences(getActivity(), DRIFT_KEY,
				App.getInstance().gson.toJson(values));
	}

	private void setValues(Map<String, String> map) {
		templateWithGroup.setValues(map);
	}

	/**
	 * An empty stored string means no draft, so an empty HashMap is used; both branches are passed
	 * through Session.loadPersonnalData.
	 */
	private Map<String, String> getDrift() {

		String localJson = SharedPreferencesUtil.getSharedPreferencesValue(getActivity(), DRIFT_KEY, "");
		L.d("gson get     " + DRIFT_KEY, localJson);
		Map<String, String> map;
		if (!StringUtil.isEmpty(localJson)) {
			Type type = new TypeToken<Map<String, String>>() {
			}.getType();
			map = (Map<String, String>) App.getInstance().gson.fromJson(localJson, type);
			map = Session.loadPersonnalData(map, accountInfo);
		} else {
			map = new HashMap<String, String>();
			map = Session.loadPersonnalData(map, accountInfo);
		}
		return map;
	}

	@SuppressWarnings("serial")
	void publish_btn() {
		// validate returns the literal "校验通过" on success; any other string is an error message,
		// shown as a toast in the else branch.
		String result = templateWithGroup.validate();
		if (result.equals("校验通过")) {
			// At least one picture in the activity's image_list is required before anything is
			// sent.
			if (((FillSellingEquipActivity) getActivity()).image_list.size() == 0) {
				App.showToast("请添加图片");
				return;
			}
			showValues = templateWithGroup.getAllShowData();
			Type showType = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> showMap = gson.fromJson(show, showType);
			// putAll lets entries from the show argument overwrite template entries that have the
			// same key.
			showValues.putAll(showMap);

			Map<String, String> map = templateWithGroup.getAllUploadData();
			Type headType = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> headMap = gson.fromJson(head, headType);

			// Form upload values overwrite same-key entries from head, and p_complete records the
			// progress bar value. The merged JSON replaces the head field, so a later publish
			// merges into this result.
			headMap.putAll(map);

			headMap.put("p_complete", String.valueOf(goods_progress.getProgress()));
			head = gson.toJson(headMap);

			Type seceretType = new TypeToken<Map<String, String>>() {
			}.getType();
			// secret is parsed only to read p_account; the secret string itself is sent unchanged.
			Map<String, String> secretMap = gson.fromJson(secret, seceretType);

			title = getValue("p_title", headMap);
			price = getValue("p_price", headMap);
			// A missing or empty p_price becomes "0", so the later Float.valueOf(price) call gets
			// a number.
			if (StringUtil.isEmpty(price)) {
				price = "0";
			}
			// account defaults to accountInfo.show_name, and a non-empty p_account from secret
			// overrides it.
			account = accountInfo.show_name;
			if (!StringUtil.isEmpty(getValue("p_account", secretMap))) {
				account = getValue("p_account", secretMap);
			}

			// The two branches differ only in the confirmation text. With an empty account the
			// message uses confirm_goods_edit_sell_msg (title, price, fee); otherwise it uses
			// confirm_goods_sell_msg (title, account, price, fee).
			if (StringUtil.isEmpty(account)) {
				ServiceApi.getTradeFee(getActivity(), price, String.valueOf(gameid), 1, new MhhReqCallback<Fee>() {

					@Override
					protected void onSuccess(Fee fee) {
						final Spanned body = (Html.fromHtml(String.format(getResources()
								.getString(R.string.confirm_goods_edit_sell_msg), title, PriceFormator
								.format(Float.valueOf(price)), fee.s_fee)));
						// The cancel handler is empty; only "确定" sends the goodsOnShelf request.
						new PublicDialog(getActivity(), "确认出售装备", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ServiceApi.goodsOnShelf(getActivity(), gameid, type_condition.typeId,
										selectGameAppOs, channelId, areaId, groupId, accountInfo.sdid, head, gson
												.toJson(showValues), secret, bookid, 0,
										new MhhReqCallback<GoodsOnShelfResponse>(getActivity()) {
											@Override
											protected void onSuccess(GoodsOnShelfResponse response) {
												
												// An auditFlag of "1" sends the user to the checking
												// screen. Any other response opens the success
												// screen, which is told whether this was a state-0
												// listing.
												if(response != null && response.ext != null && response.ext.auditFlag.equals("1")) {
													GoodsCheckingFragment_.goZB(getActivity(), gameid + "", 1, response.book_id);
												} else {
													
													FillSellingEquipSuccessFragment.go(getActivity(), response.book_id, accountInfo,mZhuangBei.state == 0 ? true : false,type_condition);
													
												}
												
												// Drafts are cleared only after a successful shelf
												// response. finish is guarded because the activity
												// may be gone by the time the callback runs.
												removeDrift();
												if (getActivity() != null) {
													getActivity().finish();
												}
											}
										});
							}
						}, body, null).show();
					}

				});
			} else {
				ServiceApi.getTradeFee(getActivity(), price, String.valueOf(gameid), 1, new MhhReqCallback<Fee>() {

					@Override
					protected void onSuccess(Fee fee) {
						final Spanned body = (Html.fromHtml(String.format(getResources().getString(
								R.string.confirm_goods_sell_msg), title, account, PriceFormator.format(Float
								.valueOf(price)), fee.s_fee)));
						new PublicDialog(getActivity(), "确认出售装备", "取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ServiceApi.goodsOnShelf(getActivity(), gameid, type_condition.typeId,
										selectGameAppOs, channelId, areaId, groupId, accountInfo.sdid, head, gson
												.toJson(showValues), secret, bookid, 0,
										new MhhReqCallback<GoodsOnShelfResponse>(getActivity()) {
											@Override
											protected void onSuccess(GoodsOnShelfResponse response) {
												
												if(response != null && response.ext != null && response.ext.auditFlag.equals("1")) {
													GoodsCheckingFragment_.goZB(getActivity(), gameid + "", 1, response.book_id);
												} else {
												FillSellingEquipSuccessFragment.go(getActivity(), response.book_id, accountInfo,mZhuangBei.state == 0 ? true : false,type_condition);
												}
												
												removeDrift();
												if (getActivity() != null) {
													getActivity().finish();
												}
											}
										});
							}
						}, body, null).show();
					}

				});
			}

		} else {
			App.showToast(result);
		}
	}

	/**
	 * Linear scan over the keys. It returns the value for an exact key match, or null when the key
	 * is empty, the map is null or the key is absent.
	 */
	private String getValue(String key, Map<String, String> map) {
		if (StringUtil.isEmpty(key) || map == null)
			return null;
		for (String k : map.keySet()) {
			if (key.equals(k))
				return map.get(k);

		}
		return null;
	}

	/**
	 * Clears both this fragment's draft and FillSellingEquipFragment's draft, so neither is
	 * restored after a successful publish.
	 */
	private void removeDrift() {
		SharedPreferencesUtil.removeSharedPreferences(getActivity(),
				FillSellingEquipFragment.DRIFT_KEY);
		SharedPreferencesUtil.removeSharedPreferences(getActivity(),
				DRIFT_KEY);
	}

	// 添加图片
	private void initAddImageFragment(List<ItemPic> imageList) {
		// A null or empty list leaves the image picker untouched.
		if (imageList == null || imageList.size() < 1)
			return;
		List<AddImageFragment.ImageItem> images = new ArrayList<AddImageFragment.ImageItem>(imageList.size());

		for (ItemPic image : imageList) {
			AddImageFragment.ImageItem item = new AddImageFragment.ImageItem();
			// Each ItemPic becomes an ImageItem that carries both its small and full URLs.
			item.setUrl(image.small_url, image.url);
			images.add(item);
		}

		addImageFragment.addImage(images);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the child image fragment so it receives pictures picked through
		// other activities.
		if (addImageFragment != null)
			addImageFragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces the template, head and secret. templateResponse is read only in initViews, while
	 * head and secret are read when publish_btn runs.
	 */
	public void setData(TemplateResponse templateResponse2, String head, String secret) {
		this.templateResponse = templateResponse2;
		this.head = head;
		this.secret = secret;
	}

}
