/*
 * Builds the ordered list of filter pages for a listing from a TypeCondition and a
 * BaseFilterCondition. When isCommon() is true, or for typeId 1, it adds an area page, a ZbRole
 * page and a ZhuangBei filter page; typeIds 5, 7, 9 and 10 get their own page sequences, and any
 * other typeId leaves the list empty. Each page is created through its generated builder, and the
 * same cond object is passed to every page through filterCondition(cond). Game id "791000283"
 * drops the area page in every branch that has one, and also drops the ZbRole page in the common
 * and typeId 1 branches. Callers read the result through getFragmentsList after construction.
 */
package com.quararex.mhh.business.list.filter.base;

import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.AreaFragment;
import com.quararex.mhh.business.list.filter.AreaFragment_;
import com.quararex.mhh.business.list.filter.DaiLianTypeFragment;
import com.quararex.mhh.business.list.filter.DaiLianTypeFragment_;
import com.quararex.mhh.business.list.filter.DaiLianmFilterFragment;
import com.quararex.mhh.business.list.filter.DaiLianmFilterFragment_;
import com.quararex.mhh.business.list.filter.DianQuanFilterFragment;
import com.quararex.mhh.business.list.filter.DianQuanFilterFragment_;
import com.quararex.mhh.business.list.filter.GoodFilterFragment;
import com.quararex.mhh.business.list.filter.GoodFilterFragment_;
import com.quararex.mhh.business.list.filter.JiShouFilterFragment;
import com.quararex.mhh.business.list.filter.JiShouFilterFragment_;
import com.quararex.mhh.business.list.filter.JinBiFilterFragment;
import com.quararex.mhh.business.list.filter.JinBiFilterFragment_;
import com.quararex.mhh.business.list.filter.RoleFragment;
import com.quararex.mhh.business.list.filter.RoleFragment_;
import com.quararex.mhh.business.list.filter.ZbRoleFragment;
import com.quararex.mhh.business.list.filter.ZbRoleFragment_;
import com.quararex.mhh.business.list.filter.ZhuangBeiFilterFragment;
import com.quararex.mhh.business.list.filter.ZhuangBeiFilterFragment_;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;

import java.util.ArrayList;
import java.util.List;

public class FilterFragmentsList {

    /**
     * Filled once in the constructor. The list order is the page order, and the getter hands out
     * this same instance.
     */
    private List<FilterableFragment> mFragmentList;


    /**
     * filterType is dereferenced at once, so it must not be null; cond.gameId is read in every
     * branch except typeId 9.
     */
    public FilterFragmentsList(BaseFilterCondition cond, TypeCondition filterType) {

        mFragmentList = new ArrayList<FilterableFragment>();

        // The common check runs first, so typeId is ignored whenever isCommon() is true.
        if (filterType.isCommon()) {
            // The loop index fixes the slot order, and continue skips a slot without shifting
            // later slots; for example, gameId "791000283" leaves only the ZhuangBei page (size
            // 1), and any other id yields 3 pages.
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    if ("791000283".equals(cond.gameId)) {
                        continue;
                    }
                    // filterCondition(cond) is called on the built page, and the result is cast
                    // back to the concrete page type before it is added.
                    mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).build().filterCondition(cond));
                } else if (i == 1) {
                    if ("791000283".equals(cond.gameId)) {
                        continue;
                    }
                    mFragmentList.add((ZbRoleFragment) ZbRoleFragment_.builder().build().filterCondition(cond));
                } else if (i == 2) {
                    mFragmentList.add((ZhuangBeiFilterFragment) ZhuangBeiFilterFragment_.builder().build().filterCondition(cond));
                }
            }

        } else {
            // Any typeId without a case falls to default and leaves mFragmentList empty.
            switch (filterType.typeId) {
            case 1: // 装备

                // This builds the same three-slot sequence as the common branch, with the same
                // game id skips.
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        if ("791000283".equals(cond.gameId)) {
                            continue;
                        }

                        mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).build().filterCondition(cond));
                    } else if (i == 1) {
                        if ("791000283".equals(cond.gameId)) {
                            continue;
                        }

                        mFragmentList.add((ZbRoleFragment) ZbRoleFragment_.builder().build().filterCondition(cond));
                    } else if (i == 2) {
                        mFragmentList.add((ZhuangBeiFilterFragment) ZhuangBeiFilterFragment_.builder().build().filterCondition(cond));
                    }
                }

                break;

            case 5: // 货币
                // There are two slots, area then JinBi; with gameId "791000283" only the JinBi
                // page is added.
                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        if ("791000283".equals(cond.gameId)) {
                            continue;
                        }

                        mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).build().filterCondition(cond));
                    } else if (i == 1) {
                        JinBiFilterFragment ftmp = (JinBiFilterFragment) JinBiFilterFragment_.builder().build().filterCondition(cond);
                        // The JinBi page is the only page here that also receives a value from
                        // filterType, its platformId.
                        ftmp.setPlamId(filterType.platformId);
                        mFragmentList.add(ftmp);
                    }
                }
                break;

            case 10: //账号寄售
                // platformId 4 gives area then JiShou pages; any other platformId gives area, Role
                // and Good pages.
                if (filterType.platformId == 4) {
                    for (int i = 0; i < 2; i++) {
                        if (i == 0) {
                            if ("791000283".equals(cond.gameId)) {
                                continue;
                            }

                            mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).build().filterCondition(cond));
                        } else if (i == 1) {
                            mFragmentList.add((JiShouFilterFragment) JiShouFilterFragment_.builder().build().filterCondition(cond));
                        }
                    }
                } else {
                    // For example, gameId "11" yields area then Good (2 pages), and "791000283"
                    // yields Role then Good.
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            if ("791000283".equals(cond.gameId)) {
                                continue;
                            }

                            mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).build().filterCondition(cond));
                        } else if (i == 1) {
                            // Games 11 and 791000287 skip the role page; every other game gets
                            // it.
                            if ("11".equals(cond.gameId) || "791000287".equals(cond.gameId)) {
                                continue;
                            } else {
                                mFragmentList.add((RoleFragment) RoleFragment_.builder().build().filterCondition(cond));
                            }
                        }else if (i == 2) {
                            mFragmentList.add((GoodFilterFragment) GoodFilterFragment_.builder().build().filterCondition(cond));
                        }
                    }
                }

                break;

            case 9: //点券

                // A single page is added with no game id checks.
                mFragmentList.add((DianQuanFilterFragment) DianQuanFilterFragment_.builder().build().filterCondition(cond));

                break;

            case 7: //代练
                // The order differs here: the DaiLianType page comes first and the area page
                // second, so "791000283" drops only the middle slot and leaves 2 pages.
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        mFragmentList.add((DaiLianTypeFragment) DaiLianTypeFragment_.builder().build().filterCondition(cond));
                    } else if (i == 1) {
                        if ("791000283".equals(cond.gameId)) {
                            continue;
                        }

                        mFragmentList.add((AreaFragment) AreaFragment_.builder().showAll(true).build().filterCondition(cond));
                    } else if (i == 2) {
                        mFragmentList.add((DaiLianmFilterFragment) DaiLianmFilterFragment_.builder().build().filterCondition(cond));
                    }
                }
                break;

            default:
                break;
            }
        }


    }

    /**
     * Returns the internal list itself rather than a copy.
     */
    public List<FilterableFragment> getFragmentsList() {
        return mFragmentList;
    }
}
