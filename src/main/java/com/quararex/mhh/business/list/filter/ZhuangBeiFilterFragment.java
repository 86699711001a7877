/*
 * Builds the equipment filter panel of a list screen and keeps a shared ZhuangBeiFilterCondition
 * in step with every control on it. After the views are injected, init restores the saved price
 * bounds, wires the price inputs and requests the game's filter template, whose "other" group
 * decides which selectors appear and what choices they offer. Each selector's listener writes the
 * chosen id straight into the condition, where -1 stands for no restriction. Choosing an item type
 * rebuilds the job, part and material selectors from template fields whose text equals that type's
 * display text, which is why the response is kept in otherTemplate. onFilterReset clears the
 * condition and then puts every visible control back to its all or empty state.
 */
package com.quararex.mhh.business.list.filter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mix_zbjb)
public class ZhuangBeiFilterFragment extends FilterableFragment {
    @ViewById
    TemplateSelectorView genderSelectView;
    @ViewById
    TemplateSelectorView notifyPublicSelectView;
    @ViewById
    TemplateSelectorView zbTypeSelectView;
    @ViewById
    TemplateSelectorView zbJobSelectView;
    @ViewById
    TemplateSelectorView zbPartSelectView;
    @ViewById
    TemplateSelectorView zbMaterialSelectView;
    @ViewById
    TemplateSelectorView raceSelectView;
    @ViewById
    EditText priceLow;
    @ViewById
    EditText priceHigh;
    @ViewById
    TextView guarantee_type_title;
    @ViewById
    GridView guarantee_type;
    /**
     * Wraps the guarantee title and grid; it is made visible only when the template supplies
     * safe_type choices.
     */
    @ViewById
    LinearLayout guarantee_type_layout;
    /**
     * Shown or hidden after the template arrives, depending only on whether a price_range field is
     * present.
     */
    @ViewById
    LinearLayout price_layout;


    /**
     * Choices of the safe_type field; each item's integrity doubles as its selected flag (1
     * selected, 0 not), and the same objects back the grid adapter, so flipping the flag changes
     * what a cell draws when it is bound again.
     */
    private List<TemplateResponse.TemplateField> safeTypesList = new ArrayList<>();
    /**
     * Fields of the response's "other" group, kept after onSuccess so createPartView can look up
     * job, part and material choices whenever the item type changes; null when the response has no
     * such group.
     */
    private List<TemplateResponse.TemplateField> otherTemplate = new ArrayList<>();
    private SimpleArrayAdapter guaranteeTypeGridAdapter;

    /**
     * Shared by every instance and filled once by the static block below; each instance hands
     * these same list objects to its selectors.
     */
    final static List<TemplateResponse.TemplateField> notifyList = new ArrayList<>();
    final static List<TemplateResponse.TemplateField> genderList = new ArrayList<>();

    static {
        // Each enum constant becomes a plain text choice whose id is its numeric id as a string,
        // so a selector value maps back through Integer.valueOf to the condition's int field, e.g.
        // id 1 becomes "1" and then 1 again.
        ZhuangBeiFilterCondition.Gender[] genders = ZhuangBeiFilterCondition.Gender.values();
        for (ZhuangBeiFilterCondition.Gender obj : genders) {
            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
            field.id = String.valueOf(obj.id);
            field.text = obj.name;
            field.type = "text";
            genderList.add(field);
        }

        ZhuangBeiFilterCondition.NotifyPublic[] nps = ZhuangBeiFilterCondition.NotifyPublic.values();
        for (ZhuangBeiFilterCondition.NotifyPublic np : nps) {
            TemplateResponse.TemplateField templateField = new TemplateResponse.TemplateField();
            templateField.id = String.valueOf(np.id);
            templateField.text = np.name;
            templateField.type = "text";
            notifyList.add(templateField);
        }
    }

