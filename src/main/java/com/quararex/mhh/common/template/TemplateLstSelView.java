/*
 * Single-choice list of template fields. setData hands the list to the adapter. A tap reports the
 * tapped field to the VChangedI listener, then marks that field as selected, clears the flag on
 * the others, and redraws. Each row is built by ItemScreenSelType_, the generated form of
 * ItemScreenSelType.
 */
package com.quararex.mhh.common.template;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quararex.mcommon.template.response.TemplateResponse;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.list.filter.ItemScreenSelType;
import com.quararex.mhh.business.list.filter.ItemScreenSelType_;

import java.util.List;

public class TemplateLstSelView extends LinearLayout {

    /**
     * The same list the adapter shows. The click handler updates its is_sel_img_r flags, so
     * setData must run before any tap.
     */
    List<TemplateResponse.TemplateField> mDatas;

    private ListView mListView;

    private SimpleArrayAdapter mAdapter;

    public TemplateLstSelView(Context context) {
        super(context);
        init(context, null);
    }

    public TemplateLstSelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_common_lst, this);

        mListView = (ListView) findViewById(R.id.lst_common);

        mAdapter = new SimpleArrayAdapter<TemplateResponse.TemplateField, ItemScreenSelType>(context) {
            @Override
            protected ItemScreenSelType build(Context context) {
                return ItemScreenSelType_.build(context);
            }
        };

        mListView.setAdapter(mAdapter);
        // The listener is called before the flags change, so it still sees the previous selection
        // state.
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            TemplateResponse.TemplateField item = (TemplateResponse.TemplateField) mAdapter.getItem(i);
            if (mVChangedI != null) {
                mVChangedI.onVChanged(item);
            }
            // Selection is decided with equals, so every element equal to the tapped one is
            // marked.
            for (TemplateResponse.TemplateField data : mDatas) {
                data.is_sel_img_r = data.equals(item);
            }
            mAdapter.notifyDataSetChanged();
        });
    }

    public void setData(List<TemplateResponse.TemplateField> data) {
        this.mDatas = data;
        mAdapter.bind(mDatas);
        mAdapter.notifyDataSetChanged();
    }

    VChangedI mVChangedI;

    public void setVChangedListener(VChangedI vChangedI) {
        this.mVChangedI = vChangedI;
    }

    /**
     * Receives the tapped field. Setting it is optional, since a null listener is skipped.
     */
    public interface VChangedI {
        void onVChanged(TemplateResponse.TemplateField data);
    }
}
