/*
 * Shows a two-level job filter for ZhuangBeiFilterCondition built from a TemplateResponse: in the
 * group with id "job", the field also with id "job" supplies the main buttons through its values
 * and the sub buttons through their nested values. Each main button carries its TemplateField as
 * tag; a click writes a job id into the shared condition and rebuilds the sub list from that
 * field's children. When either level is built, the saved condition.job selects the matching
 * button and updates the top labels; onFilterReset clears the condition and rebuilds from the
 * stored field.
 */
package com.quararex.mhh.business.list.filter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.template.response.TemplateResponse.GroupItem;
import com.quararex.mcommon.template.response.TemplateResponse.TemplateField;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_role)
public class ZbRoleFragment extends FilterableFragment {

	@ViewById
	ScrollView subScrollLayout;
	@ViewById
	RadioGroup mainGroup;
	@ViewById
	RadioGroup subGroup;
	@ViewById
	TextView btnRoleGroup;
	@ViewById
	TextView btnRole;
	@ViewById
	LoadingLayout viewLoadingMain;
	@ViewById
	LoadingLayout viewLoadingSub;

	@Override
	public String getTitleName() {
		return "职业";
	}

	/**
	 * Null until the template request returns a job group holding a job field.
	 */
	private TemplateField roleTemplateField;

	public void createMainGroup(TemplateField templateField) {
		// Cleared before the null check, so a null field leaves an empty main list.
		mainGroup.removeAllViews();

		if (templateField == null) {
			return;
		}

		List<TemplateField> details = templateField.values;
		if (details == null || details.isEmpty()) {
			return;
		}

		ZhuangBeiFilterCondition condition = (ZhuangBeiFilterCondition) getFilterCondition();
		String job = condition.job;
		for (TemplateField f : details) {

			RadioButton radioButton = RadioButtonHelper.createMainView(getActivity());
			radioButton.setText(f.text);
			radioButton.setTag(f);
			radioButton.setOnClickListener(mainListener);

			mainGroup.addView(radioButton, RadioButtonHelper.createMainLayoutParams(getActivity()));
			RadioButtonHelper.addDivider(mainGroup, getActivity());

			String text;
			// The "全部职业" entry is checked whenever it appears, with no sub list; a later item
			// matching the saved job then checks its own button and relabels, so the match wins
			// over this default.
			if ("全部职业".equals(f.text)) {
				mainGroup.check(radioButton.getId());
				createSubGroup(null);
				text = f.text;
			} else {
				// A leaf item is matched by exact id. An item with children is matched when the
				// id of any of its children equals the job.
				if (f.values == null || f.values.isEmpty()) {
					String fid = f.id;
					if ((job != null) && (fid != null) && (fid.equals(job))) {
						mainGroup.check(radioButton.getId());
						createSubGroup(null);
						text = f.text;
					} else {
						// Items that are neither the all entry nor a match skip refreshTopButton.
						continue;
					}
				} else {
					boolean matched = false;
					// Example: with job "31" and children ids "30" and "31", the parent is checked
					// and its children shown, and createSubGroup then checks child "31".
					for (TemplateField child : f.values) {
						if ((job != null) && (child.id != null) && child.id.equals(job)) {
							matched = true;
						}
					}
					if (matched) {

						mainGroup.check(radioButton.getId());
						createSubGroup(f.values);
						text = f.text;
					} else {
						continue;
					}
				}
			}
			refreshTopButton(false, text);
		}

	}

	public void createSubGroup(List<TemplateField> maps) {
		subGroup.removeAllViews();

		if (maps == null || maps.isEmpty()) {
			subScrollLayout.setVisibility(View.GONE);
			return;
		}

		subScrollLayout.setVisibility(View.VISIBLE);

		String job = ((ZhuangBeiFilterCondition) getFilterCondition()).job;
		for (TemplateField f : maps) {
			RadioButton radioButton = RadioButtonHelper.createSubView(getActivity());
			radioButton.setText(f.text);
			// Sub tags hold the plain id string, whereas main tags hold the whole TemplateField
			// that mainListener reads back.
			radioButton.setTag(f.id);
			radioButton.setOnClickListener(subListener);
			subGroup.addView(radioButton, RadioButtonHelper.createSubLayoutParams(getActivity()));
			String mark = f.id;
			if (job != null && mark != null && mark.equals(job)) {
				subGroup.check(radioButton.getId());
				refreshTopButton(true, null);
			}
		}

	}

