/*
 * Drop-down popup that lists SpinnerItem entries and reports a tapped one to a listener. The
 * constructor builds the content view with a list whose adapter makes each row through
 * SpinnerItemView_.build. bind hands new items to that adapter, and a tap dismisses the popup
 * before calling the listener with the item and its position.
 */
package com.belvatro.bonus.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvatro.bonus.R;
import com.belvatro.bonus.models.SpinnerItem;

import java.util.List;

public class SpinnerPopWindow extends PopupWindow implements OnItemClickListener {
	private MyArrayAdapter<SpinnerItem,SpinnerItemView> mAdapter;
	private Context mContext;
	
	public interface OnItemSelectedListener {
		public void onItemSelected(SpinnerItem item, int position);
	}

	private OnItemSelectedListener mItemSelectListener;
	
	public SpinnerPopWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_pop_window,null);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);		
		// A fully transparent background drawable leaves only the inflated content visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		ListView listView = (ListView)view.findViewById(R.id.listview);
		mAdapter = new MyArrayAdapter<SpinnerItem,SpinnerItemView>(mContext) {
			@Override
			protected SpinnerItemView build(Context context) {
				return SpinnerItemView_.build(context);
			}
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}
	
	public void bind(List<SpinnerItem> list) {
		mAdapter.bind(list);
	}
	
	public void setItemListener(OnItemSelectedListener listener) {
		mItemSelectListener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup closes on every tap, even when no listener is set. The item is read back from
		// the adapter through parent.
		dismiss();
		Log.d("SpinnerPopWindow", "zzz---onItemSelected()---pos=" + position);
		if(mItemSelectListener != null) {
			SpinnerItem item = (SpinnerItem)parent.getItemAtPosition(position);
			mItemSelectListener.onItemSelected(item, position);
		}
	}
}
