/*
 * Shows, as a bottom dialog, the coupons a goods item can take, and lets the user receive one per
 * row. show stores the book, game, goods type and callback in fields before the dialog opens, and
 * onCreateView builds an empty adapter and starts load. A receive that succeeds reloads the list
 * and then calls the caller's commit. Only the three ids are saved across recreation; the callback
 * is not.
 */
package com.quararex.mhh.business.detail.summary;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.model.DiscountCoupon;
import com.quararex.mhh.model.GoodCouponList;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;

/**
 * The coupons a goods item can take: each row receives its coupon; after a coupon is received the
 * list is loaded again and the caller's commit runs, so that it can count them anew.
 */
public class CouponListFragment extends DialogFragment {

    /**
     * Runs after each coupon received, once the reload has been started.
     */
    public interface CouponListCallBack {
        void commit();
    }

    /**
     * Set by the five-argument show; after the fragment is recreated, onCreate restores them from
     * the Bundle.
     */
    private String bookId;
    private int gameId;
    private int goodsType;
    /**
     * Held only in memory, so after recreation it is null and receive skips commit.
     */
    private CouponListCallBack callBack;
    /**
     * Created in onCreateView; the load callback and every row read it, so load must not run
     * before the view exists.
     */
    private ArrayAdapter<DiscountCoupon.Coupon> adapter;

    /**
     * Fields are set before the base show, so onCreate and onCreateView already see them. The tag
     * is fixed, so every instance shows under the same tag.
     */
    public void show(FragmentManager manager, String bookId, int gameId, int goodsType, CouponListCallBack callBack) {
        this.bookId = bookId;
        this.gameId = gameId;
        this.goodsType = goodsType;
        this.callBack = callBack;
        show(manager, "CouponListFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom_Mhh);
        // Null on first creation, when show has already set the fields; on recreation the saved
        // values replace their defaults.
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getString("bookId");
            gameId = savedInstanceState.getInt("gameId");
            goodsType = savedInstanceState.getInt("goodsType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("bookId", bookId);
        outState.putInt("gameId", gameId);
        outState.putInt("goodsType", goodsType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        root.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Starts from an empty list that load fills; the overridden getView binds the rows itself.
        adapter = new ArrayAdapter<DiscountCoupon.Coupon>(getActivity(), R.layout.item_coupon_receive, new ArrayList<DiscountCoupon.Coupon>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row view is reused as it is; the listener is set again on every call,
                // so a reused button receives the coupon of its current row.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_coupon_receive, parent, false);
                final DiscountCoupon.Coupon coupon = getItem(position);
                ((TextView) view.findViewById(R.id.tvCouponAmount)).setText(coupon.coupon_amount);
                ((TextView) view.findViewById(R.id.tvCouponName)).setText(coupon.kind_name);
                view.findViewById(R.id.btnReceive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receive(coupon);
                    }
                });
                return view;
            }
        };
        ((ListView) root.findViewById(R.id.couponList)).setAdapter(adapter);
        load();
        return root;
    }

    private void load() {
        // Each success clears the adapter before adding, so a reload replaces rows rather than
        // adding to them. A null couponList leaves the list empty.
        ServiceApi.queryAvailableCoupons(getActivity(), gameId, goodsType, new MhhReqCallback<GoodCouponList>() {
            @Override
            protected void onSuccess(GoodCouponList result) {
                adapter.clear();
                if (result.couponList != null) {
                    adapter.addAll(result.couponList);
                }
            }
        });
    }

    private void receive(DiscountCoupon.Coupon coupon) {
        // The coupon is named by its cat_id as a string, together with the dialog's book, game and
        // goods type.
        ServiceApi.receiveCoupons(getActivity(), String.valueOf(coupon.cat_id), bookId, gameId, goodsType, new MhhReqCallback<Void>(getActivity()) {
            @Override
            protected void onSuccess(Void result) {
                App.showToast("领取成功");
                // Reloads first, so the list changes after a receive; the commit then runs without
                // waiting for that reload.
                load();
                if (callBack != null) {
                    callBack.commit();
                }
            }
        });
    }
}
