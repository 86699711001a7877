/*
 * Builds the combined filter panel for a goods list and keeps the shared GoodFilterCondition in
 * step with what the user enters. initView runs once the views exist. It bounds the numeric
 * inputs, copies stored range values and trade mode into the widgets, then attaches listeners that
 * write every edit straight back into the condition, where -1 means unset. The guarantee, gender,
 * self-service check and race selectors are filled only when the search templates fetched for the
 * current game include them. onFilterReset clears the condition first, then empties the text
 * fields and returns each visible selector and the checkbox to its "all" or off state.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.InputFilterNumberLimit;
import com.quararex.mcommon.template.interfaces.ITemplateView;
import com.quararex.mcommon.template.listener.ValueChangedListener;
import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.model.SearchTemplate;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mix)
public class GoodFilterFragment extends FilterableFragment {
    /**
     * These option lists are shared by every instance and filled once by the static block. Each
     * option id is the enum's numeric id as a string, so a selector's reported value can be parsed
     * back with Integer.valueOf.
     */
    static final List<TemplateResponse.TemplateField> genderList = new ArrayList<TemplateResponse.TemplateField>();
    static final List<TemplateResponse.TemplateField> completeList = new ArrayList<TemplateResponse.TemplateField>();
    static final List<TemplateResponse.TemplateField> checkTypeList = new ArrayList<TemplateResponse.TemplateField>();

    static {
        // Each enum constant becomes one text option, in declaration order; a constant with id n
        // yields an option whose id is the string "n".
        GoodFilterCondition.Gender[] genders = GoodFilterCondition.Gender.values();
        for (GoodFilterCondition.Gender g : genders) {
            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
            field.id = String.valueOf(g.id);
            field.text = g.name;
            field.type = "text";
            genderList.add(field);
        }
        GoodFilterCondition.Complete[] completes = GoodFilterCondition.Complete.values();
        for (GoodFilterCondition.Complete c : completes) {
            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
            field.id = String.valueOf(c.id);
            field.text = c.name;
            field.type = "text";
            completeList.add(field);
        }
        GoodFilterCondition.CheckType[] check_types = GoodFilterCondition.CheckType.values();
        for (GoodFilterCondition.CheckType c : check_types) {
            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
            field.id = String.valueOf(c.id);
            field.text = c.name;
            field.type = "text";
            checkTypeList.add(field);
        }
    }

    @ViewById
    LinearLayout guarantee_type_layout;
    @ViewById
    GridView guarantee_type;
    @ViewById
    TextView guarantee_type_title;
    @ViewById
    EditText priceLow;
    @ViewById
    EditText priceHigh;
    @ViewById
    EditText levelLow;
    @ViewById
    EditText levelHigh;
    @ViewById
    TemplateSelectorView genderSelectView;
    /**
     * This container is hidden unless the game id check in initView makes it visible, so the
     * exceed-level inputs only matter for that game.
     */
    @ViewById
    LinearLayout exceed_level_container;
    @ViewById
    EditText exceedLevelLow;
    @ViewById
    EditText exceedLevelHigh;
    @ViewById
    TemplateSelectorView raceSelectView;
    @ViewById
    TemplateSelectorView completeSelectView;
    /**
     * Checked means trademode holds a restriction. The onlyTimelimit label toggles the box too.
     */
    @ViewById
    CheckBox TimelimitCheck;
    @ViewById
    TemplateSelectorView checkTypeSelectView;
    @ViewById
    TextView onlyTimelimit;
    /**
     * Stays null until initGuaranteeType runs with a non-empty list while an activity is attached.
     */
    private SimpleArrayAdapter guaranteeTypeGridAdapter;
    /**
     * Cells shown in the guarantee grid, replaced by the values of the template with id safe_type.
     * Each value's integrity field (1 = chosen) is the selection state the cells draw and the
     * reset clears.
     */
    private List<SearchTemplate.Value> safeTypesList = new ArrayList<SearchTemplate.Value>();

    @AfterViews
    void initView() {
        // All six range inputs share one filter instance with the bounds 0 and 9999999.
        InputFilter[] filters = new InputFilter[]{new InputFilterNumberLimit(0, 9999999)};
        priceLow.setFilters(filters);
        priceHigh.setFilters(filters);
        levelLow.setFilters(filters);
        levelHigh.setFilters(filters);
        exceedLevelLow.setFilters(filters);
        exceedLevelHigh.setFilters(filters);

        // Prefill happens before the text watchers are attached, so these setText calls do not
        // write back into the condition. A value of -1 marks a bound that was never set and leaves
        // the field empty.
        if (((GoodFilterCondition) getFilterCondition()).priceLow != -1)
            priceLow.setText(((GoodFilterCondition) getFilterCondition()).priceLow + "");
        if (((GoodFilterCondition) getFilterCondition()).priceHigh != -1)
            priceHigh.setText(((GoodFilterCondition) getFilterCondition()).priceHigh + "");
        if (((GoodFilterCondition) getFilterCondition()).levelLow != -1)
            levelLow.setText(((GoodFilterCondition) getFilterCondition()).levelLow + "");
        if (((GoodFilterCondition) getFilterCondition()).levelHigh != -1)
            levelHigh.setText(((GoodFilterCondition) getFilterCondition()).levelHigh + "");
        if (((GoodFilterCondition) getFilterCondition()).exceedLevelLow != -1)
            exceedLevelLow.setText(((GoodFilterCondition) getFilterCondition()).exceedLevelLow + "");
        if (((GoodFilterCondition) getFilterCondition()).exceedLevelHigh != -1)
            exceedLevelHigh.setText(((GoodFilterCondition) getFilterCondition()).exceedLevelHigh + "");
        // Any trade mode other than -1 checks the box. The change listener is attached afterwards,
        // so this initial check does not overwrite the stored mode.
        if(((GoodFilterCondition) getFilterCondition()).trademode!=-1)
            TimelimitCheck.setChecked(true);

        TimelimitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // trade mode 6 restricts the list to time-limited trades, -1 means no restriction
                if (isChecked) {
                    ((GoodFilterCondition) getFilterCondition()).trademode = 6;
                } else {
                    ((GoodFilterCondition) getFilterCondition()).trademode = -1;
                }
            }
        });

        // Clearing the field sets the bound back to -1. Otherwise the text is parsed and passed to
        // the condition's setter, so typing 150 ends in priceLow(150).
        priceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    ((GoodFilterCondition) getFilterCondition()).priceLow = -1;
                else
                    ((GoodFilterCondition) getFilterCondition()).priceLow(Integer.valueOf(s.toString()));
            }
        });

        // Same pattern as priceLow, for the upper price bound.
        priceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    ((GoodFilterCondition) getFilterCondition()).priceHigh = -1;
                else
                    ((GoodFilterCondition) getFilterCondition()).priceHigh(Integer.valueOf(s.toString()));
            }
        });
        // The level, and later the exceed-level, watchers follow the same empty-means-minus-one
        // rule.
        levelLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    ((GoodFilterCondition) getFilterCondition()).levelLow = -1;
                else
                    ((GoodFilterCondition) getFilterCondition()).levelLow(Integer.valueOf(s.toString()));
            }
        });
        levelHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    ((GoodFilterCondition) getFilterCondition()).levelHigh = -1;
                else
                    ((GoodFilterCondition) getFilterCondition()).levelHigh(Integer.valueOf(s.toString()));
            }
        });
        exceedLevelLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    ((GoodFilterCondition) getFilterCondition()).exceedLevelLow = -1;
                else
                    ((GoodFilterCondition) getFilterCondition()).exceedLevelLow(Integer.valueOf(s.toString()));
            }
        });
        exceedLevelHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    ((GoodFilterCondition) getFilterCondition()).exceedLevelHigh = -1;
                else
                    ((GoodFilterCondition) getFilterCondition()).exceedLevelHigh(Integer.valueOf(s.toString()));
            }
        });


        // gameId is held as a string and must parse as an int. The same number picks the template
        // list requested below.
        int iGameId = Integer.valueOf(((GoodFilterCondition) getFilterCondition()).gameId);
        // only game 39 offers the exceed-level filter
        if (iGameId == 39)
            exceed_level_container.setVisibility(View.VISIBLE);

        // The completeness selector needs no server data, so it is set up before the request.
        initComplete();

        // Which optional selectors appear depends on this game's templates. Each init method runs
        // only when the matching template is present, so a game without race data never gets its
        // race selector shown by this code.
        ServiceApi.getSearchTemplateList(iGameId, new MhhReqCallback<List<SearchTemplate>>(getActivity(), false) {
            @Override
            protected void onSuccess(List<SearchTemplate> templates) {
                if (SearchTemplate.hasGuaranteeTypeTemplate(templates))
                    initGuaranteeType(templates);
                if (SearchTemplate.hasGenderTemplate(templates))
                    initGender();
                if (SearchTemplate.hasSelfServiceTemplate(templates))
                    initCheckType();
                if (SearchTemplate.hasRaceTemplate(templates))
                    initRace(templates);

            }
        });
    }

    /**
     * 初始化保障服务
     */
    private void initGuaranteeType(List<SearchTemplate> templatesList) {
        // Fallback title used when no template has id safe_type. If several templates match, the
        // last one supplies both the list and the title.
        String tagText = "保障服务";
        for (SearchTemplate s : templatesList) {
            if ("safe_type".equals(s.id)) {
                safeTypesList = s.values;
                tagText = s.text;
            }
        }
        // A matching template with no values, or an empty list, leaves the section hidden and the
        // adapter unset.
        if (safeTypesList == null)
            return;
        if (safeTypesList.size() == 0)
            return;

        if (guarantee_type_layout != null)
            guarantee_type_layout.setVisibility(View.VISIBLE);
        if (guarantee_type_title != null) {
            guarantee_type_title.setText(tagText);
        }

        // getActivity() is null once the fragment is detached, and the adapter needs a live
        // context. The null view checks cover the same situation.
        if (getActivity() == null) {
            return;
        }
        guaranteeTypeGridAdapter = new SimpleArrayAdapter<SearchTemplate.Value, ItemViewGuaranteeTypeGood>(getActivity()) {
            @Override
            protected ItemViewGuaranteeTypeGood build(Context context) {
                return ItemViewGuaranteeTypeGood_.build(context);
            }
        };
        if (guarantee_type == null) {
            return;
        }
        guarantee_type.setAdapter(guaranteeTypeGridAdapter);
        // Stored selections are restored by setting integrity to 1 on each value whose id matches,
        // before binding. Stored ids with no matching value are ignored.
        List<String> safe_type_id = ((GoodFilterCondition) getFilterCondition()).safe_type_id;
        if (safe_type_id != null && safe_type_id.size() > 0) {
            for (String typeId : safe_type_id) {
                for (SearchTemplate.Value data : safeTypesList) {
                    if (typeId.equals(data.id)) {
                        data.integrity = 1;
                    }
                }
            }
        }
        guaranteeTypeGridAdapter.bind(safeTypesList, true);
        guarantee_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips the item's flag, redraws only the tapped cell, and adds or
                // removes its id and text in the condition. This keeps the model, the cell and the
                // condition in step without rebinding the grid.
                SearchTemplate.Value item = (SearchTemplate.Value) parent.getAdapter().getItem(position);
                if (item.integrity == 1) {
                    item.integrity = 0;
                    ((ItemViewGuaranteeTypeGood) view).bind(item);
                    ((GoodFilterCondition) getFilterCondition()).removeSafeType(item.id, item.text);
                } else {
                    item.integrity = 1;
                    ((ItemViewGuaranteeTypeGood) view).bind(item);
                    ((GoodFilterCondition) getFilterCondition()).addSafeType(item.id, item.text);
                }
            }
        });
    }

    /**
     * Returns quietly if the view is absent from the layout, so the condition's gender stays as it
     * was.
     */
    private void initGender() {
        if (genderSelectView == null)
            return;
        genderSelectView.setVisibility(View.VISIBLE);
        genderSelectView.setTitle("角色性别");
        genderSelectView.setValues(genderList);
        // The stored p_sex is shown as the current choice. On a change, the option id is parsed
        // back to an int for sex().
        genderSelectView.setValue(String.valueOf(((GoodFilterCondition) getFilterCondition()).p_sex));

        genderSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView templateView, String value, String text) {
                ((GoodFilterCondition) getFilterCondition()).sex(Integer.valueOf(value));
            }
        });
    }

    private void initComplete() {
        // This selector is configured and wired but set to GONE here, so the visibility check in
        // onFilterReset skips it while it stays hidden.
        completeSelectView.setVisibility(View.GONE);
        completeSelectView.setTitle("资料完整度");
        completeSelectView.setValues(completeList);
        completeSelectView.setValue(String.valueOf(((GoodFilterCondition) getFilterCondition()).completeLow));
        completeSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView templateView, String value, String text) {
                ((GoodFilterCondition) getFilterCondition()).completeLow(Integer.valueOf(value));
            }
        });
    }

    private void initCheckType() {
        if (checkTypeSelectView == null)
            return;
        checkTypeSelectView.setVisibility(View.VISIBLE);
        checkTypeSelectView.setTitle("自助验货");
        checkTypeSelectView.setValues(checkTypeList);
        // Shows the stored checkType. A change sends the parsed option id to checkType().
        checkTypeSelectView.setValue(String.valueOf(((GoodFilterCondition) getFilterCondition()).checkType));

        checkTypeSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView templateView, String value, String text) {
                ((GoodFilterCondition) getFilterCondition()).checkType(Integer.valueOf(value));
            }
        });
    }

    /**
     * The option list is built before the view null check, so the work happens even when
     * raceSelectView is absent.
     */
    private void initRace(List<SearchTemplate> templatesList) {
        final List<TemplateResponse.TemplateField> raceList = new ArrayList<TemplateResponse.TemplateField>();
        for (SearchTemplate s : templatesList) {
            // Only templates whose name equals the title set on raceSelectView below contribute.
            // Each one adds an "all" option with id -1, followed by one option per detail.
            if (StringUtil.isNotEmpty(s.name) && s.name.equals("种族")) {
                TemplateResponse.TemplateField all = new TemplateResponse.TemplateField();
                all.id = String.valueOf(-1);
                all.text = "全部";
                all.type = "text";
                raceList.add(all);
                for (SearchTemplate.Detail detail : s.detail) {
                    TemplateResponse.TemplateField race = new TemplateResponse.TemplateField();
                    // p_race may arrive as a decimal number, so it is parsed as a float and
                    // truncated to an int. For example, "3.0" becomes "3", which then matches the
                    // int p_race shown as the current value.
                    race.id = String.valueOf((int) Float.valueOf(detail.params.get("p_race").toString()).floatValue());
                    race.text = detail.name;
                    race.type = "text";
                    raceList.add(race);
                }
            }
        }

        if (raceSelectView == null)
            return;
        raceSelectView.setVisibility(View.VISIBLE);
        raceSelectView.setTitle("种族");
        raceSelectView.setValues(raceList);
        raceSelectView.setValue(String.valueOf(((GoodFilterCondition) getFilterCondition()).p_race));

        raceSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView templateView, String value, String text) {
                ((GoodFilterCondition) getFilterCondition()).race(Integer.valueOf(value), text);
            }
        });
    }

    /**
     * Tapping the label toggles the checkbox, which fires its listener and updates trademode.
     */
    @Click(R.id.onlyTimelimit)
    void timelimit() {
        TimelimitCheck.setChecked(TimelimitCheck.isChecked() ? false : true);
    }

    @Override
    public void onFilterReset() {
        // The condition is reset before the views. The watchers then see empty text and write -1
        // again, so both paths end in the same state.
        getFilterCondition().reset();

        // If any of these views is missing, only the condition is reset.
        if (guarantee_type_layout == null || priceLow == null || priceHigh == null || levelLow == null || levelHigh == null || genderSelectView == null || raceSelectView == null || completeSelectView == null || checkTypeSelectView == null || TimelimitCheck==null)
            return;
        priceLow.setText("");
        priceHigh.setText("");
        levelLow.setText("");
        levelHigh.setText("");
        exceedLevelLow.setText("");
        exceedLevelHigh.setText("");

        // Selection flags are cleared on the shared values and the grid is rebound, so every cell
        // draws unselected again.
        if (guarantee_type_layout.getVisibility() == View.VISIBLE) {
            for (SearchTemplate.Value data : safeTypesList) {
                data.integrity = 0;
            }
            guaranteeTypeGridAdapter.bind(safeTypesList);
        }
        if (genderSelectView.getVisibility() == View.VISIBLE)
            genderSelectView.setValue(String.valueOf(GoodFilterCondition.Gender.All.id));
        if (raceSelectView.getVisibility() == View.VISIBLE)
            raceSelectView.setValue(String.valueOf(-1));
        if (completeSelectView.getVisibility() == View.VISIBLE)
            completeSelectView.setValue(String.valueOf(GoodFilterCondition.Complete.All.id));
        if (checkTypeSelectView.getVisibility() == View.VISIBLE)
            checkTypeSelectView.setValue(String.valueOf(GoodFilterCondition.CheckType.All.id));
        // Unchecking fires the listener, which sets trademode to -1.
        TimelimitCheck.setChecked(false);
    }

    @Override
    public String getTitleName() {
        return "综合";
    }
}
