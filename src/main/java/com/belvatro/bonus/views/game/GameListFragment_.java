/*
 * Adds dependency setup, view binding and main-thread dispatch on top of GameListFragment. In
 * onCreate, init_ registers the fragment with its own view notifier, creates the REST client and
 * suggestion DAO, and calls doAfterInject, all before the superclass onCreate runs. Once the view
 * exists, onViewCreated fires that notifier, so onViewChanged binds the toolbar, the
 * pull-to-refresh list and the search icon, and then calls init. Each overridden UI method posts
 * the superclass body to a main-looper Handler, so callers on any thread can use them but the work
 * always happens later. FragmentBuilder_ hands out instances of this subclass carrying the built
 * arguments.
 */
package com.belvatro.bonus.views.game;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvatro.bonus.R;
import com.belvatro.bonus.database.GameSuggestionDao_;
import com.belvatro.bonus.models.BannerResponse;
import com.belvatro.bonus.models.Game;
import com.belvatro.bonus.models.GamesResponse;
import com.belvatro.bonus.service.RequestAsyncTask;
import com.belvatro.bonus.service.RestClient_;

import java.util.Map;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import thirdpart.com.handmark.pulltorefresh.library.PullToRefreshListView;

public final class GameListFragment_
    extends GameListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ (here only this fragment) and calls them when
     * notifyViewChanged runs in onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every runnable posted below runs on the UI thread whatever
     * thread posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view, set in onCreateView and cleared in onDestroyView; view lookups depend on it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ goes to it, and puts the
        // previous one back after super.onCreate so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes precedence; the layout is inflated only when it returns
        // null, with attachToRoot false because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.game_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so restClient and gameSuggestionDao are already set when the
        // superclass onCreate and doAfterInject use them.
        restClient = new RestClient_(getActivity());
        gameSuggestionDao = GameSuggestionDao_.getInstance_(getActivity());
        doAfterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, because init_ registered it; the superclass
        // onViewCreated has finished by then.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null if the layout lacks an id; only the search icon is null-checked
        // before use.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolBar_sdk));
        pullToRefreshListView = ((PullToRefreshListView) hasViews.findViewById(R.id.pullToRefreshListView_sdk));
        {
            View view = hasViews.findViewById(R.id.ivSearch_sdk);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameListFragment_.this.gotoSearchActivity();
                    }
                });
            }
        }
        // Runs last, so init can rely on toolbar, pullToRefreshListView and the search click
        // handler being set.
        init();
    }

    @Override
    public void showLoadingProgressDialog() {
        // Posting defers the call even when already on the main thread, so the dialog shows only
        // after the caller returns; the methods below work the same way.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.showLoadingProgressDialog();
            }
        });
    }

    @Override
    public void hideLoadingProgressDialog() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.hideLoadingProgressDialog();
            }
        });
    }

    @Override
    public void showAlertDialog(final String txt, final DialogInterface.OnClickListener onclick) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.showAlertDialog(txt, onclick);
            }
        });
    }

    @Override
    public void showNetworkOvertimeAlertDialog(final RequestAsyncTask requestAsyncTask) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.showNetworkOvertimeAlertDialog(requestAsyncTask);
            }
        });
    }

    @Override
    public void onRefreshComplete() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.onRefreshComplete();
            }
        });
    }

    @Override
    public void updateListView(final Map<String, Integer> promoterMap) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.updateListView(promoterMap);
            }
        });
    }

    @Override
    public void downloadGameWithCallback(final Game game, final String url, final Activity activity) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.downloadGameWithCallback(game, url, activity);
            }
        });
    }

    @Override
    public void loadBanners(final BannerResponse banners) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.loadBanners(banners);
            }
        });
    }

    @Override
    public void gotoFeedBackActivity() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.gotoFeedBackActivity();
            }
        });
    }

    @Override
    public void updateGameListView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.updateGameListView();
            }
        });
    }

    @Override
    public void downloadGame(final Game game, final String url, final Activity activity) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.downloadGame(game, url, activity);
            }
        });
    }

    @Override
    public void loadGames(final GamesResponse gamesResponse, final boolean isClear) {
        // Background loaders can call this directly; the list changes only when the posted
        // runnable runs, so the caller cannot assume rows are loaded on return.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GameListFragment_.super.loadGames(gamesResponse, isClear);
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder <FragmentBuilder_, GameListFragment>
    {


        @Override
        public GameListFragment build() {
            // Creates the subclass so the setup above takes place; args is the bundle filled by
            // the FragmentBuilder setters.
            GameListFragment_ fragment_ = new GameListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
