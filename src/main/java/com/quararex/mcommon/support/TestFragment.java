package com.quararex.mcommon.support;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A page that only shows its text: what a tab shows when it has no page of its own.
 */
public class TestFragment extends Fragment {

    private static final String KEY_CONTENT = "content";

    public static TestFragment newInstance(String content) {
        TestFragment f = new TestFragment();
        Bundle args = new Bundle();
        // The text travels in the arguments so it is still there when the fragment is re-created
        // after a restart.
        args.putString(KEY_CONTENT, content);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        // Without arguments, for example when built with the plain constructor, the page is empty.
        text.setText(getArguments() == null ? "" : getArguments().getString(KEY_CONTENT));
        return text;
    }
}
