/*
 * Builds one row per UserInfo for MemberManagerActivity: the user id as tappable text, plus a
 * delete button when the activity's isOwner is true. Clicks pass only the row position back to
 * onChatClick or onDeleteClick, and the activity finds the user in its own list.
 */
package com.nornetia.gameplus.chat.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.MemberManagerActivity;
import com.nornetia.gameplus.chat.ui.entity.UserInfo;

import java.util.List;

/**
 * 聊天室成员列表：点击一行开始私聊，房主可删除成员
 */
public class UserInfoAdapter extends BaseAdapter {

	private final MemberManagerActivity activity;
	private final List<UserInfo> users;

	public UserInfoAdapter(MemberManagerActivity activity, List<UserInfo> users) {
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not used; each call builds a new row, so a change in isOwner shows the
		// next time rows are drawn.
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		UserInfo user = users.get(position);
		TextView name = new TextView(activity);
		name.setText(user.getUserId());
		name.setPadding(20, 20, 20, 20);
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onChatClick(position);
			}
		});
		if (activity.isOwner()) {
			Button delete = new Button(activity);
			delete.setText("删除");
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.onDeleteClick(position);
				}
			});
			row.addView(delete);
		}
		return row;
	}
}
