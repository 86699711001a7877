/*
 * One filter page that sets up one of five sections: price range, level range, guarantee types,
 * gender or check type. The title chooses the section, and it is read once when the views are
 * bound. setTitle, and setAccountData for the guarantee section, must therefore be called before
 * that. Each edit is written straight into the shared filter condition, cast to
 * GoodFilterCondition. The gender and check-type choices come from static lists that are built
 * once from the enum constants and shared by every instance.
 */
package com.quararex.mhh.business.list.filter.condition;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.InputFilterNumberLimit;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.ToastUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.ItemViewGuaranteeTypeGood;
import com.quararex.mhh.business.list.filter.ItemViewGuaranteeTypeGood_;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.common.template.TemplateLstSelView;
import com.quararex.mhh.model.SearchTemplate;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_other_screen)
public class AccountOtherFragment extends FilterableFragment

{
	/**
	 * The empty default matches no case in initView, so no section is set up.
	 */
	private String title = "";
	/**
	 * Raw data for the guarantee section, which initGuarantee casts to List<SearchTemplate>. It
	 * must be set before the views bind when that section is chosen, or the loop there throws
	 * NullPointerException.
	 */
	private Object object;

	@ViewById
	LinearLayout priceLayout;

	@ViewById
	EditText priceLow;

	@ViewById
	EditText priceHigh;

	@ViewById
	TextView tvPriceSave;

	@ViewById
	TextView tvPriceClear;

	@ViewById
	LinearLayout levelLayout;

	@ViewById
	EditText levelLow;

	@ViewById
	EditText levelHigh;

	@ViewById
	TextView tvLevelSave;

	@ViewById
	TextView tvLevelClear;

	@ViewById
	LinearLayout guaranteeLayout;

	@ViewById
	GridView guaranteeType;

	@ViewById
	TemplateLstSelView temp_gender;

	@ViewById
	TemplateLstSelView temp_self;

	private SimpleArrayAdapter guaranteeTypeGridAdapter;
	/**
	 * Starts empty and is replaced by the values of the "safe_type" template.
	 */
	private List<SearchTemplate.Value> safeTypesList = new ArrayList<>();

	static List<TemplateField> genderList = new ArrayList<>();
	static List<TemplateField> checkTypeList = new ArrayList<>();

	static {
		// Each Gender constant becomes a field whose id is the constant's int id as a string, with
		// its name as the text, in declaration order. For example, an id of 1 becomes "1".
		for (GoodFilterCondition.Gender cond : GoodFilterCondition.Gender.values()) {
			TemplateField tf = new TemplateField();
			tf.id = String.valueOf(cond.id);
			tf.text = cond.name;
			tf.type = "text";
			genderList.add(tf);
		}
		
		// Built the same way from the CheckType constants.
		for (GoodFilterCondition.CheckType cond : GoodFilterCondition.CheckType.values()) {
			TemplateField tf = new TemplateField();
			tf.id = String.valueOf(cond.id);
			tf.text = cond.name;
			tf.type = "text";
			checkTypeList.add(tf);
		}
	}


	@AfterViews
	void initView() {
		// One filter array is shared by the low and high fields of whichever range section is
		// shown.
		InputFilter[] filters = { new InputFilterNumberLimit(0, 9999999) };
		// A String switch compares with equals; a null title would throw NullPointerException
		// here.
		switch (title) {

		case "价格区间": initPrice(filters); break;
		case "等级区间": initLevel(filters); break;
		case "保障服务": initGuarantee(); break;
		case "性别": initGender(); break;
		case "验货方式": initSelf(); break;

		}
	}

	private void initSelf() {
		temp_self.setVisibility(View.VISIBLE);
		temp_self.setData(checkTypeList);
		// Integer.valueOf turns tf.id back into the int id it was built from in the static block.
		temp_self.setVChangedListener(new TemplateLstSelView.VChangedI() {
			@Override
			public void onVChanged(TemplateField tf) {
				L.d("van---", tf.text+"---"+tf.id);
				((GoodFilterCondition) getFilterCondition()).checkType(Integer.valueOf(tf.id));
			}
		});
	}
	private void initGender() {
		temp_gender.setVisibility(View.VISIBLE);
		temp_gender.setData(genderList);
		temp_gender.setVChangedListener(new TemplateLstSelView.VChangedI() {
			@Override
			public void onVChanged(TemplateField tf) {
				L.d("van---", tf.text+"---"+tf.id);
				((GoodFilterCondition) getFilterCondition()).sex(Integer.valueOf(tf.id));
			}
		});
	}

