/*
 * Builds the list of search filter pages for the left panel from a TypeCondition and a third
 * argument whose type depends on typeId. That argument is a TemplateResponse for typeId 1 and a
 * list of template groups for typeId 10; typeIds 5 and 9 do not read it. Area pages here are built
 * with is4Search(true). After the area and role pages come titled "other" pages of classes
 * ZhuangBeiOther, JinBiOther or AccountOther, and some of these are added only if the template
 * contains the matching entries. All pages share the same BaseFilterCondition, and the result is
 * read through getFragmentsList.
 */
package com.quararex.mhh.business.list.filter.base;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.AreaFragment;
import com.quararex.mhh.business.list.filter.AreaFragment_;
import com.quararex.mhh.business.list.filter.DianQuanFilterFragment;
import com.quararex.mhh.business.list.filter.DianQuanFilterFragment_;
import com.quararex.mhh.business.list.filter.RoleFragment;
import com.quararex.mhh.business.list.filter.RoleFragment_;
import com.quararex.mhh.business.list.filter.condition.AccountOtherFragment;
import com.quararex.mhh.business.list.filter.condition.AccountOtherFragment_;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JinBiOtherFragment;
import com.quararex.mhh.business.list.filter.condition.JinBiOtherFragment_;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiOtherFragment;
import com.quararex.mhh.business.list.filter.condition.ZhuangBeiOtherFragment_;
import com.quararex.mhh.model.SearchTemplate;

import java.util.ArrayList;
import java.util.List;

public class FilterLeftFragmentsList {

    private List<FilterableFragment> mFragmentList;


    /**
     * obj is cast according to typeId, so for typeId 1 it must be a non-null TemplateResponse and
     * for typeId 10 a List; any other type throws ClassCastException.
     */
    public FilterLeftFragmentsList(BaseFilterCondition cond, TypeCondition filterType, Object obj) {

        mFragmentList = new ArrayList<FilterableFragment>();

        // This variable is reused for each page, and setTitle is called through the
        // FilterableFragment type.
        FilterableFragment ftmp;

        switch (filterType.typeId) {
        case 1: // 装备
            List<TemplateResponse.TemplateField> otherGroupFields = getOtherTemplate((TemplateResponse) obj);
            // With no "other" group, or an empty one, the constructor returns before anything is
            // added, so even the area page is left out and the list stays empty.
            if (otherGroupFields == null || otherGroupFields.isEmpty()) {
                return;
            }

            // Computed before any page is added; it decides whether a second ZhuangBeiOther page
            // is added.
            boolean hasNotifyPublicTemplate = hasNotifyPublicTemplate(otherGroupFields);
            // This is a single-pass loop, and continue only skips the area page.
            for (int i = 0; i < 1; i++) {
                if (i == 0) {
                    if ("791000283".equals(cond.gameId)) {
                        continue;
                    }
                    mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).is4Search(true).build().filterCondition(cond));
                }
            }
            // Two instances of the same class are told apart only by title: "价格区间" is always
            // added, and "公示期" only when a field with id public_flag exists.
            ftmp = (ZhuangBeiOtherFragment) ZhuangBeiOtherFragment_.builder().build().filterCondition(cond);
            ftmp.setTitle("价格区间");
            mFragmentList.add(ftmp);
            if (hasNotifyPublicTemplate) {
                ftmp = (ZhuangBeiOtherFragment) ZhuangBeiOtherFragment_.builder().build().filterCondition(cond);
                ftmp.setTitle("公示期");
                mFragmentList.add(ftmp);
            }
            break;

        case 5: // 货币
            for (int i = 0; i < 1; i++) {
                if (i == 0) {
                    if ("791000283".equals(cond.gameId)) {
                        continue;
                    }
                    mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).is4Search(true).build().filterCondition(cond));
                }
            }

            // Both JinBiOther pages are always added, with no template check.
            ftmp = (JinBiOtherFragment) JinBiOtherFragment_.builder().build().filterCondition(cond);
            ftmp.setTitle("价格区间");
            mFragmentList.add(ftmp);
            ftmp = (JinBiOtherFragment) JinBiOtherFragment_.builder().build().filterCondition(cond);
            ftmp.setTitle("公示期");
            mFragmentList.add(ftmp);

            break;

        case 10: //账号寄售
            List groups = (List) obj;
            // Each SearchTemplate check reads the same raw groups list, and the boolean results
            // decide which AccountOther titles are added.
            boolean isHasGuaranteeTypeTemplate = SearchTemplate.hasGuaranteeTypeTemplate(groups);
            boolean isHasGenderTemplate = SearchTemplate.hasGenderTemplate(groups);
            SearchTemplate.hasSelfServiceTemplate(groups);
            boolean isHasRaceTemplate = SearchTemplate.hasRaceTemplate(groups);

            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    if ("791000283".equals(cond.gameId)) {
                        continue;
                    }
                    mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).is4Search(true).build().filterCondition(cond));
                } else if (i == 1) {
                    // Game ids 11, 791000287 and 791000297 get no role page.
                    if ("11".equals(cond.gameId) || "791000287".equals(cond.gameId)
                            || "791000297".equals(cond.gameId)) {
                        continue;
                    }
                    mFragmentList.add((RoleFragment) RoleFragment_.builder().build().filterCondition(cond));
                }
            }

            // 生成其他条件卡片
            List<String> otherList = new ArrayList<>();
            // The order of this list is the page order: the two range titles always come first,
            // then the optional ones. For example, groups with guarantee and race templates but no
            // gender template give 价格区间, 等级区间, 保障服务, 种族.
            otherList.add("价格区间");
            otherList.add("等级区间");
            if (isHasGuaranteeTypeTemplate) {
                otherList.add("保障服务");
            }
            if (isHasGenderTemplate) {
                otherList.add("性别");
            }
            if (isHasRaceTemplate) {
                otherList.add("种族");
            }

            for (String name : otherList) {
                ftmp = (AccountOtherFragment) AccountOtherFragment_.builder().build().filterCondition(cond);
                ftmp.setTitle(name);
                // Only the page titled exactly "保障服务" receives obj through setAccountData, so this
                // string must match the one added above.
                if (name.equals("保障服务")) {
                    ((AccountOtherFragment) ftmp).setAccountData(obj);
                }
                mFragmentList.add(ftmp);
            }

            break;

        case 9: //点券
            // A single DianQuan page is added, and obj is not read.
            ftmp = (DianQuanFilterFragment) DianQuanFilterFragment_.builder().build().filterCondition(cond);
            mFragmentList.add(ftmp);
            break;

        default:
            break;
        }
    }

    public List<FilterableFragment> getFragmentsList() {
        return mFragmentList;
    }

    /**
     * Scans content.groups in order and returns the fields of the first group with id "other", or
     * null if there is none; the caller handles both null and an empty list.
     */
    private List<TemplateResponse.TemplateField> getOtherTemplate(TemplateResponse templateResponse) {
        List<TemplateResponse.GroupItem> groups = templateResponse.content.groups;
        for (TemplateResponse.GroupItem groupItem : groups) {
            if ("other".equals(groupItem.id)) {
                return groupItem.fields;
            }
        }
        return null;
    }

    /**
     * 模板字段中是否包含 public_flag（公示期）
     */
    private boolean hasNotifyPublicTemplate(List<TemplateResponse.TemplateField> fields) {

        // A linear scan that returns true at the first field whose id is "public_flag".
        for (TemplateResponse.TemplateField field : fields) {
            if ("public_flag".equals(field.id)) {
                return true;
            }
        }
        return false;
    }

}
