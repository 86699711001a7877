/*
 * Shows each SystemInfo of the list as a two-line row, with the message above and the creation
 * time below. The row id is the position, so ids shift when items are inserted or removed.
 */
package com.nornetia.gameplus.chat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.entity.SystemInfo;

import java.util.List;

/**
 * 系统通知列表：每行为通知内容和时间
 */
public class SysInfoAdapter extends BaseAdapter {

	private final Context context;
	private final List<SystemInfo> items;

	public SysInfoAdapter(Context context, List<SystemInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row always has the same built-in layout, so only the two texts need setting.
		View view = convertView != null ? convertView : View.inflate(context, android.R.layout.simple_list_item_2, null);
		SystemInfo info = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(info.getMessage());
		((TextView) view.findViewById(android.R.id.text2)).setText(info.getCreateTime());
		return view;
	}
}
