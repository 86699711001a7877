/*
 * Builds the consigned-account filter page and keeps every control in step with the
 * JiShouFilterCondition that getFilterCondition returns. initView first fills the four number
 * boxes and the time-limit box from the condition. It then attaches listeners that write back each
 * edit, and asks the service for the game's search templates. When the templates arrive, the
 * guarantee grid, the gender selector and one TemplateSelectorView per usable template are shown,
 * and get and set map each template key to its condition field. onFilterReset clears the condition
 * and, once the views exist, puts every control back to its no-filter state.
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
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.JiShouFilterCondition;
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

/**
 * Filter page for consigned accounts (type 10 on platform 4): price, level, time limit, the
 * guarantee grid and gender, then one selector for each search template of the game whose options
 * carry one of JiShouFilterCondition's fields (race, QQ level, rank, bindings...). Every control
 * writes straight into the shared JiShouFilterCondition.
 */
@EFragment(R.layout.fragment_jishou_filter)
public class JiShouFilterFragment extends FilterableFragment {

    /**
     * Gender options for the gender selector, built once when the class loads: one text field per
     * Gender constant, with its id as the string value and its name as the label.
     */
    static final List<TemplateResponse.TemplateField> genderList = new ArrayList<TemplateResponse.TemplateField>();

    static {
        for (JiShouFilterCondition.Gender g : JiShouFilterCondition.Gender.values()) {
            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
            field.id = String.valueOf(g.id);
            field.text = g.name;
            field.type = "text";
            genderList.add(field);
        }
    }

    /**
     * The option parameters that JiShouFilterCondition sends; a template whose options carry none
     * of them gets no selector.
     */
    static final String[] KEYS = {"p_race", "job", "id_set", "qq_set", "qq_level", "rank_level", "rank_state",
            "hero_weapon", "item_type", "p_power", "p_weapon", "p_identity", "p_mental", "p_yymjjf",
            "binding_face", "binding_fcm", "binding_zzb", "binding_phone", "binding_question", "binding_email",
            "binding_qq", "p_account_type", "indemnity", "bannedrecords"};

    @ViewById
    EditText priceLow;
    @ViewById
    EditText priceHigh;
    @ViewById
    EditText levelLow;
    @ViewById
    EditText levelHigh;
    @ViewById
    CheckBox TimelimitCheck;
    @ViewById
    TextView onlyTimelimit;
    @ViewById
    LinearLayout guarantee_type_layout;
    @ViewById
    TextView guarantee_type_title;
    @ViewById
    GridView guarantee_type;
    @ViewById
    TemplateSelectorView genderSelectView;
    @ViewById
    LinearLayout templateLayout;

    /**
     * Created only once a non-empty safe_type template arrives; it stays null until then, which
     * tells onFilterReset there is no grid to clear.
     */
    private SimpleArrayAdapter guaranteeTypeGridAdapter;
    /**
     * Options of the safe_type template; their integrity flag (1 selected, 0 not) is the grid's
     * selection state, so taps and reset edit these same objects in place.
     */
    private List<SearchTemplate.Value> safeTypesList = new ArrayList<SearchTemplate.Value>();
    /**
     * Every selector added by initTemplate, kept so onFilterReset can set each one back to -1.
     */
    private List<TemplateSelectorView> templateViews = new ArrayList<TemplateSelectorView>();

    /**
     * Casts the base class's condition, so this page must be given a JiShouFilterCondition.
     */
    private JiShouFilterCondition condition() {
        return (JiShouFilterCondition) getFilterCondition();
    }

