/*
 * Shows the user's blacklist as a grid of avatars and names, followed by one extra tile that turns
 * on delete mode. The list is fetched when the views are ready and is also stored in
 * Session.BlackUserInfo. In delete mode every user cell shows a delete icon. Confirming its dialog
 * removes that user on the server, then from the grid, leaves delete mode and fetches the list
 * again to refresh the session copy. Tapping the background leaves delete mode.
 */
package com.quararex.mhh.business.personal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.mcommon.support.GenericFragmentActivity;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.BaseFragment;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.util.ImageViewHelper;
import com.quararex.mhh.common.widget.dialog.PublicDialog;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.service.ServiceApi;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import thirdpart.com.makeramen.RoundedImageView;

@EFragment(R.layout.fragment_my_black_list)
public class BlackListFragment extends BaseFragment {
    @ViewById
    McTitleBarExt titlebar;
    @ViewById
    GridView grid_black_list;
    @ViewById
    LinearLayout background;
    BlackUserAdapter adapter;

    /**
     * Shared by the fragment and its inner adapter: getView reads it to show or hide each delete
     * icon, and delete opens the dialog only while it is true.
     */
    private boolean isShowDelete = false;

    public static void go(Activity activity) {
        GenericFragmentActivity.start(activity, BlackListFragment_.class, null);
    }

    @AfterViews
    void initViews() {
        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                getActivity().finish();
            }
        });
        // The adapter is created only in this callback, so it stays null until the response
        // arrives, which bgclick checks for.
        ServiceApi.queryUserBlackList(getActivity(),new MhhReqCallback<BlackResponse>(getActivity(), true) {
            @Override
            protected void onSuccess(BlackResponse data) {
                Session.BlackUserInfo=data;
                adapter= new BlackUserAdapter(getActivity(),data.black_list);
                grid_black_list.setAdapter(adapter);
            }
        });

        grid_black_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on any cell, user or tile, turns on delete mode for the whole grid.
                adapter.setShowDelete(true);
                return false;
            }
        });
    }

    private class BlackUserAdapter extends BaseAdapter{
        public List<BlackResponse.BlackItemResponse> data;
        public Context context;
        public BlackUserAdapter(Context context,List<BlackResponse.BlackItemResponse> data){
            this.context = context;
            this.data=data;
        }

        public void setShowDelete(boolean isShow){
            isShowDelete=isShow;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            // One cell more than there are users, for the trailing tile: with 3 users the count is
            // 4 and position 3 is the tile.
            return data.size()+1;
        }

        @Override
        public Object getItem(int position) {
            // The tile position has no user behind it, so it returns null.
            if(position==data.size()){
                return null;
            }
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views carry a tag of delete or normal because the grid may hand back a recycled view
            // of the other kind; a view is reused only when its tag matches.
            if(position == getCount()-1){
                if(convertView!=null&&convertView.getTag().toString().equals("delete")){
                    return convertView;
                }
                View childView =  LayoutInflater.from(context).inflate(R.layout.item_black_delete_view, parent, false);
                childView.setTag("delete");
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refers to the fragment's adapter field, which holds this same adapter
                        // once the fetch has succeeded.
                        adapter.setShowDelete(true);
                    }
                });
                return childView;
            }else{
                if(convertView==null||!convertView.getTag().toString().equals("normal")) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_black_user_view, parent, false);
                    convertView.setTag("normal");
                }

                BlackResponse.BlackItemResponse item=(BlackResponse.BlackItemResponse)getItem(position);

                TextView textView=(TextView)convertView.findViewById(R.id.user_name);
                textView.setText(item.nickname);

                ImageViewHelper.show((RoundedImageView) convertView.findViewById(R.id.user_img),
                        getActivity(), item.image_id);
                ImageView deletImageView =(ImageView)convertView.findViewById(R.id.delete);
                deletImageView.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
                // The listener captures this cell's position, which delete later uses to index
                // adapter.data.
                deletImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(position);
                    }
                });
            }
            return convertView;
        }
    }

    private void delete(final int position){
        if(isShowDelete){
            PublicDialog dialog = new PublicDialog(getActivity(), "移出黑名单", "取消", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends type code 2 with the user's b_uid; the local list changes only after
                    // the server call succeeds.
                    ServiceApi.managerUserBlackList(getActivity(), String.valueOf(adapter.data.get(position).b_uid), null, 2,new MhhReqCallback<Object>(getActivity(), true) {
                        @Override
                        protected void onSuccess(Object data) {
                            // Removing by position shifts later users down one index, and
                            // notifyDataSetChanged rebuilds the cells so their listeners pick up
                            // the new positions.
                            adapter.data.remove(position);
                            isShowDelete=false;
                            adapter.notifyDataSetChanged();
                            // Fetches the blacklist again only to refresh Session.BlackUserInfo,
                            // registering the request through addRequestTag; the grid keeps the
                            // locally edited list.
                            addRequestTag(ServiceApi.queryUserBlackList(getActivity(), new MhhReqCallback<BlackResponse>() {
                                @Override
                                protected void onSuccess(BlackResponse data) {
                                    Session.BlackUserInfo=data;
                                }
                            }));
                        }
                    });
                }
            }, "是否要将Ta移出黑名单", null);
            dialog.show();
        }
    }

    @Click({R.id.background})
    void bgclick() {
        // The null check covers a tap that comes before the first fetch has created the adapter.
        if(adapter!=null){
            adapter.setShowDelete(false);
            adapter.notifyDataSetChanged();
        }
    }
}
