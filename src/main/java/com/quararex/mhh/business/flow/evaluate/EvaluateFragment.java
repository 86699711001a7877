/*
 * Lets a buyer or a seller rate a finished trade of one of eight kinds and send that rating to the
 * server. initViews reads the trade argument that matches tradeType and copies it into fields
 * inherited from EvalBaseFragment. It fills the header, builds one rating row per survey item the
 * server returns, and for some trade types hosts an AddImageFragment. The three rating handlers
 * set rate_level. complete then checks the input, collects the row ratings into a map, sends the
 * request for the trade type, and on success opens the thanks screen and finishes the activity.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quararex.mcommon.support.image.add.AddImageFragment;
import com.quararex.mcommon.util.JsonHelper;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.business.message.MessageFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateMultiInputView;
import com.quararex.mhh.common.util.DianQuanCalUtil;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.EvaluateItemView;
import com.quararex.mhh.model.BuyerSurveyResponse;
import com.quararex.mhh.model.ChatUnreadCountEvent;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.model.TradeCondep;
import com.quararex.mhh.model.TradeDailian;
import com.quararex.mhh.model.TradeDep;
import com.quararex.mhh.model.TradeDianQuan;
import com.quararex.mhh.model.TradeJinBi;
import com.quararex.mhh.model.TradeZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_evaluate)
public class EvaluateFragment extends EvalBaseFragment {
	/**
	 * Values sent to the server as rate_level; the field stays 0 until one is picked, and complete
	 * refuses to send while it is 0.
	 */
	public static final int RATE_HP = 1;
	public static final int RATE_ZP = 2;
	public static final int RATE_CP = 3;

	/**
	 * Values of tradeType; both switches branch on them. Any other value leaves the header
	 * unfilled and adds no image picker, and complete then returns without sending anything.
	 */
	public static final int TRADE_ZH = 0;
	public static final int TRADE_DQ = 1;
	public static final int TRADE_JB = 2;
	public static final int TRADE_ZB = 3;
	public static final int TRADE_JS = 4;
	public static final int TRADE_SC = 5;
	public static final int TRADE_XC = 6;
	public static final int TRADE_DL = 7;
	/**
	 * Used only to turn image_list into the JSON string that every evaluation request carries.
	 */
	private Gson gson = new Gson();

	// 选择评价等级，好评，中评，差评
	int rate_level;

	@ViewById
	McTitleBarExt titlebar;

	@ViewById
	ImageView img_shouchong_flag;

	@ViewById
	ImageView img_xuchong_flag;
	@ViewById
	ImageView ivCover;
	@ViewById
	TextView tvTitle;
	@ViewById
	TextView tvPrice;
	@ViewById
	TextView tvTime;
	@ViewById
	TextView tvArea;
	@ViewById
	LinearLayout kefu_layout;

	/**
	 * Each icon is selected and cleared together with the label of the same suffix, so exactly one
	 * pair looks selected once a choice is made.
	 */
	@ViewById
	ImageView img_hp, img_zp, img_cp;

	@ViewById
	View text_hp, text_zp, text_cp;

	@ViewById
	TemplateMultiInputView remark_info;

	@ViewById
	LinearLayout b_s_layout;

	@ViewById
	TextView b_s_text;

	/**
	 * Its visibility, set per trade type in initViews, is what complete uses to decide whether
	 * remark text is required.
	 */
	@ViewById
	View remark_layout;

	@ViewById
	TextView kefu_text;

	@ViewById
	View complete;

	// 凭证
	AddImageFragment addImageFragment;

	/**
	 * Only the argument matching tradeType is read, for example scTrade for TRADE_SC or trade for
	 * TRADE_ZH, both here and in complete.
	 */
	@FragmentArg
	int tradeType;
	@FragmentArg
	TradeAccount trade;
	@FragmentArg
	TradeDianQuan dqTrade;
	@FragmentArg
	TradeJinBi jbTrade;
	@FragmentArg
	TradeZhuangBei zbTrade;
	@FragmentArg
	TradeAccount jsTrade;
	@FragmentArg
	TradeDep scTrade;
	@FragmentArg
	TradeCondep xcTrade;
	@FragmentArg
	TradeDailian dlTrade;

	// 是否为买家
	@FragmentArg
	boolean isBuyer;

	@AfterViews
	void initViews() {
		rate_level = 0;
		// The back button closes the whole host activity, not just this fragment.
		titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View view) {
				getActivity().finish();
			}
		});
		// Returning false reports that the click was not consumed, after the message screen has
		// been opened.
		titlebar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
				MessageFragment.goAlone(getActivity());
				return false;
			}
		});

		remark_info.setHint("亲，写点什么吧，您的评价对其他玩家很有用！");

		// A buyer sees both sections; their rows only exist after the config response arrives, so
		// sending earlier collects no ratings.
		if (isBuyer) {
			kefu_text.setVisibility(View.VISIBLE);
			kefu_layout.setVisibility(View.VISIBLE);
			b_s_text.setText("给卖家评分");
			ServiceApi.getBuyerEvalConfig(new MhhReqCallback<BuyerSurveyResponse>(getActivity(), true) {

				@Override
				protected void onSuccess(BuyerSurveyResponse t) {
					// Each survey item becomes one row whose view tag holds the item key; complete
					// reads that tag back as the map key.
					for (int i = 0; i < t.cs.items.size(); i++) {
						BuyerSurveyResponse.ITEM item = t.cs.items.get(i);
						EvaluateItemView i_view = new EvaluateItemView(getActivity());
						i_view.setTitle(item.value);
						i_view.setTag(item.key);
						kefu_layout.addView(i_view);
					}
					for (int i = 0; i < t.seller.items.size(); i++) {
						BuyerSurveyResponse.ITEM item = t.seller.items.get(i);
						EvaluateItemView i_view = new EvaluateItemView(getActivity());
						i_view.setTitle(item.value);
						i_view.setTag(item.key);
						b_s_layout.addView(i_view);
					}
				}
			});
		} else {
			// A seller rates only the cs items, so the seller rating section and its heading are
			// hidden.
			kefu_text.setVisibility(View.VISIBLE);
			kefu_layout.setVisibility(View.VISIBLE);
			b_s_text.setVisibility(View.GONE);
			b_s_layout.setVisibility(View.GONE);

			ServiceApi.getSellererEvalConfig(new MhhReqCallback<BuyerSurveyResponse>(getActivity(), true) {

				@Override
				protected void onSuccess(BuyerSurveyResponse t) {
					// A null or empty list hides the section and adds no rows, which leaves tag_cs
					// at its default "0" in complete.
					if (t.cs.items == null || t.cs.items.size() == 0) {
						kefu_layout.setVisibility(View.GONE);
						kefu_text.setVisibility(View.GONE);
					} else {
						for (int i = 0; i < t.cs.items.size(); i++) {
							BuyerSurveyResponse.ITEM item = t.cs.items.get(i);
							EvaluateItemView i_view = new EvaluateItemView(getActivity());
							i_view.setTitle(item.value);
							i_view.setTag(item.key);
							kefu_layout.addView(i_view);
						}
					}
				}
			});
		}

		// Only ZH, DQ, JB, ZB, JS and DL keep this true and get the image picker; SC, XC and
		// unknown types clear it.
		boolean is_add_at_bottom = true;

		// Each case copies its argument into the matching inherited field and fills the title,
		// price or area, and cover of the header.
		switch (tradeType) {
		case TRADE_ZH:
			if (isBuyer) {
				this.reportPage("P16");
			} else {
				this.reportPage("P17");
			}
			this.mtradeType = TRADE_ZH;
			setShouChongFlag(false, false);
			this.mtrade = trade;
			tvTitle.setText(trade.product_name);
			tvPrice.setText("¥" + trade.price);
			ImageViewHelper.show(ivCover, getActivity(), trade.pic_url);
			remark_layout.setVisibility(View.VISIBLE);
			break;
		case TRADE_DQ:
			this.reportPage("P105");
			this.mtradeType = TRADE_DQ;

			setShouChongFlag(false, false);
			mDqTrade = dqTrade;
			tvTitle.setText(mDqTrade.goods_name);
			tvPrice.setText("¥" + mDqTrade.real_amount);

			// The game id is taken from the side being rated. If DianQuanCalUtil classifies it as
			// "点券" the coupon logo is shown; any other type shows the other logo.
			int real_game_no = isBuyer ? mDqTrade.b_game_id : mDqTrade.s_game_id;
			String type = DianQuanCalUtil.getType(real_game_no);
			if (type.equals("点券")) {
				ImageViewHelper.show(ivCover, getActivity(), R.drawable.logo_dq);
			} else {
				ImageViewHelper.show(ivCover, getActivity(), R.drawable.logo_yb);
			}

			// With the remark area hidden, complete skips the text check for this type; the remark
			// value is still sent.
			remark_layout.setVisibility(View.GONE);
			break;
		case TRADE_JB:
			this.mtradeType = TRADE_JB;
			this.mJbTrade = jbTrade;

			setShouChongFlag(false, false);
			tvTitle.setText(jbTrade.goods_name);
			tvPrice.setText("¥" + jbTrade.total_price);
			ImageViewHelper.show(ivCover, getActivity(), R.drawable.logo_jb);
			remark_layout.setVisibility(View.VISIBLE);
			break;
		case TRADE_ZB:
			this.mtradeType = TRADE_ZB;
			this.mZbTrade = zbTrade;

			setShouChongFlag(false, false);
			tvTitle.setText(zbTrade.goods_name);
			tvPrice.setText("¥" + zbTrade.price);
			ImageViewHelper.show(ivCover, getActivity(), zbTrade.pic_url);
			remark_layout.setVisibility(View.VISIBLE);

			break;
		case TRADE_JS:
			this.mtradeType = TRADE_JS;
			this.mJsTrade = jsTrade;
			setShouChongFlag(false, false);
			tvTitle.setText(jsTrade.product_name);
			tvPrice.setText("¥" + jsTrade.price);
			ImageViewHelper.show(ivCover, getActivity(), jsTrade.pic_url);
			remark_layout.setVisibility(View.VISIBLE);
			break;
		case TRADE_SC:
			// Shows the area instead of the price on a two-line title, with only the first flag
			// visible.
			is_add_at_bottom = false;
			this.mtradeType = TRADE_SC;
			this.mScTrade = scTrade;
			setShouChongFlag(true, false);
			tvTitle.setText(scTrade.goods_name);
			tvTitle.setMaxLines(2);
			tvTitle.setLines(2);
			tvPrice.setVisibility(View.GONE);
			tvArea.setText(scTrade.matrix_name);
			ImageViewHelper.show(ivCover, getActivity(), scTrade.pic_url);
			remark_layout.setVisibility(View.GONE);
			break;
		case TRADE_XC:
			is_add_at_bottom = false;
			this.mtradeType = TRADE_XC;
			this.mXcTrade = xcTrade;
			setShouChongFlag(false, true);
			tvTitle.setText(xcTrade.goods_name);
			// The price text is set but then hidden right after, so XC ends up showing the area
			// like SC.
			tvPrice.setText("¥" + xcTrade.price);
			tvTitle.setMaxLines(2);
			tvTitle.setLines(2);
			tvPrice.setVisibility(View.GONE);
			tvArea.setText(xcTrade.matrix_name);
			ImageViewHelper.show(ivCover, getActivity(), xcTrade.pic_url);
			remark_layout.setVisibility(View.GONE);
			break;
		case TRADE_DL:
			this.mtradeType = TRADE_DL;
			this.mDlTrade = dlTrade;
			setShouChongFlag(false, false);
			tvTitle.setText(dlTrade.goods_name);
			tvTitle.setMaxLines(2);
			tvTitle.setLines(2);
			tvPrice.setVisibility(View.GONE);
			tvArea.setText(dlTrade.matrix_name);
			ImageViewHelper.show(ivCover, getActivity(), dlTrade.pic_url);
			remark_layout.setVisibility(View.VISIBLE);
			break;
		default:
			is_add_at_bottom = false;
			break;
		}

		// Hosts the image picker in fragment_layout without a back-stack entry, so Back does not
		// remove it on its own.
		if (is_add_at_bottom) {
			addImageFragment = new AddImageFragment();

			replaceFragment(R.id.fragment_layout, addImageFragment, false);
		}

		// The time field is always left empty.
		tvTime.setText("");
		// Registration is done last, so a sticky unread count delivered at once finds the titlebar
		// ready.
		enableEventBus();
	}

	/**
	 * Because the event is sticky, the last posted count arrives right after registration, and it
	 * is always handled on the main thread so the badge on the msg menu item can be updated.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onChatUnreadCountEvent(ChatUnreadCountEvent event) {
		titlebar.notifyWithCount(R.id.msg, event.unreadCount);
	}

	/**
	 * The first flag is shown for TRADE_SC only and the second for TRADE_XC only; every other type
	 * hides both.
	 */
	private void setShouChongFlag(boolean isShow, boolean isShow2) {
		img_shouchong_flag.setVisibility(isShow ? View.VISIBLE : View.GONE);
		img_xuchong_flag.setVisibility(isShow2 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each of the three handlers reports its own action id, stores its level, and selects only its
	 * own icon and label pair.
	 */
	@Click
	void text_hp() {
		reportActive("P105_act1");
		rate_level = RATE_HP;

		img_hp.setSelected(true);
		text_hp.setSelected(true);
		img_zp.setSelected(false);
		text_zp.setSelected(false);
		img_cp.setSelected(false);
		text_cp.setSelected(false);
	}

	@Click
	void text_zp() {
		reportActive("P105_act2");
		rate_level = RATE_ZP;

		img_hp.setSelected(false);
		text_hp.setSelected(false);
		img_zp.setSelected(true);
		text_zp.setSelected(true);
		img_cp.setSelected(false);
		text_cp.setSelected(false);
	}

	@Click
	void text_cp() {
		reportActive("P105_act3");
		rate_level = RATE_CP;

		img_hp.setSelected(false);
		text_hp.setSelected(false);
		img_zp.setSelected(false);
		text_zp.setSelected(false);
		img_cp.setSelected(true);
		text_cp.setSelected(true);
	}

	/**
	 * A null fragment is ignored. commitAllowingStateLoss lets the swap go through even after the
	 * activity state was saved, where a plain commit would throw.
	 */
	public void replaceFragment(int id, Fragment fragment, boolean addBackStack) {
		if (fragment != null) {
			FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(id, fragment);
			if (addBackStack)
				transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Checks run in order: a rating must be chosen first, then remark text if the remark area is
	 * visible; each failure shows a toast and returns.
	 */
	@Click
	void complete() {
		String msg = "";
		if (rate_level == 0) {
			msg = "请选择评价";
			ToastUtil.showToast(msg);
			return;
		}

		// This check runs only for trade types whose remark area is shown.
		if (remark_layout.getVisibility() == View.VISIBLE && remark_info.getValue().toString().isEmpty()) {
			msg = "请填写评价内容";
			ToastUtil.showToast(msg);
			return;
		}

		// Stays "0" only for a seller with no rows. A buyer always sends the JSON of the map, even
		// when it is empty.
		String tag_cs = "0";
		Map<String, String> tagmap = new HashMap<String, String>();
		if (isBuyer) {
			// Seller rows are put after the kefu rows, so if both sections share a key the seller
			// rating is the one kept.
			for (int i = 0; i < kefu_layout.getChildCount(); i++) {
				EvaluateItemView kefuview = (EvaluateItemView) kefu_layout.getChildAt(i);
				String key = kefuview.getTag().toString();
				String value = String.valueOf(kefuview.getRating());
				tagmap.put(key, value);
			}
			for (int i = 0; i < b_s_layout.getChildCount(); i++) {
				EvaluateItemView kefuview = (EvaluateItemView) b_s_layout.getChildAt(i);
				String key = kefuview.getTag().toString();
				String value = String.valueOf(kefuview.getRating());
				tagmap.put(key, value);
			}
			tag_cs = JsonHelper.toJSON(tagmap);
		} else {
			// A seller collects only the kefu rows, because the seller rating section is hidden
			// and was never filled.
			for (int i = 0; i < kefu_layout.getChildCount(); i++) {
				EvaluateItemView kefuview = (EvaluateItemView) kefu_layout.getChildAt(i);
				String key = kefuview.getTag().toString();
				String value = String.valueOf(kefuview.getRating());
				tagmap.put(key, value);
			}
			if (tagmap.size() > 0)
				tag_cs = JsonHelper.toJSON(tagmap);
		}

		String reqid;
		switch (tradeType) {
		// Every case sends the order_id of its own trade argument along with the level, remark,
		// tags and image JSON.
		case TRADE_ZH:
			reqid = ServiceApi.goEvalOrder(getActivity(), trade.order_id, rate_level, remark_info.getValue().toString(), tag_cs, gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							// On success the thanks screen opens with mcallback and the host
							// activity is closed.
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}

					});

			break;
		// Unlike the other types, point trades send an empty string in place of tag_cs.
		case TRADE_DQ:
			reqid = ServiceApi.goDqEvalOrder(getActivity(), dqTrade.order_id, rate_level, remark_info.getValue().toString(), "", gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}
					});
			break;
		case TRADE_JB:
			reqid = ServiceApi.goJbEvalOrder(getActivity(), jbTrade.order_id, rate_level, remark_info.getValue().toString(), tag_cs, gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}
					});
			break;
		case TRADE_ZB:
			reqid = ServiceApi.goZbEvalOrder(getActivity(), zbTrade.order_id, rate_level, remark_info.getValue().toString(), tag_cs, gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}
					});
			break;
		case TRADE_JS:
			reqid = ServiceApi.goJsEvalOrder(getActivity(), jsTrade.order_id, rate_level, remark_info.getValue().toString(), tag_cs, gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}
					});
			break;
		case TRADE_SC:
			reqid = ServiceApi.goScEvalOrder(getActivity(), scTrade.order_id, rate_level, remark_info.getValue().toString(), tag_cs, gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}
					});
			break;
		case TRADE_XC:
			reqid = ServiceApi.goXcEvalOrder(getActivity(), xcTrade.order_id, rate_level, remark_info.getValue().toString(), tag_cs, gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}
					});
			break;
		case TRADE_DL:
			reqid = ServiceApi.goDlEvalOrder(getActivity(), dlTrade.order_id, rate_level, remark_info.getValue().toString(), tag_cs, gson.toJson(image_list),
					new MhhReqCallback<Object>(getActivity(), false) {
						@Override
						protected void onSuccess(Object t) {
							ThanksFragment fra = ThanksFragment_.builder().build();
							fra.mcallback = mcallback;
							ThanksFragment.go(getActivity(), mcallback);
							getActivity().finish();
						}
					});
			break;
		// An unknown trade type returns here, so no request is sent and addRequestTag is not
		// called.
		default:
			return;
		}
		// Only reached after one of the eight cases has sent a request, so reqid is always
		// assigned at this point.
		addRequestTag(reqid);
	}
}
