/*
 * Shows a confirmation dialog that removes one favourited item on the server and then notifies a
 * caller-supplied listener. The static factory packs the item key, a game number and a goods-type
 * code into the fragment arguments. onCreateView reads them back and, when the confirm button is
 * tapped, picks the delete request by goods-type code. The listener lives in a static field shared
 * by every instance, so the most recent newInstance call decides who is notified, and each success
 * callback clears it after one use. The dialog dismisses itself right after sending the request,
 * without waiting for the reply.
 */
package com.quararex.mhh.business.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvaria.gbao.utils.ArgumentsCompt;
import com.quararex.mcommon.xwidget.McDialog;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.service.ServiceApi;

public class FavDeleteDialog extends McDialog {
    /**
     * Convenience overload that passes 0 as mainGameId; that value is read only by the goods-type
     * 9 branch, so callers for other types can use this form.
     */
    public static FavDeleteDialog newInstance(String gameId, final int goodsType, DeleteListener l) {
        return newInstance(0, gameId, goodsType, l);
    }

    /**
     * Shared by all instances and set by newInstance rather than stored in the arguments, so it is
     * not part of the Bundle the fragment keeps; each success callback invokes it at most once and
     * then sets it to null.
     */
    public static DeleteListener listener;

    /**
     * Stores mainGameId under the key "gameId" and the gameId parameter under "bookId";
     * onCreateView reads those same keys, so renaming one side alone breaks the lookup. The
     * listener is assigned to the static field as soon as this runs, so creating a second dialog
     * before the first one's request finishes replaces the first one's listener.
     */
    public static FavDeleteDialog newInstance(final int mainGameId, String gameId, final int goodsType, DeleteListener l) {
        final FavDeleteDialog imperfectInforDialog = new FavDeleteDialog();
        listener = l;
        Bundle arguments = new Bundle();
        arguments.putInt("gameId", mainGameId);
        arguments.putString("bookId", gameId);
        arguments.putInt("goodsType", goodsType);
        imperfectInforDialog.setArguments(arguments);
        imperfectInforDialog.setCancelable(true);
        return imperfectInforDialog;
    }



    public interface OnChangeListner {
        public void onChange();
    }
    /**
     * Called once after a successful delete response; it receives no arguments, so the receiver
     * must already know which item it asked to remove.
     */
    public interface DeleteListener {
        public void delete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // bookId falls back to an empty string when the key is absent, while the two ints use
        // Bundle.getInt, which returns 0 for a missing key.
        final String bookId = ArgumentsCompt.getString(getArguments(), "bookId", "");
        final int gameId = getArguments().getInt("gameId");
        final int goodsType = getArguments().getInt("goodsType");
        View view = inflater.inflate(
                R.layout.dialog_fav_delete, container,
                false);

