/*
 * Supplies the first-launch guide pager with one GuidePageFragment for each position from 0 to
 * WelcomeActivity.PAGE_COUNT - 1. Each fragment receives its page number through its arguments
 * Bundle and builds its view in code, with the background colour chosen by whether the page number
 * is even or odd. Only the last page adds the enter text, which opens HomeActivity and finishes
 * the hosting activity.
 */
package com.quararex.mhh.business.welcome;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quararex.mhh.business.home.HomeActivity;

/**
 * The guide pager shown on the first launch of a version: WelcomeActivity.PAGE_COUNT pages, the
 * last one with the button that enters the home screen.
 */
public class WelcomeAdapter extends FragmentPagerAdapter {

    public WelcomeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call, but FragmentPagerAdapter calls getItem only for a
        // position whose fragment it does not already hold.
        return GuidePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // This count and the fragment's check for the last page both use PAGE_COUNT, so changing
        // it moves the enter text to the new last page.
        return WelcomeActivity.PAGE_COUNT;
    }

    public static class GuidePageFragment extends Fragment {
        private static final String ARG_PAGE = "page";

        /**
         * The page goes into the arguments instead of a field because the framework restores
         * arguments when it recreates the fragment with its no-argument constructor.
         */
        static GuidePageFragment newInstance(int page) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE, page);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A fragment made without newInstance has no arguments, so getInt would be called on
            // null here.
            int page = getArguments().getInt(ARG_PAGE);
            FrameLayout root = new FrameLayout(getActivity());
            // plain placeholder in place of the guide art
            root.setBackgroundColor(page % 2 == 0 ? Color.rgb(0xff, 0x60, 0x08) : Color.rgb(0x30, 0x30, 0x30));
            // With PAGE_COUNT of 3, only page 2 gets the enter text.
            if (page == WelcomeActivity.PAGE_COUNT - 1) {
                TextView enter = new TextView(getActivity());
                enter.setText("立即体验");
                enter.setTextColor(Color.WHITE);
                enter.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                // The margin is in raw pixels, not dp, so the gap above the bottom edge changes
                // with screen density.
                lp.bottomMargin = 120;
                root.addView(enter, lp);
                enter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), HomeActivity.class));
                        // Finishing the guide's activity means Back from the home screen does not
                        // return to the guide.
                        getActivity().finish();
                    }
                });
            }
            return root;
        }
    }
}
