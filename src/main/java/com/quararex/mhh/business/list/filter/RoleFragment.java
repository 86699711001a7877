/*
 * Shows a two-level job filter: once views are injected it requests search templates for the
 * condition's gameId, picks the role template, and fills mainGroup with an "all" entry plus one
 * button per detail, tagged with that detail's comma-separated job list. Choosing a main entry
 * writes that list (or null for "all") into the shared GoodFilterCondition and rebuilds subGroup
 * from the detail whose list contains the tag; choosing a sub entry writes its single key. Both
 * levels read condition.job when built, so a saved job is re-checked and the top labels follow.
 */
package com.quararex.mhh.business.list.filter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.mcommon.compt.ViewCompt;
import com.quararex.mcommon.xwidget.LoadingLayout;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.SearchTemplate;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_role)
public class RoleFragment extends FilterableFragment {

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
	 * Null until the request succeeds; with null, onFilterReset's rebuild leaves mainGroup empty.
	 */
	private SearchTemplate roleTemplate;

	public void createMainGroup(SearchTemplate roleTemplate) {
		if (mainGroup == null) {
			return;
		}
		mainGroup.removeAllViews();
		List<SearchTemplate.Detail> details = getCurMainList(roleTemplate);
		if (details == null) {
			return;
		}
		{
			// Root node is special
			RadioButton radioButton = RadioButtonHelper.createMainView(getActivity());
			radioButton.setText(roleTemplate.all);
			// mainListener tests for this "default" tag to clear the job, which sets this entry
			// apart from real job lists.
			radioButton.setTag("default");
			int id = ViewCompt.generateViewId();
			radioButton.setId(id);
			radioButton.setOnClickListener(mainListener);
			mainGroup.addView(radioButton, RadioButtonHelper.createMainLayoutParams(getActivity()));
			RadioButtonHelper.addDivider(mainGroup, getActivity());
			// Checked first so it stays selected when no detail matches the saved job; a match in
			// the loop checks its own button instead.
			mainGroup.check(id);
			refreshTopButton(false, roleTemplate.all);
			
			createSubGroup(this.roleTemplate, "default");
		}
		GoodFilterCondition condition = (GoodFilterCondition) getFilterCondition();
		String job = condition.job;
		for (SearchTemplate.Detail detail : details) {
			RadioButton radioButton = RadioButtonHelper.createMainView(getActivity());
			radioButton.setText(detail.name);
			// These buttons get no explicit id; RadioGroup gives a generated id to a RadioButton
			// child added without one, which is what check(getId()) below relies on.
			radioButton.setTag(detail.params.get("job"));
			radioButton.setOnClickListener(mainListener);
			mainGroup.addView(radioButton, RadioButtonHelper.createMainLayoutParams(getActivity()));
			RadioButtonHelper.addDivider(mainGroup, getActivity());

			String myjob = detail.params.get("job").toString();
			// Example: job "12" against myjob "3,12,7" matches through the ",12," case of
			// contains, so this detail is checked, the sub list for "12" is built and the top
			// label shows the detail name.
			if (job != null && myjob != null && contains(myjob, job)) {
				mainGroup.check(radioButton.getId());
				createSubGroup(roleTemplate, job);
				refreshTopButton(false, detail.name);
			}
		}

	}