    @AfterViews
    void initView() {
        // a page the pager re-creates starts over with its new views
        templateViews.clear();
        guaranteeTypeGridAdapter = null;
        // One InputFilterNumberLimit array is shared by all four number boxes.
        InputFilter[] filters = new InputFilter[]{new InputFilterNumberLimit(0, 9999999)};
        priceLow.setFilters(filters);
        priceHigh.setFilters(filters);
        levelLow.setFilters(filters);
        levelHigh.setFilters(filters);

        // -1 means no bound, so the box stays empty.
        if (condition().priceLow != -1)
            priceLow.setText(condition().priceLow + "");
        if (condition().priceHigh != -1)
            priceHigh.setText(condition().priceHigh + "");
        if (condition().levelLow != -1)
            levelLow.setText(condition().levelLow + "");
        if (condition().levelHigh != -1)
            levelHigh.setText(condition().levelHigh + "");
        // Any trade mode other than -1 counts as the time-limit filter being on.
        if (condition().trademode != -1)
            TimelimitCheck.setChecked(true);

        // Listeners come after the prefill, so restoring the state does not write it back.
        TimelimitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // trade mode 6: time-limited trades only
                condition().trademode(isChecked ? 6 : -1);
            }
        });
        priceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty box maps to -1 (no bound); otherwise the text is parsed as an int, so
                // "150" sets priceLow to 150.
                condition().priceLow(TextUtils.isEmpty(s.toString()) ? -1 : Integer.valueOf(s.toString()));
            }
        });
        priceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                condition().priceHigh(TextUtils.isEmpty(s.toString()) ? -1 : Integer.valueOf(s.toString()));
            }
        });
        levelLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                condition().levelLow(TextUtils.isEmpty(s.toString()) ? -1 : Integer.valueOf(s.toString()));
            }
        });
        levelHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                condition().levelHigh(TextUtils.isEmpty(s.toString()) ? -1 : Integer.valueOf(s.toString()));
            }
        });

        // The other sections follow the game's search templates and stay hidden until they come.
        addRequestTag(ServiceApi.getSearchTemplateList(Integer.valueOf(condition().gameId), new MhhReqCallback<List<SearchTemplate>>(getActivity(), false) {
            @Override
            protected void onSuccess(List<SearchTemplate> templates) {
                // A reply that lands after the fragment has left its activity, or one that carries
                // no list, changes nothing.
                if (getActivity() == null || templates == null)
                    return;
                if (SearchTemplate.hasGuaranteeTypeTemplate(templates))
                    initGuaranteeType(templates);
                if (SearchTemplate.hasGenderTemplate(templates))
                    initGender();
                // Selectors are appended to templateLayout in the order the templates come back;
                // initTemplate skips any template it cannot use.
                for (SearchTemplate template : templates)
                    initTemplate(template);
            }
        }));
    }

    /**
     * Shows the guarantee grid from the safe_type template and marks the types already held in the
     * condition. Each tap then toggles one type in both the item and the condition.
     */
    private void initGuaranteeType(List<SearchTemplate> templates) {
        // This title is used unless a template with id safe_type is found; if several match, the
        // last one sets both the list and the title.
        String tagText = "保障服务";
        for (SearchTemplate s : templates) {
            if ("safe_type".equals(s.id)) {
                safeTypesList = s.values;
                tagText = s.text;
            }
        }
        // A safe_type template with no values leaves the section hidden and the adapter null.
        if (safeTypesList == null || safeTypesList.size() == 0)
            return;
        guarantee_type_layout.setVisibility(View.VISIBLE);
        guarantee_type.setVisibility(View.VISIBLE);
        guarantee_type_title.setText(tagText);
        guaranteeTypeGridAdapter = new SimpleArrayAdapter<SearchTemplate.Value, ItemViewGuaranteeTypeGood>(getActivity()) {
            @Override
            protected ItemViewGuaranteeTypeGood build(Context context) {
                return ItemViewGuaranteeTypeGood_.build(context);
            }
        };
        guarantee_type.setAdapter(guaranteeTypeGridAdapter);
        // Types already chosen show as selected (integrity 1).
        for (String typeId : condition().safe_type_id) {
            for (SearchTemplate.Value data : safeTypesList) {
                if (typeId.equals(data.id))
                    data.integrity = 1;
            }
        }
        guaranteeTypeGridAdapter.bind(safeTypesList, true);
        guarantee_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's integrity decides the direction: 1 means it was selected, so
                // it is cleared and removed from the condition; any other value selects it and
                // adds it.
                SearchTemplate.Value item = (SearchTemplate.Value) parent.getAdapter().getItem(position);
                if (item.integrity == 1) {
                    item.integrity = 0;
                    condition().removeSafeType(item.id, item.text);
                } else {
                    item.integrity = 1;
                    condition().addSafeType(item.id, item.text);
                }
                ((ItemViewGuaranteeTypeGood) view).bind(item);
            }
        });
    }

    /**
     * Shows the gender selector preset to the condition's p_sex; a choice passes the option id,
     * parsed back to an int, to sex().
     */
    private void initGender() {
        genderSelectView.setVisibility(View.VISIBLE);
        genderSelectView.setTitle("角色性别");
        genderSelectView.setValues(genderList);
        genderSelectView.setValue(String.valueOf(condition().p_sex));
        genderSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView templateView, String value, String text) {
                condition().sex(Integer.valueOf(value));
            }
        });
    }

    /**
     * One selector for a template whose options carry one of KEYS: "全部" (-1) first, then each
     * option with the number it gives that field ("3.0" is read as 3).
     */
    private void initTemplate(SearchTemplate template) {
        // Only the first option's params decide which key the template is for; a template without
        // options or params is skipped.
        if (template.detail == null || template.detail.isEmpty() || template.detail.get(0).params == null)
            return;
        String key = null;
        // There is no break, so the last KEYS entry found wins: params holding both p_race and job
        // select job.
        for (String k : KEYS) {
            if (template.detail.get(0).params.containsKey(k))
                key = k;
        }
        if (key == null)
            return;
        final List<TemplateResponse.TemplateField> options = new ArrayList<TemplateResponse.TemplateField>();
        TemplateResponse.TemplateField all = new TemplateResponse.TemplateField();
        all.id = "-1";
        all.text = "全部";
        all.type = "text";
        options.add(all);
        for (SearchTemplate.Detail detail : template.detail) {
            // Later options that lack the key are left out rather than failing.
            Object value = detail.params == null ? null : detail.params.get(key);
            if (value == null)
                continue;
            TemplateResponse.TemplateField field = new TemplateResponse.TemplateField();
            try {
                // Parsed as a float and then cut to an int: "3.0" gives "3", and "2.7" gives "2".
                field.id = String.valueOf((int) Float.valueOf(value.toString()).floatValue());
            } catch (NumberFormatException e) {
                // options that are not one number (a list of jobs) cannot go into the int field
                continue;
            }
            field.text = detail.name;
            field.type = "text";
            options.add(field);
        }
        // If only the 全部 entry is left, no option had a usable number, so no selector is shown.
        if (options.size() == 1)
            return;
        // Copied into a final local so the listener can use it.
        final String field = key;
        TemplateSelectorView view = new TemplateSelectorView(getActivity());
        view.setTitle(template.name);
        view.setValues(options);
        // The field's current value is preselected; -1 matches the 全部 entry.
        view.setValue(String.valueOf(get(field)));
        view.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView templateView, String value, String text) {
                set(field, Integer.valueOf(value), text);
            }
        });
        view.setTag(field);
        templateLayout.addView(view);
        templateViews.add(view);
    }

    /**
     * Reads the condition field named by a KEYS entry; each of the 24 keys has a case, and any
     * other key gives -1.
     */
    private int get(String key) {
        JiShouFilterCondition c = condition();
        switch (key) {
            case "p_race": return c.p_race;
            case "job": return c.job;
            case "id_set": return c.id_set;
            case "qq_set": return c.qq_set;
            case "qq_level": return c.qq_level;
            case "rank_level": return c.rank_level;
            case "rank_state": return c.rank_state;
            case "hero_weapon": return c.hero_weapon;
            case "item_type": return c.item_type;
            case "p_power": return c.p_power;
            case "p_weapon": return c.p_weapon;
            case "p_identity": return c.p_identity;
            case "p_mental": return c.p_mental;
            case "p_yymjjf": return c.p_yymjjf;
            case "binding_face": return c.binding_face;
            case "binding_fcm": return c.binding_fcm;
            case "binding_zzb": return c.binding_zzb;
            case "binding_phone": return c.binding_phone;
            case "binding_question": return c.binding_question;
            case "binding_email": return c.binding_email;
            case "binding_qq": return c.binding_qq;
            case "p_account_type": return c.p_account_type;
            case "indemnity": return c.indemnity;
            case "bannedrecords": return c.bannedrecords;
            default: return -1;
        }
    }

    /**
     * Writes a selection through the condition's setter for that key and passes the option label
     * along; keys outside KEYS are ignored. indemnity and bannedrecords go to bindingBaoPei and
     * bindingFengTing.
     */
    private void set(String key, int value, String text) {
        JiShouFilterCondition c = condition();
        switch (key) {
            case "p_race": c.race(value, text); break;
            case "job": c.job(value, text); break;
            case "id_set": c.idSet(value, text); break;
            case "qq_set": c.qqSet(value, text); break;
            case "qq_level": c.qqLevel(value, text); break;
            case "rank_level": c.rankLevel(value, text); break;
            case "rank_state": c.rankState(value, text); break;
            case "hero_weapon": c.heroWeapon(value, text); break;
            case "item_type": c.itemType(value, text); break;
            case "p_power": c.power(value, text); break;
            case "p_weapon": c.weapon(value, text); break;
            case "p_identity": c.identity(value, text); break;
            case "p_mental": c.mental(value, text); break;
            case "p_yymjjf": c.yymjjf(value, text); break;
            case "binding_face": c.bindingFace(value, text); break;
            case "binding_fcm": c.bindingFcm(value, text); break;
            case "binding_zzb": c.bindingZzb(value, text); break;
            case "binding_phone": c.bindingPhone(value, text); break;
            case "binding_question": c.bindingQuestion(value, text); break;
            case "binding_email": c.bindingEmail(value, text); break;
            case "binding_qq": c.bindingQQ(value, text); break;
            case "p_account_type": c.paccountType(value, text); break;
            case "indemnity": c.bindingBaoPei(value, text); break;
            case "bannedrecords": c.bindingFengTing(value, text); break;
            default: break;
        }
    }

    /**
     * Tapping the label toggles the box, through the same listener.
     */
    @Click(R.id.onlyTimelimit)
    void timelimit() {
        TimelimitCheck.setChecked(!TimelimitCheck.isChecked());
    }

    @Override
    public void onFilterReset() {
        // Clearing the boxes below fires their watchers, which write -1 into the condition again,
        // and unchecking the box fires the trade-mode listener.
        getFilterCondition().reset();
        // Before the views exist only the condition is reset; initView shows it later.
        if (priceLow == null)
            return;
        priceLow.setText("");
        priceHigh.setText("");
        levelLow.setText("");
        levelHigh.setText("");
        TimelimitCheck.setChecked(false);
        if (guaranteeTypeGridAdapter != null) {
            // Every guarantee option goes back to unselected before the grid is rebound.
            for (SearchTemplate.Value data : safeTypesList)
                data.integrity = 0;
            guaranteeTypeGridAdapter.bind(safeTypesList);
        }
        // The gender selector is touched only if a gender template made it visible.
        if (genderSelectView.getVisibility() == View.VISIBLE)
            genderSelectView.setValue(String.valueOf(JiShouFilterCondition.Gender.All.id));
        // -1 is the id of each selector's 全部 entry.
        for (TemplateSelectorView view : templateViews)
            view.setValue("-1");
    }

    @Override
    public String getTitleName() {
        return "综合";
    }
}
