/*
 * Runs the general settings screen, whose one action clears the image cache after the user
 * confirms. onClean opens a confirmation dialog whose first button does nothing of its own. Its
 * second button shows a progress dialog, then clears the Picasso cache on an AsyncTask worker
 * thread. When the task finishes, it dismisses the progress dialog and toasts on the main thread.
 */
package com.quararex.mhh.business.personal.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.OptionDialog;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.squareup.picasso.PicassoTools;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_general)
public class GeneralFragment extends Fragment {

    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, GeneralFragment_.class, null);
    }

    @ViewById
    McTitleBarExt titleBar;

    @AfterViews
    void initView() {
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Click(R.id.layout_clean)
    void onClean() {
        OptionDialog.build(getActivity(), R.layout.dialog_message_del)
                .text(R.id.dialog_msg_title, "确认要清楚缓存吗？")
                .onClickListener(R.id.dialog_msg_btn1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .onClickListener(R.id.dialog_msg_btn2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Created inside the click on the main thread, before the task starts, so
                        // onPreExecute and onPostExecute can show and dismiss the same dialog.
                        final ProgressDialog progress = new ProgressDialog(getActivity());
                        progress.setMessage("正在清除缓存");
                        // Cancelable, so the user can hide the spinner with back. That does not
                        // stop the clearing, and onPostExecute still dismisses it and shows the
                        // toast.
                        progress.setCancelable(true);

                        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                progress.show();
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Runs on the AsyncTask worker thread, keeping the cache clearing
                                // off the main thread.
                                PicassoTools.clearCache(getActivity().getApplicationContext());
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                progress.dismiss();
                                App.showToast("清除缓存成功");
                            }
                        };
                        // execute has to be called from the main thread, and it is here because
                        // click listeners run there.
                        task.execute();
                    }
                })
                .show();
    }
}
