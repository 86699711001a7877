/*
 * Receives the chosen account together with the picker's activity and its game.
 */
package com.quararex.mhh.business.flow.sell;

import android.app.Activity;

import com.quararex.mhh.model.UserAccountInfo;

public interface SelectPAccountCallback {
    void onSelectPAccount(Activity activity, UserAccountInfo info, long gameId, String gameName);
}
