/*
 * Search screen: a grid of hot games that the change button pages through, and a search box with
 * autocomplete from past queries. getHotGameAsync fetches the page at mPageIndex in a background
 * task, and loadData, on the UI thread, replaces the grid contents and records totalPage. The
 * search button opens the result list for the typed keyword, rejecting empty input with a tip.
 * Tapping a grid item opens the game detail screen.
 */
package com.belvatro.bonus.views.game;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import com.belvatro.bonus.common.ActivityBase;
import com.belvatro.bonus.common.widget.GameSearchAdapter;
import com.belvatro.bonus.common.widget.GameSearchView;
import com.belvatro.bonus.config.BonusSDKConfig;
import com.belvatro.bonus.database.GameSuggestionDao;
import com.belvatro.bonus.models.Game;
import com.belvatro.bonus.models.GamesResponse;
import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.ServiceException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "game_search_activity")
public class GameSearchActivity extends ActivityBase {
    private static final String TAG = "GameSearchActivity";

    @ViewById(resName = "gvView")
    GridView gvView;

    @ViewById(resName = "gameSearchView")
    GameSearchView gameSearchView;

    @ViewById(resName = "llChange")
    LinearLayout gameChange;

    private AutoCompleteTextView autoCompleteTextView;

    @Bean
    GameSuggestionDao gameSuggestionDao;

    /**
     * Backing list shared with the grid adapter; loadData refills it in place so the adapter keeps
     * the same reference.
     */
    private List<Game> list = new ArrayList<>();

    private GameSearchAdapter adapter;

    private static final int PAGE_INDEX_START = 1;

    /**
     * Page requested next; it cycles from PAGE_INDEX_START through totalPage.
     */
    private int mPageIndex = PAGE_INDEX_START;

    /**
     * Page count from the last response; 0 until the first one arrives.
     */
    private int totalPage = 0;

    private String[] mFields;

    private GameRecentSearchAdapter gameRecentSearchAdapter;

    private String[] mVisible;

    private int[] mViewIds;

    {
        // An instance initializer runs before the constructor body, so these arrays are set before
        // GameRecentSearchAdapter passes mVisible and mViewIds to its superclass; they map the
        // suggestion query column to the row's single text view.
        mFields = new String[]{"_id", SearchManager.SUGGEST_COLUMN_QUERY};
        mVisible = new String[]{SearchManager.SUGGEST_COLUMN_QUERY};
        mViewIds = new int[]{android.R.id.text1};
    }

    /**
     * 热门游戏
     */
    @AfterViews
    void init() {
        adapter = new GameSearchAdapter(getActivity(), list);
        gvView.setAdapter(adapter);
        autoCompleteTextView = gameSearchView.getEtSearch();
        gameRecentSearchAdapter = new GameRecentSearchAdapter(getActivity());
        // The adapter starts with a null cursor; typing triggers runQueryOnBackgroundThread to
        // supply one.
        autoCompleteTextView.setAdapter(gameRecentSearchAdapter);
        gvView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Game game = (Game) parent.getAdapter().getItem(position);
                // The game's id and version are passed as separate extras alongside the object.
                GameActivity_.intent(getActivity()).gameId(game.id).versionId(game.versionId).game(game).start();
            }
        });

        getHotGameAsync();

        gameChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                //换一组
                mPageIndex++;

                // Wraps around: with totalPage 3, a click at page 3 makes it 4, which is past 3,
                // so it resets to 1; before any response totalPage is 0, so a click resets to 1.
                if (mPageIndex > totalPage) {
                    mPageIndex = PAGE_INDEX_START;
                }

                getHotGameAsync();
            }
        });

        gameSearchView.setOnClickListener(new GameSearchView.OnButtonClickListener() {
            @Override
            public void onBackButtonClick(View v) {
                finish();
            }

            @Override
            public void onSearchButtonClick(View v, Editable text) {
                // Checks the search view's current text rather than the Editable argument.
                if (TextUtils.isEmpty(gameSearchView.getText().toString())) {
                    showTips("搜索内容不能为空哦~~");
                } else {
                    String keyword = gameSearchView.getText().toString();
                    GameSearchListActivity_.intent(GameSearchActivity.this).title("搜索\"" + keyword + "\"").keyword(keyword).start();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void getHotGameAsync() {
        httpRequestAsync(new RequestAsyncTask() {
            @Override
            public void run() throws ServiceException {
                // Runs inside the background task, setting the session header before each
                // hot-games request.
                restClient.setHeader("Session-Id", BonusSDKConfig.getSessionId(getActivity()));
                // loadData is @UiThread, so the result is handed to the main thread from here.
                GameSearchActivity.this.loadData(restClient.getHotGames(mPageIndex).data);
            }
        });


    }

    @UiThread
    void loadData(GamesResponse response) {
        // Hides the loading dialog before the rows are replaced.
        hideLoadingProgressDialog();
        list.clear();
        list.addAll(response.list);
        totalPage = response.totalPage;
        adapter.notifyDataSetChanged();

    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only asks to hide the keyboard when the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public class GameRecentSearchAdapter extends SimpleCursorAdapter {
        public GameRecentSearchAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1, null, mVisible, mViewIds, 0);
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            Log.d(TAG, "zzz---runQueryOnBackgroundThread()---constraint = " + constraint);
            // A null constraint or a SQLException yields a null cursor, so no suggestions are
            // shown.
            if (constraint != null) {
                try {
                    return gameSuggestionDao.querySuggestions(constraint.toString());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public CharSequence convertToString(Cursor cursor) {
            // The query column's text is what goes into the search field when a suggestion is
            // picked.
            String query = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY));
            return query;
        }
    }
}
