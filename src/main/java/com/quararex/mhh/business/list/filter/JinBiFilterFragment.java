/*
 * Builds the combined filter panel for in-game currency listings and keeps it in step with a
 * shared JinBiFilterCondition taken from the base class. Once the views are bound, init ties the
 * two price fields to the condition and picks one template query by game id, platformId and
 * AllGoodsListActivity.mBuyType. The query's callback reads the fields of the template's "other"
 * group and reveals only the selectors that group offers (guarantee types, publicity period, camp,
 * delivery method, stock quantity, race); each selector writes the user's choice back into the
 * condition. onFilterReset clears the condition and returns any visible widget to its default.
 * setPlamId has to run before init, because init reads platformId.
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
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.base.FilterableFragment;
import com.quararex.mhh.business.list.filter.condition.JinBiFilterCondition;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiFilterCondition;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.template.TemplateSelectorView;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 综合筛选fragment
 */
@EFragment(R.layout.fragment_mix_zbjb)
public class JinBiFilterFragment extends FilterableFragment{
    @ViewById
    LinearLayout guarantee_type_layout;
    @ViewById
    LinearLayout price_layout;
    @ViewById
    TextView guarantee_type_title;
    @ViewById
    GridView guarantee_type;
    @ViewById
    EditText priceLow;
    @ViewById
    EditText priceHigh;
    @ViewById
    TemplateSelectorView notifyPublicSelectView;
    @ViewById
    TemplateSelectorView campSelectView;//阵营
    @ViewById
    TemplateSelectorView tradeWaySelectView;//交易方式
    @ViewById
    TemplateSelectorView mountWaySelectView;//库存量
    @ViewById
    TemplateSelectorView raceSelectView;
    /**
     * Set only through setPlamId and read once in init; if init runs first it stays 0, so the 51
     * check fails and the level-based query is used.
     */
    private int platformId;
    /**
     * Created by initGuaranteeType only when the server sends a non-empty guarantee list;
     * onFilterReset uses it only while the guarantee layout is visible, which is the same case.
     */
    private SimpleArrayAdapter guaranteeTypeGridAdapter;
    /**
     * Starts as an empty list so the reset loop has something to walk; initGuaranteeType replaces
     * it with the server's option list, and selection is kept on each item's integrity flag (1
     * selected, 0 not).
     */
    private List<TemplateResponse.TemplateField> safeTypesList = new ArrayList<TemplateResponse.TemplateField>();
    /**
     * Holds the fields of the latest template's "other" group, or null when the response had no
     * content or no such group.
     */
    private List<TemplateResponse.TemplateField> otherTemplate = new ArrayList<TemplateResponse.TemplateField>();

    /**
     * Must be called before the fragment's views are built, since init branches on this value only
     * once.
     */
    public void setPlamId(int platformId) {
        this.platformId = platformId;
    }

    /**
     * Publicity-period options, built once per class load from the
     * ZhuangBeiFilterCondition.NotifyPublic constants and shared by every instance of this
     * fragment.
     */
    static final List<TemplateResponse.TemplateField> notifyList = new ArrayList<TemplateResponse.TemplateField>();
    static {
        for(ZhuangBeiFilterCondition.NotifyPublic np : ZhuangBeiFilterCondition.NotifyPublic.values()) {
            // Each option gets the constant's id as a string key, its name as the label and the
            // plain "text" type that TemplateSelectorView is given.
            TemplateResponse.TemplateField item = new TemplateResponse.TemplateField();
            item.id = String.valueOf(np.id);
            item.text = np.name;
            item.type = "text";
            notifyList.add(item);
        }
    }

