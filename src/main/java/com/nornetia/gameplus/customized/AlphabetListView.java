package com.nornetia.gameplus.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashMap;

/**
 * 带字母索引的列表：右侧的AlphabetView选中字母时，列表滚到该字母的第一项
 */
public class AlphabetListView extends FrameLayout {

    public final ListView listView;
    private final AlphabetView alphabetView;
    private HashMap<String, Integer> alphabetIndex = new HashMap<String, Integer>();

    public AlphabetListView(Context context) {
        this(context, null);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        alphabetView = new AlphabetView(context);
        LayoutParams lp = new LayoutParams((int) (24 * context.getResources().getDisplayMetrics().density),
                LayoutParams.MATCH_PARENT);
        lp.gravity = android.view.Gravity.RIGHT;
        addView(alphabetView, lp);
        alphabetView.setOnTouchingLetterChangedListener(new AlphabetView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                Integer pos = alphabetIndex.get(s);
                if (pos != null) {
                    listView.setSelection(pos);
                }
            }
        });
    }

    /** First list position of each letter. */
    public void setAlphabetIndex(HashMap<String, Integer> index) {
        alphabetIndex = index == null ? new HashMap<String, Integer>() : index;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void SetAlphabetListToPosition(int position) {
        if (position >= 0) {
            listView.setSelection(position);
        }
    }
}
