/*
 * Runs the buy step for one book id. After the views are bound, it logs in through ServiceGHomeApi
 * and then fetches the goods detail into accounts. It then hands off to GBaoServiceApi.directlyBuy
 * together with the static sampleCallback. The goPay and goPayConfirm entry points store that
 * callback before anything starts, and onDestroy fires it. Because it is static, the callback is
 * shared by every instance and outlives any single launch.
 */
package com.quararex.mhh.business.flow.buy;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.widget.TitleBar;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.TradeAccount;
import com.quararex.mhh.service.GBaoServiceApi;
import com.quararex.mhh.service.ServiceApi;
import com.quararex.mhh.service.ServiceChatApi;
import com.quararex.mhh.service.ServiceGHomeApi;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_buyer_check)
@WindowFeature({Window.FEATURE_NO_TITLE})
public class BuyActivity extends BaseActivity {

    // gotoFragment checks this container's child count to choose between adding the first fragment
    // and replacing a shown one.
    @ViewById
    ViewGroup fragment_container;

    // Static so it can be set before the activity exists. Nothing here clears it, so a value from
    // an earlier call stays until another call overwrites it.
    static SampleCallback sampleCallback;

    public static void goPay(Activity activity, String bookId) {
        BuyActivity_.intent(activity).bookId(bookId).start();
    }

    // The callback is stored before the launch, so onDestroy and gotoPay find it in place.
    public static void goPay(Activity activity, String bookId, SampleCallback callback) {
        sampleCallback = callback;
        BuyActivity_.intent(activity).bookId(bookId).start();
    }

    // Does not start this activity: it opens OrderConfirmActivity and only stores the callback for
    // later readers.
    public static void goPayConfirm(Activity activity, TradeAccount tradeAccount, SampleCallback callback) {
        OrderConfirmActivity.go(activity, tradeAccount);
        sampleCallback = callback;
    }

    // Used both for the goods-detail request and for directlyBuy.
    @Extra
    String bookId;

    @ViewById
    TitleBar titlebar;

    TradeAccount tradeAccount;
    // Stays null until getGoodDetail succeeds, so the customer-service button can pass null before
    // the response arrives.
    Accounts accounts;

    @AfterViews
    void initView() {
        titlebar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titlebar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceChatApi.openCustomService(BuyActivity.this, accounts);
            }
        });
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called unconditionally whenever the activity is destroyed, including after the left
        // button's finish.
        if (null != sampleCallback) sampleCallback.onSuccess();
    }

    void initData() {
        // The detail request is issued only inside the login callback, which fixes the order as
        // login, then detail, then gotoPay.
        ServiceGHomeApi.login(this, new ServiceGHomeApi.LoginCallback() {
            @Override
            public void callback() {
                ServiceApi.getGoodDetail(bookId, null, null, new MhhReqCallback<Accounts>(BuyActivity.this) {
                    @Override
                    protected void onSuccess(Accounts result) {
                        accounts = result;
                        gotoPay();
                    }
                });
            }
        });
    }

    void gotoFragment(Fragment fragment) {
        // The first fragment is added with no back-stack entry. Later ones replace it and are
        // pushed on the back stack, so back returns to the previous fragment.
        // commitAllowingStateLoss lets the commit run even after the state has been saved.
        FragmentTransaction fragmentTransaction = fragment_container.getChildCount() > 0 ? getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null) : getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    void gotoRoleWarning() {
        titlebar.setTitle("警告");
        // Reads accounts, so it must run only after the detail response has arrived.
        RoleWarningFragment roleWarningFragment = RoleWarningFragment_.builder().gameName(accounts.game_name).phone(Session.UserInfo.phone).build();
        gotoFragment(roleWarningFragment);
    }


    void gotoPay() {
        // Needs accounts for goods_type, which holds because gotoPay is called only from the
        // detail success handler.
        GBaoServiceApi.directlyBuy(this, bookId, accounts.goods_type, "", sampleCallback, false);
    }
}
