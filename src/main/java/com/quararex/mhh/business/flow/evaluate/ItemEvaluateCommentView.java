/*
 * Renders one evaluation as a list row. bind() fills in the time and remark and loads a thumbnail
 * grid from the evaluation's JSON image_list; tapping a thumbnail that has finished loading opens
 * the full-size viewer. setCommentLevel() is called separately and maps the numeric level to a
 * label and an icon. The stored Context is used both to build grid cells and, cast to Activity, to
 * launch the viewer.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mhh.common.widget.Bindable;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mhh.R;
import com.quararex.mhh.business.flow.buy.ImageItemPicView;
import com.quararex.mhh.business.flow.buy.ImageItemPicView_;
import com.quararex.mhh.model.EvaluateResponse;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.ItemPic;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_evaluate_commit_view)
public class ItemEvaluateCommentView extends LinearLayout implements Bindable<EvaluateResponse.Evaluate> {

    @ViewById
    GridView grid_evaluate_comment_img;
    @ViewById
    TextView comment_time;
    @ViewById
    TextView evaluate_comment;
    @ViewById
    TextView comment_level_text;
    @ViewById
    ImageView comment_level_pic;
    private SimpleArrayAdapter<ImageItem, ImageItemPicView> mPicAdapter;

    private Gson gson = new Gson();
    /**
     * Kept from the constructor because bind() needs it for the adapter and casts it to Activity
     * when opening images, so this view must be created with an Activity context or the cast
     * throws ClassCastException.
     */
    private Context context;

    public ItemEvaluateCommentView(Context c) {
        super(c);
        this.context = c;
    }

    public ItemEvaluateCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Levels 1, 2 and 3 each pick their own text and selected icon; any other value, such as 0,
     * falls back to the level-1 text and icon.
     */
    public void setCommentLevel(int level) {
        switch (level) {
            case 1: {
                comment_level_text.setText("已好评");
                comment_level_pic.setImageResource(R.drawable.icon_hp_selected);
                break;
            }
            case 2: {
                comment_level_text.setText("已中评");
                comment_level_pic.setImageResource(R.drawable.icon_zp_selected);
                break;
            }
            case 3: {
                comment_level_text.setText("已差评");
                comment_level_pic.setImageResource(R.drawable.icon_cp_selected);
                break;
            }
            default: {
                comment_level_text.setText("已好评");
                comment_level_pic.setImageResource(R.drawable.icon_hp_selected);
                break;
            }
        }
    }

    @Override
    public void bind(EvaluateResponse.Evaluate evaluate) {
        // create_time is shown as stored, without the formatting applied elsewhere.
        comment_time.setText(evaluate.create_time);
        evaluate_comment.setText(evaluate.remark);
        // A new adapter replaces the old one on every bind, so a recycled row drops the previous
        // evaluation's thumbnails even when the early return below leaves the grid empty.
        mPicAdapter = new SimpleArrayAdapter<ImageItem, ImageItemPicView>(context) {

            @Override
            protected ImageItemPicView build(Context context) {
                return ImageItemPicView_.build(context);
            }


            @Override
            public void bind(List<ImageItem> list) {
                super.bind(list);
            }
        };
        grid_evaluate_comment_img.setAdapter(mPicAdapter);

        if (evaluate.image_list == null || evaluate.image_list.isEmpty()) {
            return;
        }

        final List<ImageItem> smallList = new ArrayList<ImageItem>();
        final List<Image> mybiglist = new ArrayList<Image>();
        Type listType = new TypeToken<List<ItemPic>>() {
        }.getType();
        try {
            // The Gson instance is shared by every bind on this view; the TypeToken yields the
            // generic List<ItemPic> type that Gson needs to parse the array.
            List<ItemPic> list = gson.fromJson(evaluate.image_list, listType);
            for (ItemPic pic : list) {
                smallList.add(new ImageItem(-1, pic.small_url));
                // mybiglist is filled in the same order as smallList, so a tapped grid position
                // indexes straight into it.
                mybiglist.add(new Image(pic.big_url, pic.big_url));
            }
            for (ImageItem image : smallList) {
                L.e("TAG", "add" + image.url);
                mPicAdapter.add(image);
            }
            grid_evaluate_comment_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageItem item = mPicAdapter.getItem(position);
                    if (!item._isLoading) {
                        ShowImageActivity.go((Activity) context, position, new ArrayList(mybiglist));
                    }
                }
            });
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }
}
