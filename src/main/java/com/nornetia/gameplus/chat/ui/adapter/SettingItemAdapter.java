/*
 * Adapts a list of SettingItem to the platform's two-line list row, with the title on the first
 * line and the value on the second. Row ids come from each item's getId rather than its position.
 */
package com.nornetia.gameplus.chat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.entity.SettingItem;

import java.util.List;

/**
 * 房间设置列表：每行为标题和值
 */
public class SettingItemAdapter extends BaseAdapter {

	private final Context context;
	private final List<SettingItem> items;

	public SettingItemAdapter(Context context, List<SettingItem> items) {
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
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused when given because every row has the same layout. A null value is
		// shown as empty text rather than as "null".
		View view = convertView != null ? convertView : View.inflate(context, android.R.layout.simple_list_item_2, null);
		SettingItem item = items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(item.getValue() == null ? "" : item.getValue());
		return view;
	}
}
