/*
 * Shows a fill-in-and-pay page for one order, in one of two modes chosen by the isXuChong
 * argument. After the views are bound, initView sets the title and calls initData, which fetches
 * page info for bookId, stores price and text fields, and builds the form from the returned
 * template. The area row opens a picker that stores areaId and groupId. The buy button validates
 * the form, gathers its values, shows a confirmation dialog and, on confirm, submits the order and
 * closes the activity on success. initData must set groupName before the template is built, since
 * every template lookup uses it.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornetia.greport.util.ToastUtil;
import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.template.UITemplateWithGroup;
import com.quararex.mcommon.template.listener.GroupFieldChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.template.response.TemplateResponse.GroupItem;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.flow.common.itemview.ItemViewSimpleShouChong;
import com.quararex.mhh.business.flow.sell.AreaListDialog;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateFactroy;
import com.quararex.mhh.common.template.TemplateInputView;
import com.quararex.mhh.common.util.PriceFormator;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.GameResponse;
import com.quararex.mhh.model.Reason;
import com.quararex.mhh.model.ShouChongAccountsFillInfo;
import com.quararex.mhh.model.XuChongAccountFillInfo;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_fill_buy_pay)
public class FillBuyPayFragment extends BaseFragment {

	/**
	 * Template group ids. initData copies one into groupName, and the form, validation and every
	 * data read then use that group.
	 */
	private final String GROUP_DEP_INFO = "depTemplate";
	private final String GROUP_CONDEP_INFO="conDepTemplate";
	
	private UITemplateWithGroup templateWithGroup;
	
	private String title;
	private String totalPrice;
	private String showPrice;
	private String deliverType;
	private String depMethod;
	private Gson gson = new Gson();
	/**
	 * Default group only; initData replaces it before any template is created.
	 */
	private String groupName = GROUP_DEP_INFO;
	/**
	 * Name/value rows for display, built in pay() from the template's non-empty values and sent as
	 * JSON with the order.
	 */
	private List<Reason> buyer_tips;
	private List<Reason> secret_tips;
	private Map<String, String> buyer_value;
	private Map<String, String> secret_value;
	/**
	 * JSON of secret_value, or an empty string when there is none; only the non-XuChong submit
	 * sends it.
	 */
	private String secretValue;
	private GameResponse gameInfo;
	/**
	 * Area and group chosen in the area dialog; both stay -99 until the user picks one.
	 */
	private int groupId = -99;
	private int areaId = -99;
	/**
	 * Platform, operator and goods type copied from the page info, so selectArea only filters
	 * meaningfully after the fetch has succeeded. goodsType is 4 in XuChong mode and 3 otherwise.
	 */
	private int appId;
	private int channelId;
	private int goodsType;
	/**
	 * Template from the last build; getLastInputViewID walks its groups.
	 */
	private TemplateResponse templateResponse;
	@ViewById
	TextView tvBuy;
	@ViewById
	McTitleBarExt titleBar;
	@ViewById
	TextView areaValue;
	@ViewById
	ItemViewSimpleShouChong vItemShouchong;
	@ViewById
	TextView pay_amount;
	@ViewById
	LinearLayout temp_layout;
	@ViewById
	RelativeLayout area;

	/**
	 * Launch arguments, filled from the fragment's Bundle during onCreate.
	 */
	@FragmentArg
	String appName;
	@FragmentArg
	String channelName;
	@FragmentArg
	String depAccount;
	@FragmentArg
	boolean isXuChong;
	@FragmentArg
	int gameId;
	@FragmentArg
	String bookId;
	@FragmentArg
	int num;

	/**
	 * Packs the launch values into a Bundle through the builder and opens the fragment in
	 * GenericFragmentActivity. Only the arguments of the built instance are passed on.
	 */
	public static void go(Activity activity, int game_id, String app_name,
			String channel_name, String book_id,int num,boolean isXuchong,String depAccount) {
		Class<FillBuyPayFragment_> clz = FillBuyPayFragment_.class;
		Bundle args = FillBuyPayFragment_.builder()
				.gameId(game_id)
				.appName(app_name)
				.channelName(channel_name)
				.bookId(book_id)
				.num(num)
				.isXuChong(isXuchong)
				.depAccount(depAccount)
				.build().getArguments();
		GenericFragmentActivity.start(activity, clz, args);
	}

	@AfterViews
	void initView() {
		// gameInfo may be null; the title is then left unchanged, and addModifyData leaves the
		// game row's value unset.
		gameInfo = GameResponse.getGameInfo(gameId);
		if (gameInfo != null && gameInfo.ext_info != null){
			if(isXuChong){
				titleBar.setTitle(gameInfo.ext_info.ad_text+"续充");
			}else{
				titleBar.setTitle(gameInfo.ext_info.ad_text);
			}
		}
		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				getActivity().finish();
			}
		});
		// Menu clicks are always reported as unhandled.
		titleBar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				return false;
			}
		});
		initData();
	}
	
	

	/**
	 * Both branches fill the same fields from their response. The form and area row are built only
	 * when the response carries a template with content and groups. Without one, templateWithGroup
	 * stays null and the buy button does nothing.
	 */
	private void initData() {
			if(isXuChong){
				groupName = GROUP_CONDEP_INFO;
				addRequestTag(ServiceApi.getXuChongFillPageInfo(getActivity(),
						bookId, num,new MhhReqCallback<XuChongAccountFillInfo>(getActivity()){
					          @Override
					          protected void onSuccess(XuChongAccountFillInfo result) {
					        	  appId = result.game_app_os;
					              channelId = result.game_operator_id;
					              title = result.goods_name;
					              totalPrice = result.total_price;
					              showPrice = result.item_name;
					              deliverType = result.deliver_type_desc;
					              depMethod = result.dep_method;
					              vItemShouchong.bind(result);
					              // total_price arrives as a string and is parsed to a float
					              // before formatting for the amount label.
					              pay_amount.setText(PriceFormator.format(Float.valueOf(result.total_price).floatValue()));
					              goodsType = 4;
					              if (result.buy_template != null
											&& result.buy_template.content != null
											&& result.buy_template.content.groups != null) {
										createTemplateUI(result.buy_template);
										createAreaUI(result.buy_template.content.groups);
									}
					        }
			
			        }));
			}else{
				groupName = GROUP_DEP_INFO;
				addRequestTag(ServiceApi.getShouChongFillPageInfo(getActivity(),
						bookId,new MhhReqCallback<ShouChongAccountsFillInfo>(getActivity()){
					          @Override
					          protected void onSuccess(ShouChongAccountsFillInfo result) {
					              appId = result.game_app_os;
					              channelId = result.game_operator_id;
					              title = result.goods_name;
					              totalPrice = result.total_price;
					              showPrice = result.item_name;
					              deliverType = result.deliver_type_desc;
					              depMethod = result.dep_method;
					              vItemShouchong.bind(result);
					              pay_amount.setText(PriceFormator.format(Float.valueOf(result.total_price).floatValue()));
					              goodsType = 3;
					              if (result.buy_template != null
											&& result.buy_template.content != null
											&& result.buy_template.content.groups != null) {
										createTemplateUI(result.buy_template);
										createAreaUI(result.buy_template.content.groups);
									}
					        }
			
			        }));
			}
	}

	@Click(R.id.area)
	void selectArea() {
		// The area list is filtered by game, platform and operator from the page info. The
		// callback shows area_name alone when group_id is -1. For example, area "East" with group
		// "G1" shows "East/G1"; with group_id -1 it shows "East".
		GoodFilterCondition condition = new GoodFilterCondition(
				String.valueOf(gameId));
		condition.platform(appId, "");
		condition.operator(channelId, "");
		AreaListDialog.show(getActivity(), condition,
				new AreaListDialog.AreaCallback() {
					@Override
					public void callback(int area_id, String area_name,
							int group_id,String groupName) {
						areaId = area_id;
						groupId = group_id;
						areaValue.setText(area_name
								+ (group_id == -1 ? "" : "/" + groupName));
					}
				}, false, false, goodsType);
	}

	@Click(R.id.tvBuy)
	void pay() {
		// validate() returns a message. Any text other than the exact pass text is shown as a
		// toast and stops the flow.
		if (templateWithGroup != null) {
			String result = templateWithGroup.validate();
			if (!result.equals("校验通过")) {
				ToastUtil.show(getActivity(), result);
			} else {
				// Plain and secret values of the active group. The XuChong branch then always adds
				// dep_account to the secret map, creating the map if the template returned none.
				buyer_value = templateWithGroup.getNoSecretUploadDataWithID(groupName);
				secret_value = templateWithGroup.getSecretUploadDataWithID(groupName);
				if(isXuChong){
					if (secret_value != null) {
						secret_value.put("dep_account", depAccount);
					} else {
						secret_value = new HashMap<String, String>();
						secret_value.put("dep_account", depAccount);
					}
					Map<String, String> display_secretData = templateWithGroup
							.getShowSecretDataWithID(groupName);
					// Only non-empty values become Reason rows, taken in the map's key order.
					if (display_secretData != null&& display_secretData.size() > 0) {
						secret_tips = new ArrayList<Reason>();
						for (String key : display_secretData
								.keySet()) {
							Reason reason = new Reason();
							reason.name = key;
							reason.value = display_secretData
									.get(key);
							if (StringUtil.isNotEmpty(reason.value)) {
								secret_tips.add(reason);
							}
						}
					}
					// The price is shown with two decimals, so totalPrice "12.5" gives "12.50".
					// The string resource takes seven arguments in the order passed.
					DecimalFormat format=new DecimalFormat(   "0.00");
					String priceString = format.format(Float.valueOf(totalPrice));
					CharSequence textMsg = Html.fromHtml(String.format(
							getResources()
									.getString(
											R.string.confirm_xuchong_account_buy_msg),
							title,depAccount, deliverType, showPrice, num, depMethod,
							priceString));
					PublicDialog dialog = new PublicDialog(getActivity(), "确认购买",
							"取消", null, "确定", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// Sends the order with the area picks and the JSON of the
									// plain values, the secret display rows and the secret values.
									// On success the activity is closed only if the fragment still
									// has one.
									GBaoServiceApi
										.buyXuChongWithInfo(getActivity(),
												areaId, groupId, bookId,
												num,gson.toJson(buyer_value),
												gson.toJson(secret_tips),
												gson.toJson(secret_value),
												new DefaultSampleCallback() {
													@Override
													public void onSuccess() {
														if(getActivity() != null){
															getActivity().finish();
														}
													}
												});
								}
							}, textMsg, null);
					dialog.show();
				}else{
					Map<String, String> display_buyerData = templateWithGroup
							.getShowNoSecretDataWithID(groupName);
					if (display_buyerData != null&& display_buyerData.size() > 0) {
						buyer_tips = new ArrayList<Reason>();
						for (String key : display_buyerData.keySet()) {
							Reason reason = new Reason();
							reason.name = key;
							reason.value = display_buyerData.get(key);
							if (StringUtil.isNotEmpty(reason.value)) {
								buyer_tips.add(reason);
							}
						}
					}
					Map<String, String> display_secretData = templateWithGroup
							.getShowSecretDataWithID(groupName);
					if (display_secretData != null&& display_secretData.size() > 0) {
						secret_tips = new ArrayList<Reason>();
						for (String key : display_secretData
								.keySet()) {
							Reason reason = new Reason();
							reason.name = key;
							reason.value = display_secretData
									.get(key);
							if (StringUtil.isNotEmpty(reason.value)) {
								secret_tips.add(reason);
							}
						}
					}
					// A missing or empty secret map is sent as an empty string, not as JSON.
					if (secret_value != null && secret_value.size() > 0) {
						secretValue = gson.toJson(secret_value);
					} else {
						secretValue = "";
					}
					// Same two-decimal price as above; this resource takes five arguments.
					DecimalFormat format=new DecimalFormat(   "0.00");
					String priceString = format.format(Float.valueOf(totalPrice));
					CharSequence textMsg = Html.fromHtml(String.format(getResources()
							.getString(R.string.confirm_shouchong_account_buy_msg),
							title, deliverType, showPrice, depMethod,
							priceString));
					PublicDialog dialog = new PublicDialog(getActivity(), "确认购买",
							"取消", null, "确定", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// The display rows sent here are buyer_tips with three leading
									// rows added by addModifyData.
									GBaoServiceApi.buyShouChongWithInfo(getActivity(), areaId,
											groupId, bookId,
											gson.toJson(addModifyData(buyer_tips)),
											gson.toJson(buyer_value),
											gson.toJson(secret_tips),
											secretValue, new DefaultSampleCallback() {
												@Override
												public void onSuccess() {
													if(getActivity() != null){
														getActivity().finish();
													}
													
												}
											});
								}
							}, textMsg, null);
					dialog.show();
				}
			}
		}
	}

	/**
	 * Inserts rows holding the game name, appName and channelName at positions 0 to 2 of the given
	 * list, or of a new list when it is null. It returns that same list, so buyer_tips itself is
	 * changed. For example, [qq] becomes [game, appName, channelName, qq].
	 */
	private List<Reason> addModifyData(List<Reason> depTips) {
		if (depTips == null)
			depTips = new ArrayList<Reason>();
		Reason game = new Reason();
		game.name = "游戏";
		if(gameInfo != null){
			game.value = gameInfo.game_name;
		}
		Reason app = new Reason();
		app.name="手机系统";
		app.value = appName;
		
		Reason channel = new Reason();
		channel.name = "渠道";
		channel.value = channelName;
		
		depTips.add(0,game);
		depTips.add(1,app);
		depTips.add(2,channel);
		return depTips;
	}

	/**
	 * Builds the form for groupName into temp_layout, removing views left by an earlier build
	 * first. It then prefills contact values and sets up the last input field. templateResponse is
	 * stored first because setLastInputView reads it.
	 */
	private void createTemplateUI(TemplateResponse templateResponse) {
		this.templateResponse = templateResponse;
		templateWithGroup = new UITemplateWithGroup(new TemplateFactroy(getActivity()), templateResponse);

		if(temp_layout.getChildCount()>0){
			temp_layout.removeAllViews();
		}
		templateWithGroup.createView(temp_layout, groupName);
		// The change listener is empty, so field edits trigger nothing here.
		templateWithGroup.setGroupFieldChangedListener(new GroupFieldChangedListener() {
			@Override
			public void onGroupFieldValueChanged(String group, TemplateField sender,
					String value) {

			}
		});
		bindData2TemplateUI();
		setLastInputView();
	}
	
	

	/**
	 * Shows the area row only when the template has a group with id "area". The row is hidden
	 * first, so a rebuild without that group leaves it hidden.
	 */
	private void createAreaUI(List<GroupItem> groups) {
		area.setVisibility(View.GONE);
		for (GroupItem groupItem : groups) {
			if("area".equals(groupItem.id)){
				area.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private void bindData2TemplateUI() {
		templateWithGroup.setValues(loadPersonnalData(new LinkedHashMap<String, String>()));
	}
	
	/**
	 * Prefills buyer_qq and buyer_phone from the session user. The LinkedHashMap keeps that order.
	 */
	private Map<String, String> loadPersonnalData(Map<String, String> data) {
		data.put("buyer_qq", Session.UserInfo.u_qq);
		data.put("buyer_phone", Session.UserInfo.phone);
		return data;
	}
	
	
	/**
	 * Returns the id of the last field of type "input" in the active group, "" when that group has
	 * no input, or null when no group matches. For example, fields input a, select b, input c give
	 * "c".
	 */
	private String getLastInputViewID() {
		for (GroupItem groupItem : templateResponse.content.groups) {
			if (groupItem.id.equals(groupName)) {
				String lastInputViewID = "";
				for (TemplateField templateField : groupItem.fields) {
					if (templateField.type.equals("input")) {
						lastInputViewID = templateField.id;
					}
				}
				return lastInputViewID;
			}
		}
		return null;
	}
	
	private void setLastInputView() {
		String inputId = getLastInputViewID();
		// An empty id means the group has no input field, so there is nothing to set up.
		if(inputId !=null && inputId.length() > 0){
			// The cast relies on input fields being built as TemplateInputView.
			TemplateInputView templateInputView = (TemplateInputView) templateWithGroup.getView(inputId);
			EditText editText = templateInputView.getEditTextView();
			editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// On the Done action the keyboard is hidden and a toast is shown. Returning
					// true consumes the action; other actions fall through.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						ToastUtil.show(getActivity(),"下面没有内容了！");
						return true;
					}
					return false;
				}
			});
		}
	}

}
