/*
 * Subclass whose getInstance_ builds a new object on each call; init_ assigns fresh MyPref_ and
 * RestClient_ objects to the static fields inherited from BonusSDKConfig, replacing whatever
 * initSDK created.
 */
package com.belvatro.bonus.config;

import android.content.Context;

import com.belvatro.bonus.service.RestClient_;

public final class BonusSDKConfig_
        extends BonusSDKConfig {

    private Context context_;

    private BonusSDKConfig_(Context context) {
        context_ = context;
        init_();
    }

    public static BonusSDKConfig_ getInstance_(Context context) {
        return new BonusSDKConfig_(context);
    }

    private void init_() {
        myPref = new MyPref_(context_);
        restClient = new RestClient_(context_);
    }

    /**
     * Repeats that replacement of the static fields using the new context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
