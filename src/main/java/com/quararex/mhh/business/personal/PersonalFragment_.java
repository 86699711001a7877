/*
 * Binds the personal page of PersonalFragment and routes its taps through the AndroidAnnotations
 * notifier. onCreate registers the fragment with its own notifier; onCreateView supplies the root
 * view, and onViewCreated fires onViewChanged. That callback binds the avatar, nickname, seller
 * view, login button and four counters. It then attaches click handlers for login, the avatar, the
 * wallet entries, both order lists, authentication, goods, favourites and settings, and calls
 * initView. onDestroyView clears the bound fields, and FragmentBuilder_ creates instances.
 */
package com.quararex.mhh.business.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mhh.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalFragment_
    extends PersonalFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while init_ registers the fragment; the previous one
        // is restored after super.onCreate so an enclosing component's notifier is unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in those
        // windows return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view; attachToRoot is false because the
            // fragment manager adds the view to the container.
            contentView_ = inflater.inflate(R.layout.fragment_personal, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Only fields are cleared here, since the entry rows found in onViewChanged are held in
        // locals; this keeps the fragment from retaining a destroyed view tree.
        super.onDestroyView();
        contentView_ = null;
        user_img = null;
        nickname = null;
        seller_view = null;
        btn_login_sign = null;
        favorite_num = null;
        my_goods_num = null;
        sell_order_num = null;
        buy_order_num = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so fields are bound only once the root view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PersonalFragment_.FragmentBuilder_ builder() {
        return new PersonalFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        user_img = ((ImageView) hasViews.internalFindViewById(R.id.user_img));
        nickname = ((TextView) hasViews.internalFindViewById(R.id.nickname));
        // No cast here: the generic internalFindViewById infers the type from the seller_view
        // field.
        seller_view = hasViews.internalFindViewById(R.id.seller_view);
        btn_login_sign = ((Button) hasViews.internalFindViewById(R.id.btn_login_sign));
        favorite_num = ((TextView) hasViews.internalFindViewById(R.id.favorite_num));
        my_goods_num = ((TextView) hasViews.internalFindViewById(R.id.my_goods_num));
        sell_order_num = ((TextView) hasViews.internalFindViewById(R.id.sell_order_num));
        buy_order_num = ((TextView) hasViews.internalFindViewById(R.id.buy_order_num));
        // Entry rows that need only a click handler stay local; their listeners keep them
        // reachable only through the view tree.
        View walletView = hasViews.internalFindViewById(R.id.wallet);
        View walletNewView = hasViews.internalFindViewById(R.id.wallet_new);
        View walletPayView = hasViews.internalFindViewById(R.id.wallet_pay);
        View buyOrderView = hasViews.internalFindViewById(R.id.buy_order);
        View authView = hasViews.internalFindViewById(R.id.rl_auth_id);
        View sellOrderView = hasViews.internalFindViewById(R.id.sell_order);
        View myGoodsView = hasViews.internalFindViewById(R.id.my_goods);
        View favoriteView = hasViews.internalFindViewById(R.id.favorite);
        View settingUpView = hasViews.internalFindViewById(R.id.setting_up);
        View settingLoginView = hasViews.internalFindViewById(R.id.setting_login);
        // Each listener is attached only if its view exists, so a layout lacking an id just loses
        // that action instead of failing.
        if (btn_login_sign!= null) {
            btn_login_sign.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.login_click();
                }
            });
        }
        // user_img is both a bound field and a click target, so it is wired here after binding.
        if (user_img!= null) {
            user_img.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.userImgClicked();
                }
            });
        }
        if (walletView!= null) {
            walletView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.gotoWallet();
                }
            });
        }
        if (walletNewView!= null) {
            walletNewView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.gotoWalletNew();
                }
            });
        }
        if (walletPayView!= null) {
            walletPayView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.gotoWalletPay();
                }
            });
        }
        if (buyOrderView!= null) {
            buyOrderView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.onBuyOrderClicked();
                }
            });
        }
        if (authView!= null) {
            authView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.onAuthClicked();
                }
            });
        }
        if (sellOrderView!= null) {
            sellOrderView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.onSellOrderClicked();
                }
            });
        }
        if (myGoodsView!= null) {
            myGoodsView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.onMyGoodsClicked();
                }
            });
        }
        if (favoriteView!= null) {
            favoriteView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.onFavClicked();
                }
            });
        }
        if (settingUpView!= null) {
            settingUpView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.onSettingsClicked();
                }
            });
        }
        if (settingLoginView!= null) {
            settingLoginView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalFragment_.this.onGoLoginClicked();
                }
            });
        }
        // Runs after every field is bound and every listener attached, so initView can rely on
        // both.
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<PersonalFragment_.FragmentBuilder_, PersonalFragment>
    {


        @Override
        public PersonalFragment build() {
            // Builds the concrete subclass typed as PersonalFragment, with the builder's args
            // bundle as its arguments.
            PersonalFragment_ fragment_ = new PersonalFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
