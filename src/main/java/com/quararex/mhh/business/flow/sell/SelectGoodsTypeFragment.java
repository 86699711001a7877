/*
 * Lists the goods types a game can put on sale and returns the user's pick, with its matching
 * CommonGoodsCfg, through a static GoodsTypeSelected callback. go stores the callback and passes
 * gameId and the config list as fragment arguments. initViews builds type_list from GameResponse
 * for the numeric game id and fills the adapter from it. onItemClicked maps the tapped position
 * back into that list, looks up the config by typeId, reports the pick and finishes the activity.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.common.GoodsTypeSelected;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.model.CommonGoodsCfg;
import com.quararex.mhh.model.GameResponse;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_select_goodstype)
public class SelectGoodsTypeFragment extends BaseFragment {

	@ViewById
	ListView list_goodtype;

	@ViewById
	McTitleBarExt titleBar;

	@FragmentArg
	String gameId;

	/**
	 * May be null, in which case getCommonGoodsInfoWithType returns null for every type.
	 */
	@FragmentArg
	ArrayList<CommonGoodsCfg> commonGoodsInfoList;

	/**
	 * Also the index source for clicks, so it must keep the same order as the adapter's rows.
	 */
	List<TypeCondition> type_list;

	@AfterViews
	void initViews() {

		titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				getActivity().finish();
			}
		});

		// gameId must be a decimal integer string. Anything else, including null, makes
		// Integer.valueOf throw NumberFormatException.
		type_list = GameResponse.getGameOnShelfSupportTypeList(Integer.valueOf(gameId));

		// For this one game id, an extra ShenYuanPiao entry is appended to the end of the list.
		if ("791000283".equals(gameId)) {
			type_list.add(TypeCondition.ShenYuanPiao);
		}
		final SimpleArrayAdapter<TypeCondition, ItemGoodsType> adapter = new SimpleArrayAdapter<TypeCondition, ItemGoodsType>(
				getActivity()) {
			@Override
			protected ItemGoodsType build(final Context context) {
				return ItemGoodsType_.build(context);
			}
		};

		list_goodtype.setAdapter(adapter);
		// Rows are added only when the list is non-empty, so an empty list leaves the ListView
		// empty.
		if (type_list != null && !type_list.isEmpty()) {
			adapter.addAll(type_list);
		}
	}

	/**
	 * Static and shared: each call to go replaces it, and a click uses whichever callback was
	 * stored last.
	 */
	static GoodsTypeSelected sampleCallback;

	public static void go(Activity act, String gameId, ArrayList<CommonGoodsCfg> commonGoodsInfoList,
			GoodsTypeSelected callback) {
		sampleCallback = callback;

		final SelectGoodsTypeFragment_.FragmentBuilder_ startBuilder = SelectGoodsTypeFragment_.builder();
		// The Bundle from the builder carries gameId and commonGoodsInfoList, which fill the
		// @FragmentArg fields.
		GenericFragmentActivity.start(act, SelectGoodsTypeFragment_.class, startBuilder.gameId(gameId)
				.commonGoodsInfoList(commonGoodsInfoList).build().getArguments());
	}

	@ItemClick(R.id.list_goodtype)
	void onItemClicked(int position) {
		// position lines up with type_list because the adapter was filled from the same list in
		// the same order.
		TypeCondition type = type_list.get(position);
		// The lookup returns null when no config exists for this type, and that null is passed on
		// as the third argument.
		CommonGoodsCfg commonGoodsInfo = getCommonGoodsInfoWithType(type.typeId);
		sampleCallback.OnSelect(type, type.name, commonGoodsInfo);
		this.getActivity().finish();
	}

	/**
	 * A linear scan that returns the first cfg whose goods_type equals type, so duplicates resolve
	 * to the earliest one. For configs with goods_type 3, 5, 5 and type 5, the second entry is
	 * returned. Returns null when nothing matches or the list is null.
	 */
	CommonGoodsCfg getCommonGoodsInfoWithType(int type) {
		if (commonGoodsInfoList != null) {
			for (CommonGoodsCfg cfg : commonGoodsInfoList) {
				if (cfg.goods_type == type) {
					return cfg;
				}
			}
		}
		return null;
	}
}
