/*
 * Adds view binding to GameItemView for the item_game layout. The constructor registers the
 * instance with its own notifier, and onFinishInflate, called by build, inflates the layout into
 * this view once and fires the notifier. onViewChanged binds the cover, name, count and button
 * views, then routes taps on gift, btnDownload, btnOpen, dianquan and account to the methods of
 * the same names.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameItemView_
    extends GameItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Calling onFinishInflate here inflates item_game and binds the fields before the caller
     * receives the view.
     */
    public static GameItemView build(Context context) {
        GameItemView_ instance = new GameItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public GameItemView_(Context context) {
        super(context);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second inflation adding duplicate children on repeated calls.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_game, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration is scoped to this instance's notifier, and the previous one is restored at
        // once.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        ivCover = ((ImageView) hasViews.internalFindViewById(R.id.ivCover));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvCount = ((TextView) hasViews.internalFindViewById(R.id.tvCount));
        dianquan = ((ImageView) hasViews.internalFindViewById(R.id.dianquan));
        // These four are assigned as plain views without a cast, so any view type with those ids
        // fits.
        account = hasViews.internalFindViewById(R.id.account);
        btnDownload = hasViews.internalFindViewById(R.id.btnDownload);
        btnOpen = hasViews.internalFindViewById(R.id.btnOpen);
        gift = hasViews.internalFindViewById(R.id.gift);
        // Each of the five views gets a listener only if it was found; a missing id leaves that
        // control without a handler and raises no error.
        if (gift!= null) {
            gift.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GameItemView_.this.gift();
                }

            });
        }
        if (btnDownload!= null) {
            btnDownload.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GameItemView_.this.btnDownload();
                }

            });
        }
        if (btnOpen!= null) {
            btnOpen.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GameItemView_.this.btnOpen();
                }

            });
        }
        if (dianquan!= null) {
            dianquan.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GameItemView_.this.dianquan();
                }

            });
        }
        if (account!= null) {
            account.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    GameItemView_.this.account();
                }

            });
        }
    }

}