	private void initGuarantee() {
		guaranteeLayout.setVisibility(View.VISIBLE);
		// When several templates have the id "safe_type", the last one wins. The list is used as
		// it is, so marking integrity below changes those template values.
		for (SearchTemplate st : (List<SearchTemplate>) object)
			if ("safe_type".equals(st.id))
				safeTypesList = st.values;
		// Returns before an adapter is created, so an empty or missing list leaves the grid
		// without one.
		if (safeTypesList == null || safeTypesList.size() == 0)
			return;
		// The subclass only supplies how each grid item view is built.
		guaranteeTypeGridAdapter = new SimpleArrayAdapter<SearchTemplate.Value, ItemViewGuaranteeTypeGood>(getActivity()) {

			@Override
			protected ItemViewGuaranteeTypeGood build(Context context) {
				return ItemViewGuaranteeTypeGood_.build(context);
			}
		};
		guaranteeType.setAdapter(guaranteeTypeGridAdapter);

		// Mark the already selected guarantee types
		List<String> ids = ((GoodFilterCondition) getFilterCondition()).safe_type_id;
		// integrity works as the selected flag: 1 is selected and any other value is not. Each
		// saved id marks its matching value, so the grid opens with the earlier choices shown.
		if (ids != null && ids.size() > 0)
			for (String id : ids)
				for (SearchTemplate.Value value : safeTypesList)
					if (id.equals(value.id))
						value.integrity = 1;

		// Bound after marking so the preselection is visible on first display.
		guaranteeTypeGridAdapter.bind(safeTypesList, true);
		// A tap flips the value's flag, rebinds only the tapped item view, and keeps the condition
		// in step. For example, integrity 0 becomes 1 and the type is passed to addSafeType with
		// its id and text.
		guaranteeType.setOnItemClickListener((parent, itemView, position, id) -> {
			SearchTemplate.Value value = (SearchTemplate.Value) parent.getAdapter().getItem(position);
			if (value.integrity == 1) {
				value.integrity = 0;
				((ItemViewGuaranteeTypeGood) itemView).bind(value);
				((GoodFilterCondition) getFilterCondition()).removeSafeType(value.id, value.text);
			} else {
				value.integrity = 1;
				((ItemViewGuaranteeTypeGood) itemView).bind(value);
				((GoodFilterCondition) getFilterCondition()).addSafeType(value.id, value.text);
			}
		});
	}

	private void initLevel(InputFilter[] filters) {
		levelLayout.setVisibility(View.VISIBLE);
		levelLow.setFilters(filters);
		levelHigh.setFilters(filters);
		// -1 (BaseFilterCondition.EMPTY) means the bound is unset, so that field stays blank.
		if (((GoodFilterCondition) getFilterCondition()).levelLow != -1)
			levelLow.setText("" + ((GoodFilterCondition) getFilterCondition()).levelLow);
		if (((GoodFilterCondition) getFilterCondition()).levelHigh != -1)
			levelHigh.setText("" + ((GoodFilterCondition) getFilterCondition()).levelHigh);
		tvLevelSave.setOnClickListener(v -> {
			String priceLower = levelLow.getText().toString();
			String priceHight = levelHigh.getText().toString();
			L.d("van---","======="+priceLower+"-----"+priceHight);
			// With both fields empty nothing is saved and no toast appears; the clear button is
			// the way to drop both bounds.
			if (TextUtils.isEmpty(priceLower) && TextUtils.isEmpty(priceHight))
				return;
			// An empty field unsets only its own bound. For example, low "" and high "50" give
			// levelLow = -1 and levelHigh(50).
			if (TextUtils.isEmpty(priceLower))
				((GoodFilterCondition) getFilterCondition()).levelLow = -1;
			else
				((GoodFilterCondition) getFilterCondition()).levelLow(Integer.valueOf(priceLower));
			if (TextUtils.isEmpty(priceHight))
				((GoodFilterCondition) getFilterCondition()).levelHigh = -1;
			else
				((GoodFilterCondition) getFilterCondition()).levelHigh(Integer.valueOf(priceHight));
			ToastUtil.showToast("保存成功");
		});

		// Empties both fields and sets both bounds to -1 through the setters, with no toast.
		tvLevelClear.setOnClickListener(v -> {
			levelLow.setText("");
			levelHigh.setText("");
			((GoodFilterCondition) getFilterCondition()).levelLow(-1);
			((GoodFilterCondition) getFilterCondition()).levelHigh(-1);
		});
	}

	/**
	 * Follows the same flow as initLevel, but on the price fields and bounds.
	 */
	private void initPrice(InputFilter[] filters) {
		priceLayout.setVisibility(View.VISIBLE);
		priceLow.setFilters(filters);
		priceHigh.setFilters(filters);
		if (((GoodFilterCondition) getFilterCondition()).priceLow != -1)
			priceLow.setText("" + ((GoodFilterCondition) getFilterCondition()).priceLow);
		if (((GoodFilterCondition) getFilterCondition()).priceHigh != -1)
			priceHigh.setText("" + ((GoodFilterCondition) getFilterCondition()).priceHigh);
		tvPriceSave.setOnClickListener(v -> {
			String priceLower = priceLow.getText().toString();
			String priceHight = priceHigh.getText().toString();
			if (TextUtils.isEmpty(priceLower) && TextUtils.isEmpty(priceHight))
				return;
			if (TextUtils.isEmpty(priceLower))
				((GoodFilterCondition) getFilterCondition()).priceLow = -1;
			else
				((GoodFilterCondition) getFilterCondition()).priceLow(Integer.valueOf(priceLower));
			if (TextUtils.isEmpty(priceHight))
				((GoodFilterCondition) getFilterCondition()).priceHigh = -1;
			else
				((GoodFilterCondition) getFilterCondition()).priceHigh(Integer.valueOf(priceHight));
			ToastUtil.showToast("保存成功");
		});

		tvPriceClear.setOnClickListener(v -> {
			priceLow.setText("");
			priceHigh.setText("");
			((GoodFilterCondition) getFilterCondition()).priceLow(-1);
			((GoodFilterCondition) getFilterCondition()).priceHigh(-1);
		});

	}

	/**
	 * Overrides the no-op in FilterableFragment so this page keeps its title, and with it its
	 * section.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setAccountData(Object object) {
		this.object = object;
	}

	/**
	 * The adapter shows this as the tab title, so it is also the value that chose the section.
	 */
	@Override
	public String getTitleName() {
		return title;
	}

	@Override
	public void onFilterReset() {

	}
}