        // Clicks on the root view that no child consumes close the dialog without sending any
        // request.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FavDeleteDialog.this.dismiss();
            }
        });


        // The confirm button maps the goods-type code to a delete endpoint; a code not handled
        // below, for example 3, sends nothing and only dismisses the dialog.
        view.findViewById(R.id.single_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (goodsType) {
                            case 5: // 金币
                                ServiceApi.delFavJinBi(
                                        getActivity(),
                                        bookId,
                                        new MhhReqCallback<Void>(getActivity()) {

                                            // On success the toast is shown first, then the
                                            // listener runs and is cleared, so a repeated success
                                            // callback cannot fire it twice.
                                            @Override
                                            protected void onSuccess(Void content) {
                                                App.showToast("取消成功");
                                                if(listener != null){
                                                    listener.delete();
                                                    listener = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(ServiceException e) {
                                                // super.onFailure runs first so the base callback's
                                                // own error handling is kept, then a failure toast
                                                // follows; the listener is not called, so the caller
                                                // keeps the item.
                                                super.onFailure(e);
                                                App.showToast("取消失败");
                                            }
                                        });
                                break;

                            case 1: // 装备
                                ServiceApi.delFavZhuangBei(
                                        getActivity(),
                                        bookId,
                                        new MhhReqCallback<Void>(getActivity()) {

                                            @Override
                                            protected void onSuccess(Void content) {
                                                App.showToast("取消成功");
                                                if(listener != null){
                                                    listener.delete();
                                                    listener = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(ServiceException e) {
                                                super.onFailure(e);
                                                App.showToast("取消失败");
                                            }
                                        });
                                break;

                            case 2: // 账号
                                // This endpoint takes an extra type argument, passed here as the
                                // literal 2, which equals goodsType in this branch.
                                ServiceApi.delFavJiShou(
                                        getActivity(),
                                        bookId,
                                        2,
                                        new MhhReqCallback<Void>(getActivity()) {

                                            @Override
                                            protected void onSuccess(Void content) {
                                                App.showToast("取消成功");
                                                if(listener != null){
                                                    listener.delete();
                                                    listener = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(ServiceException e) {
                                                super.onFailure(e);
                                                App.showToast("取消失败");
                                            }
                                        });
                                break;
                            case 7: // 代练
                                // Types 7 and 8 both use delFavDaiLian and pass goodsType through,
                                // so the request carries which of the two kinds to remove; this
                                // callback is constructed without an activity, unlike the 5, 1, 2
                                // and 10 branches.
                                ServiceApi.delFavDaiLian(
                                        getActivity(),
                                        bookId,
                                        goodsType,
                                        new MhhReqCallback<Void>() {

                                            @Override
                                            protected void onSuccess(Void content) {
                                                App.showToast("取消成功");
                                                if(listener != null){
                                                    listener.delete();
                                                    listener = null;
                                                }

                                            }

                                            @Override
                                            public void onFailure(ServiceException e) {
                                                super.onFailure(e);
                                                App.showToast("取消失败");
                                            }
                                        });
                                break;
                            case 8: // 普通代练
                                ServiceApi.delFavDaiLian(
                                        getActivity(),
                                        bookId,
                                        goodsType,
                                        new MhhReqCallback<Void>() {

                                            // Unlike every other branch, success here shows no
                                            // toast and only notifies the listener.
                                            @Override
                                            protected void onSuccess(Void content) {
                                                if(listener != null){
                                                    listener.delete();
                                                    listener = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(ServiceException e) {
                                                super.onFailure(e);
                                                App.showToast("取消失败");
                                            }
                                        });
                                break;

                            case 9: // 点券
                                // Only this branch sends gameId, which is the mainGameId given to
                                // newInstance and is 0 when the shorter factory was used; its
                                // callback is typed Object rather than Void.
                                ServiceApi.delDianQuanFav(
                                        getActivity(),
                                        gameId,
                                        bookId,
                                        new MhhReqCallback<Object>() {

                                            @Override
                                            protected void onSuccess(Object content) {
                                                App.showToast("取消成功");
                                                if(listener != null){
                                                    listener.delete();
                                                    listener = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(ServiceException e) {
                                                super.onFailure(e);
                                                App.showToast("取消失败");
                                            }
                                        });
                                break;
                            case 10:
                                // Code 10 uses the generic delFav endpoint with the item key
                                // alone.
                                ServiceApi.delFav(
                                        getActivity(),
                                        bookId,
                                        new MhhReqCallback<Void>(getActivity()) {

                                            @Override
                                            protected void onSuccess(Void content) {
                                                App.showToast("取消成功");
                                                if(listener != null){
                                                    listener.delete();
                                                    listener = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(ServiceException e) {
                                                super.onFailure(e);
                                                App.showToast("取消失败");
                                            }
                                        });
                                break;
                        }

                        // Runs right after the request is issued, before any reply, so the toasts
                        // and listener call arrive after the dialog is gone; the callbacks rely
                        // only on App.showToast and the static listener, and getActivity() was
                        // already passed to them before this dismiss.
                        FavDeleteDialog.this.dismiss();
                    }
                });

        return view;
    }
}
