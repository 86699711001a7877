/*
 * Search screen that pre-fills the title bar with a keyword, shows stored history as tags and, on
 * search, records the term and opens AllGoodsListActivity with the same game and filter conditions
 * before closing itself. Tapping a history tag only copies it into the title bar; the user still
 * presses search. The clear button wipes both the shown tags and the stored history.
 */
package com.quararex.mhh.business.list.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.quararex.mcommon.util.ClickChecker;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.list.AllGoodsListActivity;
import com.quararex.mhh.business.list.OrderCondition;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.common.widget.TitleBarSearch;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @Extra
    String gameName;
    @Extra
    String gameId;

    @Extra
    TypeCondition mTypeCondition;
    @Extra
    OrderCondition mOrderCondition;
    @Extra
    BaseFilterCondition mFilterCondition;
    @Extra
    String keyword;

    @ViewById
    HistoryTagsViewGroup historyTags;

    @ViewById
    TitleBarSearch titlebar;

    public static void go(Activity context, String gameId, String gameName, TypeCondition mTypeCondition,
                          OrderCondition mOrderCondition, BaseFilterCondition mFilterCondition, String keyword) {
        Intent intent = SearchActivity_
                .intent(context)
                .gameId(gameId)
                .gameName(gameName)
                .mTypeCondition(mTypeCondition)
                .mOrderCondition(mOrderCondition)
                .mFilterCondition(mFilterCondition)
                .keyword(keyword)
                .get();

        // With CLEAR_TOP, an existing SearchActivity in the task is brought forward and the
        // activities above it are finished, instead of stacking another search screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Runs after the annotated views are bound, so titlebar and historyTags are usable here.
     */
    @AfterViews
    void initView() {

        titlebar.setText(keyword);
        titlebar.setOnClickListener(new TitleBarSearch.OnButtonClickListener() {

            @Override
            public void onSearchButtonClick(View v, Editable edt) {
                // Reads the title bar text rather than edt, and rejects empty input with a toast
                // before the repeated-click check.
                if (TextUtils.isEmpty(titlebar.getText().toString())) {
                    App.showToast("搜索关键字不能为空");
                    return;
                }
                if (ClickChecker.isFastFollowedClick()) {
                    return;
                }

                performSearch(titlebar.getText().toString());
            }

            @Override
            public void onScreenClick(View v) {
            }

            @Override
            public void onBackButtonClick(View v) {
                finish();
            }

            @Override
            public void onEdtChanged(Editable edt) {
            }

            @Override
            public void onSearch4Pan(Editable edt) {

            }
        });

        // History is read once here; terms added by performSearch appear the next time the screen
        // opens.
        List<String> list = HistoryManager.getInstance().getList();
        historyTags.updateTagList(list);

        historyTags.setOnTagSelectedListener(new HistoryTagsViewGroup.OnTagSelectedListener() {
            @Override
            public void onTagSelected(String tag) {
                titlebar.setText(tag);
            }
        });

    }

    @Click(R.id.btnClear)
    void onClearClick() {
        // Clears the view and the stored list together so they stay in step.
        historyTags.clear();
        HistoryManager.getInstance().clearAll();
    }

    private void performSearch(String key) {
        // Repeats the button's empty check for any other caller.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Saves the term before leaving, moving it to the front if already stored.
        HistoryManager.getInstance().add(key);
        AllGoodsListActivity.go(this, gameId, gameName,
                mTypeCondition, mOrderCondition, mFilterCondition, key, null);
        // Closes the search screen, so going back from the goods list does not return here.
        finish();
    }
}
