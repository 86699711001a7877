/*
 * Hosts GameListFragment to list either search results for a keyword or hot games, with the title
 * extra shown in the toolbar. pre builds a fetch callback that calls searchGames when the keyword
 * is non-empty and getHotGames otherwise. onAttachFragment hands that callback and the search flag
 * to the fragment when it attaches.
 */
package com.belvatro.bonus.views.game;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belvatro.bonus.R;
import com.belvatro.bonus.common.ActivityBase;
import com.belvatro.bonus.models.GamesResponse;
import com.belvatro.bonus.models.Response;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;

@EActivity(resName = "game_search_list_activity")
public class GameSearchListActivity extends ActivityBase {
    private static final String TAG = "GameSearchListActivity";

    @Extra
    String title;

    @Extra
    String keyword;

    @FragmentById(resName = "gameListFragment")
    GameListFragment gameListFragment;
    private GameListFragment.OnGetGamesListener onGetGamesListener;

    @AfterInject
    void pre() {
        // Must already exist when onAttachFragment runs, or the fragment would receive a null
        // callback.
        onGetGamesListener = new GameListFragment.OnGetGamesListener() {
            @Override
            public Response<GamesResponse> getGames(int pageIndex) {
                // The fragment supplies the page number; this only chooses which endpoint serves
                // it.
                if (!TextUtils.isEmpty(keyword)) {
                    return restClient.searchGames(keyword, pageIndex);
                } else {
                    return restClient.getHotGames(pageIndex);
                }

            }
        };
    }

    @AfterViews
    void init() {
        setToolBarTitle(title);
        setToolBarLeftButton(R.drawable.icon_top_back_bar);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (fragment instanceof GameListFragment) {
            // Captured at attach time so the fragment is configured before it loads anything,
            // independent of the @FragmentById binding.
            gameListFragment = (GameListFragment) fragment;
            // A null or empty keyword counts as not from search, matching the hot-games branch
            // above.
            gameListFragment.setIsFromSearch(!TextUtils.isEmpty(keyword));
            gameListFragment.setOnGetGamesListener(onGetGamesListener);
        }
    }
}
