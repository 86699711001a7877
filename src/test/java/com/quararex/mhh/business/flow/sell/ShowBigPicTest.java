/*
 * Opens the picture pager twice from a bare FragmentActivity, first through the picture-list
 * launcher and then through the image-item launcher, and checks only the second launch. The pager
 * built from that launch should hold the two images it was given, start on the index passed in,
 * and keep pic_operate hidden.
 */
package com.quararex.mhh.business.flow.sell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.ItemPic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The full-screen picture pager (ShowBigPicFragment) opened through its image-item launcher after
 * a picture-list launch: it pages through the images it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowBigPicTest {

    @Test
    public void imageLauncherShowsTheImagesItWasGiven() throws Exception {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This picture-list launch only records a started intent, and the next line takes that
        // intent and drops it, so the intent read afterwards is the one from the image-item
        // launch.
        ShowBigPicFragment.goWithPic(from, new ArrayList<>(Arrays.asList(new ItemPic(1, "http://img.example/1.png", "http://img.example/s1.png"))),
                0, new Handler(Looper.getMainLooper()));
        shadowOf(from).getNextStartedActivity();
        // The last argument, 1, is the start index, so the pager is expected to open on b.png, the
        // second of the two items.
        ShowBigPicFragment.goWithImgPic(from, new ArrayList<>(Arrays.asList(new ImageItem(-1, "http://img.example/a.png"),
                new ImageItem(-1, "http://img.example/b.png"))), 1);

        // started but not laid out, so the pager fetches no picture
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, shadowOf(from).getNextStartedActivity())
                .create().start().get();
        ShowBigPicFragment pictures = (ShowBigPicFragment) screen.getFragment();
        // There are two pages because the adapter counts the two ImageItems handed over, not the
        // single ItemPic from the dropped launch.
        assertEquals(2, pictures.view_pager.getAdapter().getCount());
        assertEquals(1, pictures.view_pager.getCurrentItem());
        assertEquals(View.GONE, pictures.pic_operate.getVisibility());
    }
}
