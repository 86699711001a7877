/*
 * Builds a search-history row. Constructing it registers the row with its own view-change
 * notifier. Inflating item_search_history into the row fires that notifier, which binds the key
 * text view and wires the delete control to deleteHistory(). Code that creates a row in Java
 * should use build(), which inflates the row right away.
 */
package com.quararex.mhh.business.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchHistoryItem_
  extends SearchHistoryItem
  implements HasViews, OnViewChangedListener
{

  /**
   * Guards onFinishInflate so the layout is added to the row only once, even when build() calls it
   * and the framework calls it again later.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  public SearchHistoryItem_(Context context) {
    super(context);
    init_();
  }

  public static SearchHistoryItem build(Context context) {
    SearchHistoryItem_ instance = new SearchHistoryItem_(context);
    instance.onFinishInflate();
    return instance;
  }

  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      inflate(getContext(), R.layout.item_search_history, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Swapping the static current notifier in and then back out makes the registration below land
    // on this row's notifier, and leaves the previously active one as other objects set it.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public<T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  public void onViewChanged(HasViews hasViews) {
    this.search_history_key = ((TextView) hasViews.internalFindViewById(R.id.search_history_key));
    {
      View view = hasViews.internalFindViewById(R.id.search_history_key_delete);
      // A layout without search_history_key_delete leaves the view null; the click handler is
      // then skipped rather than failing.
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {


          @Override
          public void onClick(View view) {
            deleteHistory();
          }

        }
        );
      }
    }
  }

}
