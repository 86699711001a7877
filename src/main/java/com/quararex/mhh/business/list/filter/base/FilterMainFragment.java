/*
 * Full-screen dialog that shows filter pages for the TypeCondition and BaseFilterCondition passed
 * in as fragment arguments. After the views are bound, init creates a FilterTabAdapter over the
 * child fragment manager, links the tab host to the pager, and wires three actions. The back
 * button dismisses the dialog, the menu item resets the shared condition and every page, and done
 * validates the condition, records it in history and passes it to the listener. The pages edit the
 * same filterCondition that done reports. The listener must be set through
 * setOnFilterChangeListener before done is tapped, or no result is delivered.
 */
package com.quararex.mhh.business.list.filter.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.quararex.mcommon.xwidget.tabhostview.TabHostBaseView;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExtMenuItem;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.list.TabHostTopBarView;
import com.quararex.mhh.business.list.TypeCondition;
import com.quararex.mhh.business.list.filter.condition.BaseFilterCondition;
import com.quararex.mhh.business.list.filter.condition.RightFlingDismissDialog;
import com.quararex.mhh.business.list.history.FilterHistoryManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_filter)
public class FilterMainFragment extends DialogFragment {

    private static final String PAGE_NAME = "filter";

    /**
     * These fragment arguments are injected by AndroidAnnotations before init runs.
     */
    @FragmentArg
    TypeCondition typeCondition;

    @FragmentArg
    BaseFilterCondition filterCondition;

    @ViewById
    McTitleBarExt titlebar;

    @ViewById
    View done;

    @ViewById
    TabHostTopBarView tabHost;

    @ViewById
    ViewPager viewPager;

    private OnFilterChangeListener listener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 设置 Dialog 风格
         */
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Right_Mhh);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates through a clone of the inflater wrapped in the Vpi_Mhh theme over the
        // application context, so the layout uses that theme instead of the activity's.
        ContextThemeWrapper ctx = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.Vpi_Mhh);
        return inflater.cloneInContext(ctx).inflate(R.layout.fragment_filter, container, false);
    }

    @AfterViews
    void init() {
        final FilterTabAdapter adapter = new FilterTabAdapter(getChildFragmentManager(), filterCondition, typeCondition);

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);

        List<String> ltabList = adapter.getFragmentTabList();
        // The tab bar is hidden when the adapter gives null or at most one title.
        if (ltabList == null || ltabList.size() <= 1) {
            tabHost.setVisibility(View.GONE);
        } else {
            tabHost.setVisibility(View.VISIBLE);
            tabHost.setOrientationVorH(LinearLayout.HORIZONTAL);
            tabHost.bind(ltabList);
            tabHost.setSelection(ltabList.get(0));
            // Only the tab-to-pager direction is wired here, and each tab tap smooth-scrolls the
            // pager to the same position.
            tabHost.setOnTabItemSelectedListener(new TabHostBaseView.OnTabItemSelectedListener() {
                @Override
                public void onTabItemSelected(View view, Object obj, int position) {
                    viewPager.setCurrentItem(position, true);
                }
            });
        }

        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                dismiss();
            }
        });

        titlebar.setOnMenuItemClickListener(new McTitleBarExt.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(McTitleBarExtMenuItem item) {
                // The reset runs only while a filter is in use: the condition is reset first, then
                // every page from getItem is reset. The toast shows either way.
                if (filterCondition.isFilterUsing()) {
                    filterCondition.reset();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        Resetable resetable = adapter.getItem(i);
                        if (resetable != null) resetable.onFilterReset();
                    }
                }
                App.showToast("已重置");
                return false;
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid condition shows its message and leaves the dialog open.
                if (!filterCondition.isValid()) {
                    App.showToast(filterCondition.getValidMsg());
                    return;
                }

                // History is recorded only when a listener is set, and the dialog closes either
                // way.
                if (listener != null) {
                    FilterHistoryManager.getInstance().add(filterCondition);
                    listener.onChange(filterCondition);
                }

                dismiss();
            }
        });

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built with the theme set by setStyle in onCreate.
        Dialog dialog = new RightFlingDismissDialog(getActivity(), getTheme());
        Window wdow = dialog.getWindow();

        wdow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params = wdow.getAttributes();

        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2)) {
            params.x = Gravity.START;
        }
        params.y = -1 * 1000;
        params.gravity = Gravity.BOTTOM;
        // Together with FLAG_DIM_BEHIND, this dims the content behind the dialog by 30%.
        params.dimAmount = 0.30f;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        wdow.setAttributes(params);
        // Notifies the dialog of the new attributes right after they are applied to the window.
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnFilterChangeListener {
        void onChange(BaseFilterCondition filter);
    }
}
