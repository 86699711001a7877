/*
 * Pager adapter whose first two pages are fixed ones, built in the constructor from the
 * LSelectGameFragment_ and LSelectGoodsTypeFragment_ builders. Later pages are replaced by setData
 * or removed by selGm4RefreshItem. Pages beyond index 1 are removed explicitly through fragment
 * transactions, because destroyItem never detaches anything. getFragment finds a live page by the
 * tag that FragmentPagerAdapter assigns to it.
 */
package com.quararex.mhh.business.list.filter.base;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quararex.mcommon.util.L;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.select.LSelectGameFragment_;
import com.quararex.mhh.business.flow.select.LSelectGoodsTypeFragment_;

import java.util.ArrayList;
import java.util.List;

public class FilterLeftTabAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private List<FilterableFragment> fragmentList;

    public FilterLeftTabAdapter(FragmentManager fm) {
        super(fm);

        this.fm = fm;
        this.fragmentList = new ArrayList<FilterableFragment>();
        // Indexes 0 and 1 always hold these two pages; setData and selGm4RefreshItem keep them.
        fragmentList.add(LSelectGameFragment_.builder().isSellers(false).isFromSearch(true).build());
        fragmentList.add(LSelectGoodsTypeFragment_.builder().gameId("").isFromSearch(true).build());
    }

    public void setData(List<FilterableFragment> fragmentList) {

        L.d("van---", " ----" + fragmentList.size() + "-----------");
        // This runs only when pages exist beyond the fixed two; for example, with 5 pages, indexes
        // 2 to 4 are removed from the manager, the list is trimmed to 2, and then the new pages
        // are appended.
        if (this.fragmentList.size() > 2) {
            for (int i = 0; i < this.fragmentList.size(); i++) {
                if (i > 1) {
                    // Each removal is its own async commit; they are executed below before the new
                    // list is added.
                    fm.beginTransaction().remove(this.fragmentList.get(i)).commit();
                }
            }
            fm.executePendingTransactions();
            // The list entries are dropped only after their fragments have left the manager.
            this.fragmentList.subList(2, this.fragmentList.size()).clear();
        }
        this.fragmentList.addAll(fragmentList);

        L.d("van---", " ----" + this.fragmentList.size() + "-----------");
    }

    /**
     * This removes the same pages as setData, but it does not execute pending transactions, so the
     * removals commit asynchronously.
     */
    public void selGm4RefreshItem() {
        if (this.fragmentList.size() > 2) {
            for (int i = 0; i < this.fragmentList.size(); i++) {
                if (i > 1) {
                    fm.beginTransaction().remove(this.fragmentList.get(i)).commit();
                }
            }
            this.fragmentList.subList(2, this.fragmentList.size()).clear();
        }
    }

    /**
     * Because super is not called, pages are never detached when they leave the offscreen range.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // 保留已创建的页面，不做销毁
    }

    @Override
    public FilterableFragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return fragmentList.get(position).getTitleName();
    }

    @Override
    public int getCount() {

        return fragmentList.size();
    }

    // FragmentPagerAdapter 使用的 tag 格式
    private String getFragmentTag(int position) {
        // This matches FragmentPagerAdapter's own tag only while the pager id is R.id.viewPager
        // and getItemId keeps its default of returning the position.
        return "android:switcher:" + R.id.viewPager + ":" + position;
    }

    public Resetable getFragment(int position) {
        // Returns null when no fragment has that tag, and the cast fails if the fragment does not
        // implement Resetable.
        return (Resetable) fm.findFragmentByTag(getFragmentTag(position));
    }

    public List<String> getLFragmentTabList() {
        if (this.fragmentList == null) {
            return null;
        }

        // Titles are collected in page order.
        List<String> ltabList = new ArrayList<>();
        for (FilterableFragment fragment : fragmentList) {
            ltabList.add(fragment.getTitleName());
        }
        return ltabList;
    }
}