    @AfterViews
    void init() {
        // One filter array serves both inputs, built with the bounds 0 and 9999999.
        InputFilter[] filters = new InputFilter[]{new InputFilterNumberLimit(0, 9999999)};
        priceLow.setFilters(filters);
        priceHigh.setFilters(filters);
        // -1 in priceLow and priceHigh means no bound, so only a real saved bound is written into
        // the box; this happens before the watchers are attached, so restoring the text does not
        // call back into the condition.
        if (((ZhuangBeiFilterCondition) getFilterCondition()).priceLow != -1) {
            priceLow.setText(((ZhuangBeiFilterCondition) getFilterCondition()).priceLow + "");
        }
        if (((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh != -1) {
            priceHigh.setText(((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh + "");
        }

        priceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sets the bound straight back to the -1 sentinel; any other text
                // goes through priceLow(int). Because onFilterReset empties both boxes, this
                // branch also runs during a reset.
                if (TextUtils.isEmpty(s.toString())) {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).priceLow = -1;
                    return;
                }
                ((ZhuangBeiFilterCondition) getFilterCondition()).priceLow(Integer.valueOf(s.toString()));
            }
        });
        priceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Same handling as the lower bound, applied to priceHigh.
                if (TextUtils.isEmpty(s.toString())) {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh = -1;
                    return;
                }
                ((ZhuangBeiFilterCondition) getFilterCondition()).priceHigh(Integer.valueOf(s.toString()));
            }
        });

        /**请求其他Template*/
        addRequestTag(ServiceApi.getZbFilterTemplateList(Integer.valueOf(getFilterCondition().gameId), new MhhReqCallback<TemplateResponse>(getActivity(), false) {
            @Override
            protected void onSuccess(TemplateResponse response) {
                // Only the "other" group is used; when it is missing or empty no section is set up
                // and price_layout keeps whatever visibility it already had.
                otherTemplate = getOtherTemplate(response);
                if (otherTemplate == null || otherTemplate.isEmpty()) {
                    return;
                }
                // Each section is built only when its field id appears in the list; gender and
                // public notice take their choices from the static lists, the others from the
                // response.
                if (hasGuaranteeTypeTemplate(otherTemplate)) {
                    initGuaranteeType(otherTemplate);
                }
                if (hasGenderTemplate(otherTemplate)) {
                    initGender();
                }
                if (hasZbTypeTemplate(otherTemplate)) {
                    initZbType(otherTemplate);
                }
                if (hasNotifyPublicTemplate(otherTemplate)) {
                    initNotifyPublic();
                }
                if (hasRaceTemplate(otherTemplate)) {
                    initRace(otherTemplate);
                }
                // price_range carries no choices of its own here; it only decides whether the
                // price inputs are shown.
                if (hasPriceRangeTemplate(otherTemplate)) {
                    price_layout.setVisibility(View.VISIBLE);
                } else {
                    price_layout.setVisibility(View.GONE);
                }
            }
        }));

    }

    /**
     * Returns the fields of the first group whose id is "other", or null when no group matches;
     * response.content and its groups are dereferenced, so both must be non-null.
     */
    private List<TemplateResponse.TemplateField> getOtherTemplate(TemplateResponse response) {
        for (TemplateResponse.GroupItem item : response.content.groups) {
            if ("other".equals(item.id)) {
                return item.fields;
            }
        }
        return null;
    }

    /**
     * 是否有种族template
     */
    public static boolean hasRaceTemplate(List<TemplateResponse.TemplateField> templateField) {
        // Linear scan for the p_race id; the other has* checks below work the same way with their
        // own ids, and an empty list gives false.
        for (TemplateResponse.TemplateField f : templateField) {
            if ("p_race".equals(f.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有性别template
     */
    private boolean hasGenderTemplate(List<TemplateResponse.TemplateField> templateField) {
        for (TemplateResponse.TemplateField f : templateField) {
            if ("p_sex".equals(f.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有道具类型template
     */
    private boolean hasZbTypeTemplate(List<TemplateResponse.TemplateField> templateField) {
        for (TemplateResponse.TemplateField f : templateField) {
            if ("item_type".equals(f.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有公示期
     */
    private boolean hasNotifyPublicTemplate(List<TemplateResponse.TemplateField> templateField) {
        for (TemplateResponse.TemplateField f : templateField) {
            if ("public_flag".equals(f.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有价格区间
     */
    private boolean hasPriceRangeTemplate(List<TemplateResponse.TemplateField> templateField) {
        for (TemplateResponse.TemplateField f : templateField) {
            if ("price_range".equals(f.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有保障服务
     */
    private boolean hasGuaranteeTypeTemplate(List<TemplateResponse.TemplateField> templateField) {
        for (TemplateResponse.TemplateField f : templateField) {
            if ("safe_type".equals(f.id)) {
                return true;
            }
        }
        return false;
    }

    private void initRace(List<TemplateResponse.TemplateField> templateField) {
        // Choices start with a 全部 entry of id -1 so the no-restriction sentinel is selectable;
        // e.g. template values with ids 1 and 2 give the list -1, 1, 2.
        List<TemplateResponse.TemplateField> values = new ArrayList<>();
        String title = "种族";

        TemplateResponse.TemplateField templateField2 = new TemplateResponse.TemplateField();
        templateField2.id = String.valueOf(-1);
        templateField2.text = "全部";
        templateField2.type = "text";
        values.add(templateField2);

        // The loop does not stop at the first match, so with several p_race fields all their
        // values are appended and the last one's text becomes the title.
        for (TemplateResponse.TemplateField f : templateField) {
            if ("p_race".equals(f.id)) {
                values.addAll(f.values);
                title = f.text;
            }
        }
        raceSelectView.setVisibility(View.VISIBLE);
        raceSelectView.setTitle(title);
        raceSelectView.setValues(values);
        // Restores the saved p_race; the listener passes both the chosen id and its display text
        // on to race().
        raceSelectView.setValue(String.valueOf(((ZhuangBeiFilterCondition) getFilterCondition()).p_race));
        raceSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView iTemplateView, String s, String realValue) {
                ((ZhuangBeiFilterCondition) getFilterCondition()).race(Integer.valueOf(s),realValue);
            }
        });
    }

    private void initGuaranteeType(List<TemplateResponse.TemplateField> templateField) {
        // Values and title come from the last safe_type field; if it has no values the method
        // returns before the layout is shown or an adapter is created.
        String title = "保障服务";
        for (TemplateResponse.TemplateField f : templateField) {
            if ("safe_type".equals(f.id)) {
                safeTypesList = f.values;
                title = f.text;
            }
        }
        if (safeTypesList == null || safeTypesList.size() == 0) {
            return;
        }

        guarantee_type_layout.setVisibility(View.VISIBLE);
        guarantee_type_title.setText(title);

        // Grid cells are ItemViewGuaranteeType views created through the generated
        // ItemViewGuaranteeType_ class.
        guaranteeTypeGridAdapter = new SimpleArrayAdapter<TemplateResponse.TemplateField, ItemViewGuaranteeType>(getActivity()) {
            @Override
            protected ItemViewGuaranteeType build(Context context) {
                return ItemViewGuaranteeType_.build(context);
            }
        };
        guarantee_type.setAdapter(guaranteeTypeGridAdapter);

        // Marks the saved safe type ids as selected before binding by matching each id against
        // every choice; saved ids with no matching choice stay in the condition untouched.
        List<String> selected = ((ZhuangBeiFilterCondition) getFilterCondition()).safe_type_id;
        if (selected != null && selected.size() > 0) {
            for (String s : selected) {
                for (TemplateResponse.TemplateField f : safeTypesList) {
                    if (s.equals(f.id)) {
                        f.integrity = 1;
                    }
                }
            }
        }

        guaranteeTypeGridAdapter.bind(safeTypesList, true);
        // A tap flips the item's integrity flag, rebinds only the tapped cell so it redraws, and
        // mirrors the change in the condition by id and text; the cast relies on the grid's cells
        // being ItemViewGuaranteeType views.
        guarantee_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TemplateResponse.TemplateField item = (TemplateResponse.TemplateField) adapterView.getAdapter().getItem(position);
                if (item.integrity == 1) {
                    item.integrity = 0;
                    ((ItemViewGuaranteeType) view).bind(item);
                    ((ZhuangBeiFilterCondition) getFilterCondition()).removeSafeType(item.id, item.text);
                } else {
                    item.integrity = 1;
                    ((ItemViewGuaranteeType) view).bind(item);
                    ((ZhuangBeiFilterCondition) getFilterCondition()).addSafeType(item.id, item.text);
                }
            }
        });
    }

    /**
     * Public notice choices are fixed by notifyList, so the title is set here rather than read
     * from the template.
     */
    private void initNotifyPublic() {
        notifyPublicSelectView.setVisibility(View.VISIBLE);
        notifyPublicSelectView.setTitle("公示期");

        notifyPublicSelectView.setValues(notifyList);
        notifyPublicSelectView.setValue(String.valueOf(((ZhuangBeiFilterCondition) getFilterCondition()).notifyState));
        notifyPublicSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView iTemplateView, String s, String s2) {
                ((ZhuangBeiFilterCondition) getFilterCondition()).notifyState(Integer.valueOf(s));
            }
        });
    }

    /**
     * Same pattern as initNotifyPublic, using genderList and the condition's p_sex.
     */
    private void initGender() {
        genderSelectView.setVisibility(View.VISIBLE);
        genderSelectView.setTitle("角色性别");
        genderSelectView.setValues(genderList);
        genderSelectView.setValue(String.valueOf(((ZhuangBeiFilterCondition) getFilterCondition()).p_sex));
        genderSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView iTemplateView, String s, String s2) {
                ((ZhuangBeiFilterCondition) getFilterCondition()).sex(Integer.valueOf(s));
            }
        });
    }

    private void initZbType(List<TemplateResponse.TemplateField> templateField) {
        // values stays an empty list when no item_type field matches, giving a selector with no
        // choices; otherwise the last matching field supplies both choices and title.
        List<TemplateResponse.TemplateField> values = new ArrayList<>();
        String title = "道具类型";

        for (TemplateResponse.TemplateField f : templateField) {
            if ("item_type".equals(f.id)) {
                values = f.values;
                title = f.text;
            }
        }
        zbTypeSelectView.setVisibility(View.VISIBLE);
        zbTypeSelectView.setTitle(title);
        zbTypeSelectView.setValues(values);

        // createPartView is reached only through this listener, so the dependent selectors appear
        // only when a type change is reported here; registering it before the restore below lets
        // that restore go through it too if setValue reports changes.
        zbTypeSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView iTemplateView, String s, String realValue) {
                ((ZhuangBeiFilterCondition) getFilterCondition()).type(Integer.valueOf(s), realValue);
                // -1 means every type: the three dependent selectors are hidden and their
                // condition fields reset to -1, so a job, part or material picked for an earlier
                // type no longer narrows the list.
                if ("-1".equals(s)) {
                    zbJobSelectView.setVisibility(View.GONE);
                    zbPartSelectView.setVisibility(View.GONE);
                    zbMaterialSelectView.setVisibility(View.GONE);
                    ((ZhuangBeiFilterCondition) getFilterCondition()).equip_job = -1;
                    ((ZhuangBeiFilterCondition) getFilterCondition()).equip_part = -1;
                    ((ZhuangBeiFilterCondition) getFilterCondition()).equip_material = -1;
                    return;
                }
                // realValue is the chosen type's display text, which serves as the key for finding
                // its dependent fields.
                createPartView(realValue);
            }
        });

        // Restores the saved item_type into the selector after its choices and listener are in
        // place.
        zbTypeSelectView.setValue(String.valueOf(((ZhuangBeiFilterCondition) getFilterCondition()).item_type));
    }

    /**
     * Rebuilds the job, part and material selectors for the type whose display text is s; nothing
     * happens for empty text or while the template has not yet arrived.
     */
    private void createPartView(String s) {
        if (StringUtil.isEmpty(s)) {
            return;
        }
        if (otherTemplate != null && otherTemplate.size() > 0) {
            initZbJob(otherTemplate, s);
            initZbPart(otherTemplate, s);
            initZbMaterial(otherTemplate, s);
        }
    }

    private void initZbJob(List<TemplateResponse.TemplateField> templateField, String realValue) {
        // Picks the equip_job field whose text equals the type's display text, e.g. with type text
        // "A" an equip_job field of text "A" supplies the choices while one of text "B" is
        // skipped. No match hides the selector and resets equip_job to -1.
        List<TemplateResponse.TemplateField> value = new ArrayList<>();
        for (TemplateResponse.TemplateField f : templateField) {
            if ("equip_job".equals(f.id)) {
                if (realValue.equals(f.text)) {
                    value = f.values;
                }
            }
        }

        if (value.size() > 0) {
            zbJobSelectView.setVisibility(View.VISIBLE);
            zbJobSelectView.setTitle("使用职业");
            zbJobSelectView.setValues(value);
            zbJobSelectView.setValue(String.valueOf(((ZhuangBeiFilterCondition) getFilterCondition()).equip_job));
            // Each call replaces the listener, so the selector always reports through the setup
            // made for the current type.
            zbJobSelectView.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void onValueChanged(ITemplateView iTemplateView, String s, String realValue) {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).equipJob(Integer.valueOf(s), realValue);
                }
            });
        } else {
            zbJobSelectView.setVisibility(View.GONE);
            ((ZhuangBeiFilterCondition) getFilterCondition()).equip_job = -1;
        }
    }

    //装备部位
    private void initZbPart(List<TemplateResponse.TemplateField> templateField, String realValue) {
        // Matches equip_part fields by type text in the same way initZbJob does for jobs.
        List<TemplateResponse.TemplateField> value = new ArrayList<>();
        for (TemplateResponse.TemplateField f : templateField) {
            if ("equip_part".equals(f.id)) {
                if (realValue.equals(f.text)) {
                    value = f.values;
                }
            }
        }

        if (value.size() > 0) {
            zbPartSelectView.setVisibility(View.VISIBLE);
            // Checks whether the saved equip_part is among the new choices and falls back to -1
            // before setValue if not, e.g. a saved part 5 with choices 1, 2 and 3 becomes -1.
            // Integer.valueOf unboxes in the comparison, so the ids are compared as numbers.
            boolean isInclude=false;
            for (TemplateResponse.TemplateField t:value) {
                if(Integer.valueOf(t.id)==((ZhuangBeiFilterCondition) getFilterCondition()).equip_part){
                    isInclude=true;
                    break;
                }
            }
            if (!isInclude){
                ((ZhuangBeiFilterCondition) getFilterCondition()).equip_part=-1;
            }
            zbPartSelectView.setTitle("装备部位");
            zbPartSelectView.setValues(value);
            zbPartSelectView.setValue(String.valueOf(((ZhuangBeiFilterCondition) getFilterCondition()).equip_part));
            zbPartSelectView.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void onValueChanged(ITemplateView iTemplateView, String s, String realValue) {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).equipPart(Integer.valueOf(s), realValue);
                }
            });
        } else {
            zbPartSelectView.setVisibility(View.GONE);
            ((ZhuangBeiFilterCondition) getFilterCondition()).equip_part = -1;
        }
    }

    //装备材质
    private void initZbMaterial(List<TemplateResponse.TemplateField> templateField, String realValue) {
        // Same lookup by type text for equip_material; no match hides the selector and resets
        // equip_material to -1.
        List<TemplateResponse.TemplateField> value = new ArrayList<>();
        for (TemplateResponse.TemplateField f : templateField) {
            if ("equip_material".equals(f.id)) {
                if (realValue.equals(f.text)) {
                    value = f.values;
                }
            }
        }

        if (value.size() > 0) {
            zbMaterialSelectView.setVisibility(View.VISIBLE);
            zbMaterialSelectView.setVisibility(View.VISIBLE);
            zbMaterialSelectView.setTitle("装备材质");
            zbMaterialSelectView.setValues(value);
            zbMaterialSelectView.setValue(String.valueOf(((ZhuangBeiFilterCondition) getFilterCondition()).equip_material));
            zbMaterialSelectView.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void onValueChanged(ITemplateView iTemplateView, String s, String realValue) {
                    ((ZhuangBeiFilterCondition) getFilterCondition()).equipMaterial(Integer.valueOf(s), realValue);
                }
            });
        } else {
            zbMaterialSelectView.setVisibility(View.GONE);
            ((ZhuangBeiFilterCondition) getFilterCondition()).equip_material = -1;
        }
    }

    @Override
    public String getTitleName() {
        return "综合";
    }

    @Override
    public void onFilterReset() {
        // The condition is reset first, so it is cleared even when the views are not available and
        // the method returns early below.
        getFilterCondition().reset();

        // raceSelectView is not part of this guard; it gets its own null check further down.
        if (guarantee_type_layout == null ||
                priceLow == null
                || priceHigh == null
                || genderSelectView == null
                || notifyPublicSelectView == null
                || zbTypeSelectView == null
                || zbJobSelectView == null
                || zbPartSelectView == null
                || zbMaterialSelectView == null) {
            return;
        }
        // Emptying the boxes fires the text watchers, which set both bounds to -1.
        priceLow.setText("");
        priceHigh.setText("");

        // The grid is bound only once its layout has been made visible; clearing each integrity
        // flag and binding again removes every selection mark.
        if (guarantee_type_layout.getVisibility() == View.VISIBLE) {
            for (TemplateResponse.TemplateField field : safeTypesList) field.integrity = 0;
            guaranteeTypeGridAdapter.bind(safeTypesList);
        }

        // Each visible selector goes back to its all entry: the enum's All id for public notice
        // and gender, -1 for type and race.
        if (notifyPublicSelectView.getVisibility() == View.VISIBLE)
            notifyPublicSelectView.setValue(String.valueOf(ZhuangBeiFilterCondition.NotifyPublic.All.id));

        if (genderSelectView.getVisibility() == View.VISIBLE)
            genderSelectView.setValue(String.valueOf(ZhuangBeiFilterCondition.Gender.All.id));

        // If setValue reports this change to the type listener, that listener also hides the job,
        // part and material selectors.
        if (zbTypeSelectView.getVisibility() == View.VISIBLE)
            zbTypeSelectView.setValue(String.valueOf(-1));

        if (raceSelectView != null && raceSelectView.getVisibility() == View.VISIBLE)
            raceSelectView.setValue(String.valueOf(-1));
    }

}