	private OnClickListener subListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			RadioButton radioButton = (RadioButton) v;
			Object job = v.getTag();
			((ZhuangBeiFilterCondition) getFilterCondition()).job(job.toString(), radioButton.getText().toString());
			refreshTopButton(true, null);
		}
	};

	private OnClickListener mainListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			TemplateField f = (TemplateField) v.getTag();
			List<TemplateField> f2s = f.values;
			String text;
			if (f2s == null || f2s.isEmpty()) {// 二级是空的
				// Without children, the all entry clears job and jobName, and any other entry
				// stores its own id and text.
				if ("全部职业".equals(f.text)) {
					((ZhuangBeiFilterCondition) getFilterCondition()).job(null, null);
				} else {
					((ZhuangBeiFilterCondition) getFilterCondition()).job(f.id, f.text);
				}
				createSubGroup(null);
				text = f.text;
			} else {// 二级非空
				if ("全部职业".equals(f.text)) {
					((ZhuangBeiFilterCondition) getFilterCondition()).job(null, null);
				} else {
					((ZhuangBeiFilterCondition) getFilterCondition()).job(f2s.get(0).id, ((TextView) v).getText().toString());
				}
				createSubGroup(f2s);
				text = ((RadioButton) v).getText().toString();
			}
			refreshTopButton(false, text);
		}
	};

	@AfterViews
	void initView() {
		viewLoadingMain.showLoadingView();

		addRequestTag(ServiceApi.getZbFilterTemplateList(Integer.valueOf(getFilterCondition().gameId), new MhhReqCallback<TemplateResponse>(getActivity(), false) {

			@Override
			protected void onSuccess(TemplateResponse result) {
				viewLoadingMain.hideLoadingView();
				List<TemplateField> group = getRoleTemplate(result);
				if (group != null) {
					roleTemplateField = getRoleTemplateField(group);
					if (roleTemplateField != null) {
						createMainGroup(roleTemplateField);
					}
				}

			}
		}));
	}

	private List<TemplateField> getRoleTemplate(TemplateResponse response) {
		// response.content and its groups must be non-null here; the fields of the first group
		// with id "job" are returned, or null when none has it.
		for (GroupItem g : response.content.groups) {
			if ("job".equals(g.id)) {
				return g.fields;
			}
		}
		return null;
	}

	private TemplateField getRoleTemplateField(List<TemplateField> fiels) {
		for (TemplateField f : fiels) {
			// Among those fields, the first one whose id is also "job" holds the job tree.
			if ("job".equals(f.id)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * true shows btnRole with condition.jobName and ignores parentId; false hides btnRole and
	 * shows parentId, a display text, on btnRoleGroup.
	 */
	public void refreshTopButton(boolean isSubTop, String parentId) {
		if (isSubTop) {
			btnRole.setVisibility(View.VISIBLE);
			btnRole.setText(((ZhuangBeiFilterCondition) getFilterCondition()).jobName);
		} else {
			btnRole.setVisibility(View.GONE);
			btnRoleGroup.setText(parentId);
		}
	}

	@Override
	public void onFilterReset() {
		getFilterCondition().reset();
		createMainGroup(roleTemplateField);
		// After the rebuild, btnRoleGroup shows the first value's text when the stored field has
		// values.
		if (roleTemplateField != null && roleTemplateField.values != null && !roleTemplateField.values.isEmpty()) {
			refreshTopButton(false, roleTemplateField.values.get(0).text);
		}
	}

}
