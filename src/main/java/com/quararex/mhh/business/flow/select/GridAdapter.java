/*
 * Supplies a grid with one cell per entry of a fixed index list: a "热门" entry followed by 23
 * letters. Each entry is wrapped in a letterItem holding its text and a selected flag. refresh()
 * rebuilds those items with every flag cleared, and getView picks a layout and a background from
 * each item's text and flag.
 */
package com.quararex.mhh.business.flow.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quararex.mhh.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter{
	/**
	 * Fixed order of the cells; position 0 is the "热门" entry, and getCount reads this array's
	 * length.
	 */
	private String[] mLetterList = new String[] { "热门", "A", "B", "C", "D", "E",
			"F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T",
			"V", "W", "X", "Y", "Z" };
	/**
	 * Filled by refresh() with one item per array entry, so its size matches getCount and
	 * getItem(position) stays in range.
	 */
	private List<letterItem> list = new ArrayList<letterItem>();
	private Context context;
	
	public GridAdapter(Context context){
		this.context = context;
		refresh();
	}
	
	/**
	 * Clears earlier items before re-adding them, so a second call resets all selections instead
	 * of doubling the list.
	 */
	public void refresh(){
		if(list.size()>0){
			list.clear();
		}
		
		for (int i = 0; i < mLetterList.length; i++) {
			letterItem newitem = new letterItem();
			newitem.letter = mLetterList[i];
			newitem.isSelected = false;
			list.add(newitem);
		}
	}

	@Override
	public int getCount() {
		return mLetterList.length;
	}

	@Override
	public letterItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View retval = null;
		
		// Only the "热门" entry uses the red layout; every letter uses the grey one.
		if("热门".equals(list.get(position).letter)){
			retval = inflater.inflate(R.layout.item_red_letter, null);
			TextView redtextview = (TextView) retval.findViewById(R.id.tv_red_letter);
			redtextview.setText(list.get(position).letter);
		}else{
			retval = inflater.inflate(R.layout.item_grey_letter, null);
			TextView greytextview = (TextView) retval.findViewById(R.id.tv_grey_letter);
			greytextview.setText(list.get(position).letter);
		}
		
		// The background follows the selected flag, so a change to isSelected on an item from
		// getItem shows the next time this cell is drawn.
		int resId = list.get(position).isSelected ? R.drawable.shape_orange_prompt : R.drawable.shape_grey_prompt3;
		retval.setBackgroundResource(resId);
		
		return retval;
	}
	
	public static class letterItem implements Serializable{
		public String letter;// 头文字母
		public boolean isSelected;// 是否被选中
	}

}
