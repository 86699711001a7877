/*
 * Shows the filter panel as a 300dp-wide dimmed dialog whose three pager tabs all edit one shared
 * FilterCondition taken from the arguments. onCreate reads the condition back, onViewCreated hands
 * it to the tab adapter and wires the two buttons, and onCreateDialog sizes the window. Done
 * checks the condition, records it in the filter history and passes it to the listener. Reset
 * clears the condition and tells each live tab to clear its own views.
 */
package com.quararex.mhh.business.list.filter;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quararex.mcommon.util.ScreenUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.business.common.pv.PvLog;
import com.quararex.mhh.business.list.FilterCondition;
import com.quararex.mhh.business.list.history.FilterHistoryManager;

import thirdpart.com.viewpagerindicator.TabPageIndicator;

/**
 * Side-panel filter dialog. The caller must call setFilterCondition before the fragment is
 * created, because the tabs and both buttons read the condition without a null check; the
 * condition travels in the arguments, so it outlives a re-creation.
 */
public class FilterMainFragment extends DialogFragment {

    /**
     * Read back from the arguments in onCreate. The adapter hands this same reference to every
     * tab, so the tabs edit it in place and Done sees their changes.
     */
    private FilterCondition filterCondition;
    /**
     * Held only in this field, not in the arguments, so it stays null until
     * setOnFilterChangeListener is called on this instance.
     */
    private OnFilterChangeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PvLog.report("filter");
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Right_Mhh);
        // getArguments() returns null when setFilterCondition was never called, and this line then
        // throws.
        filterCondition = (FilterCondition) getArguments().getSerializable("filterCondition");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a context themed with the indicator style lets the tab indicator in
        // the layout pick up that style.
        Context context = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.Vpi_Mhh);
        LayoutInflater localInflater = inflater.cloneInContext(context);
        View root = localInflater.inflate(R.layout.fragment_filter, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FilterTabAdapter adapter = new FilterTabAdapter(getChildFragmentManager(), filterCondition);
        ViewPager pager = ((ViewPager) view.findViewById(R.id.viewPager));
        pager.setAdapter(adapter);
        // With three tabs, a limit of 2 keeps every tab alive whichever one is shown, so Reset can
        // reach all of them through getFragment.
        pager.setOffscreenPageLimit(2);
        TabPageIndicator indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        view.findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid condition keeps the dialog open and shows the condition's own
                // message.
                if (!filterCondition.isValid()) {
                    App.showToast(filterCondition.getValidMsg());
                } else {
                    // Without a listener, Done only closes the dialog. Nothing is saved to the
                    // history and nothing is notified.
                    if (listener != null) {
                        FilterHistoryManager.getInstance().add(filterCondition);
                        listener.onChange(filterCondition);
                    }
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.tvReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A condition with no filter in use is left alone, but the toast still appears.
                if (filterCondition.isFilterUsing()) {
                    filterCondition.reset();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        FilterableFragment fragment = (FilterableFragment) adapter.getFragment(i);
                        // getFragment returns null for a tab the pager has not created yet. Such a
                        // tab has no views to clear.
                        if (fragment != null) {
                            fragment.onFilterReset();
                        }
                    }
                }
                App.showToast("已重置");
            }
        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new RightFlingDismissDialog(getActivity(), getTheme());
        Window window = dlg.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            lp.x = Gravity.START;
        }
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        // The panel is 300dp wide, converted to pixels, and as tall as the screen, with the
        // content behind it dimmed to 0.3.
        lp.width = ScreenUtil.convertDipToPixel(getActivity().getApplicationContext(), 300.0f);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dlg.onWindowAttributesChanged(lp);
        // A touch outside the panel cancels it, and so does a rightward fling handled by
        // RightFlingDismissDialog.
        dlg.setCanceledOnTouchOutside(true);
        return dlg;
    }

    /**
     * Stores the condition in a new arguments bundle, replacing any earlier arguments. Call this
     * before the fragment is created.
     */
    public void setFilterCondition(FilterCondition filterCondition) {
        Bundle args = new Bundle();
        args.putSerializable("filterCondition", filterCondition);
        setArguments(args);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public interface OnFilterChangeListener {
        void onChange(FilterCondition filterCondition);
    }

}
