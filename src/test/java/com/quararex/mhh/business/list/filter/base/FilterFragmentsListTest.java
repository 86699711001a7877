/*
 * Checks, under Robolectric, which filter pages FilterFragmentsList builds from a condition and a
 * goods type, and in what order. Each test builds the list, then asserts the page count and each
 * page's class by position. Some tests also assert that pages hold the very condition object
 * passed in. For some ids the area or role page is left out, and the remaining pages move up with
 * no gap.
 */
package com.quararex.mhh.business.list.filter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.AreaFragment;
import com.quararex.mhh.business.list.filter.DianQuanFilterFragment;
import com.quararex.mhh.business.list.filter.GoodFilterFragment;
import com.quararex.mhh.business.list.filter.JiShouFilterFragment;
import com.quararex.mhh.business.list.filter.RoleFragment;
import com.quararex.mhh.business.list.filter.condition.DianQuanFilterCondition;
import com.quararex.mhh.business.list.filter.condition.GoodFilterCondition;
import com.quararex.mhh.business.list.filter.condition.JiShouFilterCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The pages of the filter panel, per goods type: each page edits the one condition the list sends.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterFragmentsListTest {

    @Test
    public void accountsGetAreaRoleAndGoodsPages() {
        GoodFilterCondition cond = new GoodFilterCondition("791000123");
        List<FilterableFragment> pages = new FilterFragmentsList(cond, TypeCondition.Account).getFragmentsList();

        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof AreaFragment);
        assertTrue(pages.get(1) instanceof RoleFragment);
        assertTrue(pages.get(2) instanceof GoodFilterFragment);
        for (FilterableFragment page : pages) {
            // The check uses ==, not equals, so every page must share the one condition instance:
            // an edit made on any page changes the condition the list sends.
            assertTrue(page.getFilterCondition() == cond);
        }
    }

    @Test
    public void consignedAccountsGetAreaAndConsignmentPages() {
        // The type is built by hand here rather than taken from a constant, and the list it yields
        // has no role page or GoodFilterFragment.
        TypeCondition consigned = new TypeCondition(10, "账号", "good", 10, 11, null, 4, "寄售");
        JiShouFilterCondition cond = new JiShouFilterCondition("791000123");
        List<FilterableFragment> pages = new FilterFragmentsList(cond, consigned).getFragmentsList();

        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof AreaFragment);
        assertTrue(pages.get(1) instanceof JiShouFilterFragment);
        assertTrue(pages.get(1).getFilterCondition() == cond);
        // This checks the consignment page's title text as well as its class.
        assertEquals("综合", pages.get(1).getTitleName());
    }

    @Test
    public void aGameWithoutAreasGetsNoAreaPage() {
        List<FilterableFragment> pages = new FilterFragmentsList(new GoodFilterCondition("791000283"),
                TypeCondition.Account).getFragmentsList();

        // With the area page gone, the role page moves to index 0, so the indexes depend on which
        // pages are present.
        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof RoleFragment);
        assertTrue(pages.get(1) instanceof GoodFilterFragment);
    }

    @Test
    public void aGameWithoutRolesGetsNoRolePage() {
        List<FilterableFragment> pages = new FilterFragmentsList(new GoodFilterCondition("791000287"),
                TypeCondition.Account).getFragmentsList();

        assertEquals(2, pages.size());
        assertTrue(pages.get(0) instanceof AreaFragment);
        assertTrue(pages.get(1) instanceof GoodFilterFragment);
    }

    @Test
    public void pointVouchersHaveTheirOnePage() {
        List<FilterableFragment> pages = new FilterFragmentsList(new DianQuanFilterCondition("791000283"),
                TypeCondition.DianQuan).getFragmentsList();

        // The same id "791000283" gives a role page under TypeCondition.Account but none here, so
        // the page set depends on the type as well as the id.
        assertEquals(1, pages.size());
        assertTrue(pages.get(0) instanceof DianQuanFilterFragment);
    }
}
