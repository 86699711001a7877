package com.belvatro.bonus.example;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belvatro.bonus.config.BonusSDKConfig;

/**
 * The bonus SDK's caller, as a host app does it: init the SDK with the merchant's promoter code,
 * then show the recommend fragment.
 */
public class BonusExampleActivity extends FragmentActivity {
    /** The merchant's promoter code, given by the bonus service. */
    public static final String PROMOTER = "YOUR_PROMOTER_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized on every create, before the fragment is requested.
        BonusSDKConfig.initSDK(this, PROMOTER);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, BonusSDKConfig.getRecommendFragment())
                    .commit();
        }
    }
}
