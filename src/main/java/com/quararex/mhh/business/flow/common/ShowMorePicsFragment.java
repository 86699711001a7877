/*
 * Shows a titled grid of picture thumbnails from a ShowPicsModel passed as a fragment argument,
 * and opens a full-size viewer on tap. go packs the model and title into arguments and starts a
 * generic host activity. After views are bound, initView wires the back button and optional title,
 * attaches an adapter that builds one ImageItemPicView_ per item, fills it from imglist and sets
 * up taps. A tap passes its position, together with a copy of bigimglist, to ShowImageActivity.
 */
package com.quararex.mhh.business.flow.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.support.image.Image;
import com.quararex.mcommon.support.image.ShowImageActivity;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.business.flow.buy.ImageItemPicView;
import com.quararex.mhh.business.flow.buy.ImageItemPicView_;
import com.quararex.mhh.business.home.MyGridView;
import com.quararex.mhh.model.ImageItem;
import com.quararex.mhh.model.ShowPicsModel;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_more_pics_layout)
public class ShowMorePicsFragment extends BaseFragment{

    @ViewById
    McTitleBarExt titleBar;
    @FragmentArg
    ShowPicsModel showPicsModel;
    @FragmentArg
    String mTitleName;
    @ViewById
    MyGridView pics_display;
    private SimpleArrayAdapter<ImageItem,ImageItemPicView> picAdapter;
    private int clickPoint;

    /**
     * The model and title travel as fragment arguments, so the host activity can recreate the
     * fragment with them.
     */
    public static void go(Activity activity, ShowPicsModel showPicsModel, String titleName){
        Bundle args = ShowMorePicsFragment_.builder().showPicsModel(showPicsModel).mTitleName(titleName).build().getArguments();
        GenericFragmentActivity.start(activity, ShowMorePicsFragment_.class, args);
    }

    @AfterViews
    void initView(){
        titleBar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        // A null or empty title keeps whatever title the layout's title bar already shows.
        if(StringUtil.isNotEmpty(mTitleName)){
            titleBar.setTitle(mTitleName);
        }
        // The adapter only supplies the item view factory; binding each ImageItem is left to
        // ImageItemPicView.
        picAdapter=new SimpleArrayAdapter<ImageItem, ImageItemPicView>(getActivity()) {

            @Override
            protected ImageItemPicView build(Context context) {
                return ImageItemPicView_.build(context);
            }

        };
        pics_display.setAdapter(picAdapter);
        // With no model, or a null or empty imglist, the grid stays empty and no click listener is
        // attached.
        if(showPicsModel != null && showPicsModel.imglist != null && showPicsModel.imglist.size() > 0 ){
            for(ImageItem imageItem : showPicsModel.imglist){
                L.e("TAG", "add" + imageItem.url);
                picAdapter.add(imageItem);
            }
            pics_display.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The thumbnail's grid position is passed to the viewer as the start index
                    // into the copied bigimglist.
                    clickPoint = position;
                    ImageItem imageItem = picAdapter.getItem(position);
                    // Taps on items still marked as loading are ignored.
                    if(!imageItem._isLoading){
                        ShowImageActivity.go(getActivity(), clickPoint, new ArrayList<Image>(showPicsModel.bigimglist));
                        App.showToast("查看大图");
                    }
                }
            });
        }
    }

}