	public void createSubGroup(SearchTemplate roleTemplateLocal, String parentId) {
		subGroup.removeAllViews();
		List<Map> maps = getCurSubList(roleTemplateLocal, parentId);
		if (maps == null) {
			return;
		}
		String job = ((GoodFilterCondition) getFilterCondition()).job;
		for (Map map : maps) {
			RadioButton radioButton = RadioButtonHelper.createSubView(getActivity());
			radioButton.setText(map.get("value").toString());
			radioButton.setTag(map.get("key").toString());
			radioButton.setOnClickListener(subListener);
			subGroup.addView(radioButton, RadioButtonHelper.createSubLayoutParams(getActivity()));
			String key = map.get("key").toString();
			// Sub keys are compared exactly, unlike the comma-list match used for main entries; a
			// match shows btnRole with condition.jobName.
			if (job != null && key != null && key.equals(job)) {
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
			((GoodFilterCondition) getFilterCondition()).job(job.toString(), radioButton.getText().toString());
			refreshTopButton(true, null);
		}
	};

	private OnClickListener mainListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Object job = v.getTag();
			String jobString = job.toString();
			// The "default" entry clears job and jobName; any other entry stores its whole
			// comma-separated tag and its text.
			if (jobString.equals("default")) {
				((GoodFilterCondition) getFilterCondition()).job(null, null);
			} else {
				((GoodFilterCondition) getFilterCondition()).job(jobString, ((TextView) v).getText().toString());
			}
			createSubGroup(roleTemplate, jobString);
			RadioButton button = (RadioButton) v;
			refreshTopButton(false, button.getText().toString());
		}
	};
	
	// 逗号分隔的 v1 中是否包含 v2
	private boolean contains(String v1, String v2){
		// Tests whether v2 is the first, a middle, the last or the only element of comma-separated
		// v1; quoting keeps regex characters in v2 literal. Example: v1 "3,12,7" with v2 "1" fails
		// all four tests, while v2 "7" passes the endsWith test.
		Pattern pattern = Pattern.compile("^"+Pattern.quote(v2)+",");
		Matcher matcher = pattern.matcher(v1);
		boolean result = matcher.find();
		return result || v1.contains(","+v2+",") || v1.endsWith(","+v2) || v1.equals(v2);
	}

	public List<SearchTemplate.Detail> getCurMainList(SearchTemplate roleTemplateLocal) {
		if (roleTemplateLocal == null) {
			return null;
		}
		return roleTemplateLocal.detail;
	}

	public List<Map> getCurSubList(SearchTemplate roleTemplateLocal, String parentId) {
		// Returns the children of the first detail that has children and whose job list contains
		// parentId, showing the sub area; otherwise, including a null template, detail list or
		// parentId, the sub area is hidden and null returned.
		if ((roleTemplateLocal != null) && (roleTemplateLocal.detail != null) && (parentId != null)) {
			for (SearchTemplate.Detail detail : getCurMainList(roleTemplateLocal)) {
				if (detail.detail != null) {
					String pId = detail.params.get("job").toString();
					if (contains(pId, parentId)) {
						subScrollLayout.setVisibility(View.VISIBLE);
						return detail.detail;
					}
				}
			}
		}
		subScrollLayout.setVisibility(View.GONE);
		return null;
	}

	@AfterViews
	void initView() {
		viewLoadingMain.showLoadingView();
		// Without a filter condition no request is sent and the loading view stays shown.
		if (getFilterCondition() == null) {
			return;
		}
		// gameId must be a decimal integer string, since Integer.valueOf throws otherwise.
		addRequestTag(ServiceApi.getSearchTemplateList(Integer.valueOf(getFilterCondition().gameId), new MhhReqCallback<List<SearchTemplate>>(getActivity(), false) {

			@Override
			protected void onSuccess(List<SearchTemplate> result) {
				if (viewLoadingMain != null) {
					viewLoadingMain.hideLoadingView();
				}
				roleTemplate = SearchTemplate.getRoleTemplate(result);
				if (roleTemplate != null) {
					createMainGroup(roleTemplate);
				}
			}
		}));

	}

	/**
	 * true shows btnRole with the condition's jobName and ignores the second argument; false hides
	 * btnRole and puts the second argument, a display name, on btnRoleGroup.
	 */
	public void refreshTopButton(boolean isSubTop, String parentId) {
		if (isSubTop) {
			btnRole.setVisibility(View.VISIBLE);
			btnRole.setText(((GoodFilterCondition) getFilterCondition()).jobName);
		} else {
			btnRole.setVisibility(View.GONE);
			btnRoleGroup.setText(parentId);
		}
	}

	@Override
	public void onFilterReset() {
		getFilterCondition().reset();
		createMainGroup(roleTemplate);
		if (roleTemplate != null) {
			refreshTopButton(false, roleTemplate.all);
		}
	}

}