    @AfterViews
    void init() {
        // Hidden by default; branches below show it again only for the cases where a price range
        // applies.
        price_layout.setVisibility(View.GONE);

        //edittext限制只能输入数字
        final InputFilter[] filters = new InputFilter[] {
                new InputFilterNumberLimit(0, 9999999)
        };
        // One filter array serves both fields; its bounds 0 and 9999999 both fit in an int, and
        // the watchers below parse the text with Integer.valueOf.
        priceLow.setFilters(filters);
        priceHigh.setFilters(filters);

        // -1 is the condition's "no limit" marker, so a field is filled only when an earlier
        // choice exists, and this runs before the watchers are attached so restoring the text does
        // not write back.
        if (((JinBiFilterCondition) getFilterCondition()).priceLow != -1) {
            priceLow.setText("" + ((JinBiFilterCondition) getFilterCondition()).priceLow);
        }
        if (((JinBiFilterCondition) getFilterCondition()).priceHigh != -1) {
            priceHigh.setText("" + ((JinBiFilterCondition) getFilterCondition()).priceHigh);
        }
        // Keeps priceLow in the condition equal to the field on every edit: an empty field goes
        // back to -1, and text such as "150" is stored as 150 through priceLow(...).
        priceLow.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                //输入为空时不限制最小价格
                String priceString = editable.toString();
                if (TextUtils.isEmpty(priceString)) {
                    ((JinBiFilterCondition) getFilterCondition()).priceLow = -1;
                } else {
                    ((JinBiFilterCondition) getFilterCondition()).priceLow(Integer.valueOf(editable.toString()));
                }
            }
        });
        // Mirror of the low-price watcher for the upper bound: for example clearing "800" sets
        // priceHigh back to -1 instead of parsing an empty string.
        priceHigh.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                //输入为空时不限制最大价格
                String priceString = editable.toString();
                if (TextUtils.isEmpty(priceString)) {
                    ((JinBiFilterCondition) getFilterCondition()).priceHigh = -1;
                } else {
                    ((JinBiFilterCondition) getFilterCondition()).priceHigh(Integer.valueOf(editable.toString()));
                }
            }
        });
        // Every branch below assigns this tag, which Java requires before the addRequestTag call
        // at the end.
        String request;
        // gameId is held as a string and parsed here; these three specific game ids take the
        // trade-mode path, and every other game falls to the final else branch.
        if (791000336 == Integer.valueOf(getFilterCondition().gameId) || 791000292 == Integer.valueOf(getFilterCondition().gameId)
                || 791000283 == Integer.valueOf(getFilterCondition().gameId)) {
            price_layout.setVisibility(View.VISIBLE);
            // A buy type of 10 maps to transaction mode "2" and hides the price range again; any
            // other buy type maps to "1" and keeps it visible.
            String transationMode = null;
            if (AllGoodsListActivity.mBuyType == 10) {
                transationMode = "2";
                price_layout.setVisibility(View.GONE);
            } else {
                transationMode = "1";
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("p_transaction_mode", transationMode);
            if (platformId == 51) {
                // transationMode is assigned more than once, so the anonymous callback cannot
                // capture it; this single-assignment copy is what the callback reads.
                String mode = transationMode;
                // Only platform 51 uses the trade-mode query; the remaining arguments are passed
                // through unchanged.
                request = ServiceApi.queryGameTemplateByTradeMode(Integer.valueOf(getFilterCondition().gameId).intValue(), Integer.valueOf("10"),
                        TypeCondition.InGameMoney.typeId, 0, 3, 3, 0, platformId, null,
                        new MhhReqCallback<TemplateResponse>() {
                            @Override
                            protected void onSuccess(final TemplateResponse data) {
                                // getOtherTemplate returns null or an empty list when there is
                                // nothing to show, and both cases leave every selector untouched.
                                otherTemplate = getOtherTemplate(data);
                                if (otherTemplate != null) {
                                    if (otherTemplate.isEmpty()) {
                                        return;
                                    }
                                    // In mode "2" all five selectors the template offers may
                                    // appear; in mode "1" only the price range, guarantee types
                                    // and publicity period are shown.
                                    if (mode.equals("2")) {
                                        if (hasGuaranteeTypeTemplate(otherTemplate)) {
                                            initGuaranteeType(otherTemplate);
                                        }
                                        if(hasNotifyPublicTemplate(otherTemplate)) {
                                            initNotifyPublic();
                                        }
                                        if (hasCampTemplate(otherTemplate)) {
                                            initCamp(otherTemplate, "阵营");
                                        }
                                        if (hasTradeWayTemplate(otherTemplate)) {
                                            initTradeWay(otherTemplate, "发货方式");
                                        }
                                        if (hasQuantity(otherTemplate)) {
                                            initQuantity(otherTemplate, "库存量");
                                        }
                                    } else {
                                        price_layout.setVisibility(View.VISIBLE);
                                        if (hasGuaranteeTypeTemplate(otherTemplate)) {
                                            initGuaranteeType(otherTemplate);
                                        }
                                        if(hasNotifyPublicTemplate(otherTemplate)) {
                                            initNotifyPublic();
                                        }
                                    }
                                }
                            }
                        });
            } else {
                // Other platforms for these games use the level-based query, whose callback is
                // built with the activity and false.
                request = ServiceApi.queryGameTemplateByLevel(Integer.valueOf(getFilterCondition().gameId).intValue(),
                        TypeCondition.InGameMoney.typeId, 3, 0, null, new MhhReqCallback<TemplateResponse>(getActivity(), false){
                    @Override
                    protected void onSuccess(final TemplateResponse getTemplate) {
                        otherTemplate = getOtherTemplate(getTemplate);
                        if (otherTemplate != null) {
                            if (otherTemplate.isEmpty()) {
                                return;
                            }
                            if (hasGuaranteeTypeTemplate(otherTemplate)) {
                                initGuaranteeType(otherTemplate);
                            }
                            if(hasNotifyPublicTemplate(otherTemplate)) {
                                initNotifyPublic();
                            }
                            if (hasCampTemplate(otherTemplate)) {
                                initCamp(otherTemplate, "阵营");
                            }
                            if (hasTradeWayTemplate(otherTemplate)) {
                                initTradeWay(otherTemplate, "发货方式");
                            }
                            // The stock-quantity selector appears only for buy type 10, even when
                            // the template carries a quantity field.
                            if (hasQuantity(otherTemplate) && AllGoodsListActivity.mBuyType == 10 ) {
                                initQuantity(otherTemplate, "库存量");
                            }
                        }
                    }
                });
            }
        } else {
            // Games outside the three ids show the price range and the publicity-period selector
            // at once, before the template arrives, using the static notifyList.
            price_layout.setVisibility(View.VISIBLE);
            notifyPublicSelectView.setVisibility(View.VISIBLE);
            notifyPublicSelectView.setTitle("公示期");
            notifyPublicSelectView.setValues(notifyList);
            // Preselects the option matching the condition's current notifyState, so a reopened
            // panel shows the earlier choice.
            notifyPublicSelectView.setValue(String.valueOf(((JinBiFilterCondition) getFilterCondition()).notifyState));
            // Each pick parses the option key back to an int; keys come from NotifyPublic ids, so
            // they are numeric.
            notifyPublicSelectView.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void onValueChanged(ITemplateView itemview, String key, String value) {
                    ((JinBiFilterCondition) getFilterCondition()).notifyState(Integer.valueOf(key));
                }
            });

            //根据商品 游戏 查询相应的游戏模板
            request = ServiceApi.queryGameTemplateByLevel(Integer.valueOf(getFilterCondition().gameId).intValue(),
                    TypeCondition.InGameMoney.typeId, 3, 0, null, new MhhReqCallback<TemplateResponse>(getActivity(), false){
                @Override
                protected void onSuccess(final TemplateResponse getTemplate) {
                    // Returns before getOtherTemplate is called when the response has no content.
                    if (getTemplate.content == null) {
                        return;
                    }
                    otherTemplate = getOtherTemplate(getTemplate);
                    if (otherTemplate != null) {
                        if (otherTemplate.isEmpty()) {
                            return;
                        }
                        if (hasGuaranteeTypeTemplate(otherTemplate)) {
                            initGuaranteeType(otherTemplate);
                        }
                        if(hasNotifyPublicTemplate(otherTemplate)) {
                            initNotifyPublic();
                        }
                        if (hasCampTemplate(otherTemplate)) {
                            initCamp(otherTemplate, "阵营");
                        }
                        if (hasTradeWayTemplate(otherTemplate)) {
                            initTradeWay(otherTemplate, "发货方式");
                        }
                        // This callback is the only one that also checks for a race field and
                        // builds the race selector.
                        if (hasQuantity(otherTemplate) && AllGoodsListActivity.mBuyType == 10) {
                            initQuantity(otherTemplate, "库存量");
                        }
                        if (hasRaceTemplate(otherTemplate)) {
                            initRace(otherTemplate);
                        }
                    }
                }
            });
        }
        // The tag returned by whichever query ran is passed to the base class.
        addRequestTag(request);
    }

    /**
     * Linear scan that returns true at the first field whose id is "p_race" and false for an empty
     * list; unlike the other checks it is public and static.
     */
    public static boolean hasRaceTemplate(List<TemplateResponse.TemplateField> list) {
        for (TemplateResponse.TemplateField templateField : list) {
            if ("p_race".equals(templateField.id)) {
               return true;
            }
        }
        return false;
    }

    /**
     * Walks the groups in order and returns the fields of the first one with id "other", so a
     * response with no such group yields null just like one with no content.
     */
    private List<TemplateResponse.TemplateField> getOtherTemplate(TemplateResponse getTemplate) {
        if (getTemplate.content == null) {
            return null;
        }
        for(TemplateResponse.GroupItem item : getTemplate.content.groups) {
            if("other".equals(item.id)){
                return item.fields;
            }
        }
        return null;
    }
    /**
     * Each has-check below scans for one exact field id and stops at the first match; this one
     * looks for "public_flag".
     */
    private boolean hasNotifyPublicTemplate(List<TemplateResponse.TemplateField> list) {
        for (TemplateResponse.TemplateField templateField : list) {
            if ("public_flag".equals(templateField.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the id is checked here, while initCamp also requires the field text to be "阵营", so this
     * can be true while initCamp still hides the selector.
     */
    private boolean hasCampTemplate(List<TemplateResponse.TemplateField> list) {
        for (TemplateResponse.TemplateField templateField : list) {
            if ("camp".equals(templateField.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same id-only check as hasCampTemplate, for "trade_way"; initTradeWay adds the text match.
     */
    private boolean hasTradeWayTemplate(List<TemplateResponse.TemplateField> list) {
        for (TemplateResponse.TemplateField templateField : list) {
            if ("trade_way".equals(templateField.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id-only check for "quantity"; initQuantity additionally requires the text "库存量".
     */
    private boolean hasQuantity(List<TemplateResponse.TemplateField> list) {
        for (TemplateResponse.TemplateField templateField : list) {
            if ("quantity".equals(templateField.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for a "price_range" field in the same way as the other checks.
     */
    private boolean hasPriceRangeTemplate(List<TemplateResponse.TemplateField> list) {
        for (TemplateResponse.TemplateField templateField : list) {
            if ("price_range".equals(templateField.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gates initGuaranteeType on the presence of a "safe_type" field.
     */
    private boolean hasGuaranteeTypeTemplate(List<TemplateResponse.TemplateField> list) {
        for (TemplateResponse.TemplateField templateField : list) {
            if ("safe_type".equals(templateField.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the race selector from a synthetic "all" entry followed by the server's race values.
     */
    private void initRace(List<TemplateResponse.TemplateField> list) {
        List<TemplateResponse.TemplateField> templateFields = new ArrayList<TemplateResponse.TemplateField>();
        TemplateResponse.TemplateField item = new TemplateResponse.TemplateField();
        String raceTitle = "种族";
        // The leading entry uses key "-1", the same value onFilterReset sets on this selector.
        item.id = String.valueOf(-1);
        item.text = "全部";
        item.type = "text";
        templateFields.add(item);
        // Every "p_race" field adds its values, and the title comes from the last one found; with
        // no match the default title "种族" stays.
        for (TemplateResponse.TemplateField templateField : list) {
            if ("p_race".equals(templateField.id)) {
                templateFields.addAll(templateField.values);
                raceTitle = templateField.text;
            }
        }
        raceSelectView.setVisibility(View.VISIBLE);
        raceSelectView.setTitle(raceTitle);
        raceSelectView.setValues(templateFields);
        // Shows the condition's current p_race; race(...) receives both the numeric key and the
        // label.
        raceSelectView.setValue(String.valueOf(((JinBiFilterCondition) getFilterCondition()).p_race));
        raceSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView iTemplateView, String key, String value) {
                ((JinBiFilterCondition) getFilterCondition()).race(Integer.valueOf(key), value);
            }
        });
    }

    /**
     * Shows the guarantee-type grid only when the last "safe_type" field has at least one value,
     * and restores earlier selections on it.
     */
    private void initGuaranteeType(List<TemplateResponse.TemplateField> list) {
        String guaTitle = "保障服务";
        // The last matching field wins for both the option list and the title, and safeTypesList
        // is replaced even when the new list is empty.
        for(TemplateResponse.TemplateField item : list) {
            if ("safe_type".equals(item.id)) {
                safeTypesList = item.values;
                guaTitle = item.text;
            }
        }
        // A null list skips the block, and an empty one returns before the layout is made visible,
        // so the grid stays hidden in both cases.
        if (safeTypesList != null) {
            if (safeTypesList.size() == 0) {
                return;
            }
            guarantee_type_layout.setVisibility(View.VISIBLE);
            guarantee_type_title.setText(guaTitle);
            guaranteeTypeGridAdapter = new SimpleArrayAdapter<TemplateResponse.TemplateField, ItemViewGuaranteeType>(getActivity()) {
                @Override
                protected ItemViewGuaranteeType build(Context context) {
                    return ItemViewGuaranteeType_.build(context);
                }
            };
            guarantee_type.setAdapter(guaranteeTypeGridAdapter);

            // Marks options already in the condition: for example safe_type_id ["2"] and options
            // with ids "1", "2" and "3" set integrity 1 only on "2".
            List<String> ids = ((JinBiFilterCondition) getFilterCondition()).safe_type_id;
            if (ids != null && ids.size() > 0) {
                for (String id : ids) {
                    for(TemplateResponse.TemplateField item : safeTypesList) {
                        if (id.equals(item.id)) {
                            item.integrity = 1;
                        }
                    }
                }
            }

            // Items are bound only after their integrity flags are set, so the first draw already
            // shows the selected ones.
            guaranteeTypeGridAdapter.bind(safeTypesList, true);
            // A tap flips the item's integrity flag, rebinds only that cell, and adds or removes
            // the option in the condition with its id and label.
            guarantee_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    TemplateResponse.TemplateField filed = (TemplateResponse.TemplateField) adapterView.getAdapter().getItem(i);
                    if (filed.integrity == 1) {
                        filed.integrity = 0;
                        ((ItemViewGuaranteeType) view).bind(filed);
                        ((JinBiFilterCondition) getFilterCondition()).removeSafeType(filed.id, filed.text);
                    } else {
                        filed.integrity = 1;
                        ((ItemViewGuaranteeType) view).bind(filed);
                        ((JinBiFilterCondition) getFilterCondition()).addSafeType(filed.id, filed.text);
                    }
                }
            });
        }
    }

    /**
     * Uses the values of a field that matches both id "camp" and the given label; when none
     * matches the list stays empty.
     */
    private void initCamp(List<TemplateResponse.TemplateField> list, String listName) {
        List<TemplateResponse.TemplateField> receiveArray = new ArrayList<TemplateResponse.TemplateField>();
        for (TemplateResponse.TemplateField templateField : list) {
            if ("camp".equals(templateField.id) && listName.equals(templateField.text)) {
                receiveArray = templateField.values;
            }
        }
        // No options hides the selector and puts camp back to -1, so a filter left over from an
        // earlier template does not stay applied.
        if (receiveArray.size() > 0) {
            campSelectView.setVisibility(View.VISIBLE);
            campSelectView.setTitle("阵营");
            campSelectView.setValues(receiveArray);
            campSelectView.setValue(String.valueOf(((JinBiFilterCondition) getFilterCondition()).camp));
            campSelectView.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void onValueChanged(ITemplateView itemview, String key, String value) {
                    ((JinBiFilterCondition) getFilterCondition()).camp(Integer.valueOf(key),value);
                }
            });
        } else {
            // The reset marker -1 matches the value onFilterReset selects.
            campSelectView.setVisibility(View.GONE);
            ((JinBiFilterCondition) getFilterCondition()).camp = -1;
        }
    }

    /**
     * Same pattern as initCamp for the "trade_way" field labelled "发货方式".
     */
    private void initTradeWay(List<TemplateResponse.TemplateField> list, String listName) {
        List<TemplateResponse.TemplateField> receiveArray = new ArrayList<TemplateResponse.TemplateField>();
        for (TemplateResponse.TemplateField templateField : list) {
            if ("trade_way".equals(templateField.id) && listName.equals(templateField.text)) {
                receiveArray = templateField.values;
            }
        }
        // With options, the selector shows the condition's tradeWay and writes both key and label
        // on change; with none it is hidden and tradeWay is set to -1.
        if (receiveArray.size() > 0) {
            tradeWaySelectView.setVisibility(View.VISIBLE);
            tradeWaySelectView.setTitle("发货方式");
            tradeWaySelectView.setValues(receiveArray);
            tradeWaySelectView.setValue(String.valueOf(((JinBiFilterCondition) getFilterCondition()).tradeWay));
            tradeWaySelectView.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void onValueChanged(ITemplateView itemview, String key, String value) {

                    ((JinBiFilterCondition) getFilterCondition()).tradeWay(Integer.valueOf(key),value);
                }
            });
        } else {
            tradeWaySelectView.setVisibility(View.GONE);
            ((JinBiFilterCondition) getFilterCondition()).tradeWay = -1;
        }
    }

    /**
     * Builds the stock-quantity selector and always starts from an open range, clearing both
     * bounds to -1 before anything is shown.
     */
    private void initQuantity(List<TemplateResponse.TemplateField> list, String listName) {
        List<TemplateResponse.TemplateField> receiveArray = new ArrayList<TemplateResponse.TemplateField>();
        for (TemplateResponse.TemplateField templateField : list) {
            if ("quantity".equals(templateField.id) && listName.equals(templateField.text)) {
                receiveArray = templateField.values;
            }
        }
        ((JinBiFilterCondition) getFilterCondition()).quantityLow = -1;
        ((JinBiFilterCondition) getFilterCondition()).quantityHigh = -1;
        if (receiveArray.size() > 0) {
            mountWaySelectView.setVisibility(View.VISIBLE);
            mountWaySelectView.setTitle("库存量");
            mountWaySelectView.setValues(receiveArray);
            // The selector opens on the label "全部" rather than on a stored choice, in line with
            // the bounds cleared above.
            mountWaySelectView.setValueString("全部");
            mountWaySelectView.setValueChangedListener(new ValueChangedListener() {
                @Override
                public void onValueChanged(ITemplateView itemview, String key, String value) {
                    // Counts the digits in the chosen label; a label with no digits, such as "全部",
                    // leaves both bounds as they are.
                    Pattern pattern=Pattern.compile("\\d");
                    Matcher m = pattern.matcher(value);
                    int count = 0;
                    //循环获取字符串中符合正则表达式内容的数量
                    while (m.find()) {
                        count++;
                    }
                    if (count >= 1 && !value.equals("全部")) {
                        // A label with a dash is read as a range: for "100-500" the text before
                        // the dash gives 100 as quantityLow, and "-500" with non-digits removed
                        // gives 500 as quantityHigh.
                        if(value.contains("-")) {
                            String temp = value.substring(value.indexOf("-"));
                            String least = Pattern.compile("[^0-9]").matcher(temp).replaceAll("").trim();
                            ((JinBiFilterCondition) getFilterCondition()).quantityLow = Integer.valueOf(value.substring(0, value.indexOf("-")));
                            ((JinBiFilterCondition) getFilterCondition()).quantityHigh = Integer.valueOf(least);
                            ((JinBiFilterCondition) getFilterCondition()).quantityLow(Integer.valueOf(value.substring(0, value.indexOf("-"))));
                            ((JinBiFilterCondition) getFilterCondition()).quantityHigh(Integer.valueOf(least));
                        } else {
                            // Without a dash, all digits in the label form the lower bound and the
                            // upper stays open: "1000+" becomes quantityLow 1000 and quantityHigh
                            // -1.
                            String numberALeast = Pattern.compile("[^0-9]").matcher(value).replaceAll("").trim();
                            ((JinBiFilterCondition) getFilterCondition()).quantityLow = Integer.valueOf(numberALeast);
                            ((JinBiFilterCondition) getFilterCondition()).quantityHigh = -1;
                            ((JinBiFilterCondition) getFilterCondition()).quantityLow(Integer.valueOf(numberALeast));
                            ((JinBiFilterCondition) getFilterCondition()).quantityHigh(-1);
                        }
                    }
                }
            });
        } else {
            mountWaySelectView.setVisibility(View.GONE);
        }
    }
    /**
     * Fills the publicity-period selector from the static list and preselects the condition's
     * notifyState; it does not change the view's visibility.
     */
    private void initNotifyPublic() {
        notifyPublicSelectView.setTitle("公示期");
        notifyPublicSelectView.setValues(notifyList);
        notifyPublicSelectView.setValue(String.valueOf(((JinBiFilterCondition) getFilterCondition()).notifyState));
        notifyPublicSelectView.setValueChangedListener(new ValueChangedListener() {
            @Override
            public void onValueChanged(ITemplateView itemview, String key, String value) {
                ((JinBiFilterCondition) getFilterCondition()).notifyState(Integer.valueOf(key));
            }
        });
    }
    /**
     * Label for this filter's tab.
     */
    @Override
    public String getTitleName() {
        return "综合";
    }

    /**
     * Clears the condition first so it is reset even when the views are not available.
     */
    @Override
    public void onFilterReset() {
        getFilterCondition().reset();

        // Before view injection, or once the views are gone, the widgets are null, so only the
        // condition is reset; raceSelectView is checked separately further down.
        if (guarantee_type_layout == null || priceLow == null
                || priceHigh == null || notifyPublicSelectView == null
                || campSelectView == null || tradeWaySelectView == null) {
            return;
        }

        // Emptying the price fields fires their text watchers, which write -1 into both price
        // bounds.
        priceLow.setText("");
        priceHigh.setText("");
        // Clears every guarantee flag and rebinds the grid so no option stays highlighted.
        if (guarantee_type_layout.getVisibility() == View.VISIBLE) {
            for (TemplateResponse.TemplateField templateField : safeTypesList) {
                templateField.integrity = 0;
            }
            guaranteeTypeGridAdapter.bind(safeTypesList);
        }

        // Moves the publicity selector back to the "All" option of
        // JinBiFilterCondition.NotifyPublic.
        if (notifyPublicSelectView.getVisibility() == View.VISIBLE) {
            notifyPublicSelectView.setValue(String.valueOf(JinBiFilterCondition.NotifyPublic.All.id));
        }

        // -1 matches the value initCamp writes into the condition when it has no options.
        if (campSelectView.getVisibility() == View.VISIBLE) {
            campSelectView.setValue(String.valueOf(-1));
        }

        // Trade way returns to -1, and its shown text is also cleared.
        if (tradeWaySelectView.getVisibility() == View.VISIBLE) {
            tradeWaySelectView.setValue(String.valueOf(-1));
            tradeWaySelectView.setText("");
        }

        // Race is checked for null here because the guard above does not cover it; -1 is the key
        // of the synthetic "all" entry that initRace adds.
        if (raceSelectView != null && raceSelectView.getVisibility() == View.VISIBLE) {
            raceSelectView.setValue(String.valueOf(-1));
        }

    }
}
