/*
 * Builds one report-option row from item_report_view, but adds that row to the given parent
 * instead of to itself. The ItemReportView object itself stays empty and only forwards calls to
 * the inflated root's children. setReportId must run before setOnCheckedChangeListener or
 * setCheck, since it is the only place reportCheck is looked up.
 */
package com.quararex.mhh.business.flow.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararex.mhh.R;

public class ItemReportView extends RelativeLayout {
	/**
	 * The inflated row, already attached to the parent passed to the constructor.
	 */
	private View root;
	private CheckBox reportCheck;
	/**
	 * Report id kept for the caller, returned unchanged by getReportId; it is 0 until setReportId
	 * runs.
	 */
	private int id = 0;
	public ItemReportView(Context context, ViewGroup parent) {
		super(context);

		init(context, parent);
	}

	private void init(Context context, ViewGroup parent) {
		// Inflating with attachToRoot false and then calling addView puts the row in the parent,
		// not in this view.
		root = LayoutInflater.from(context).inflate(R.layout.item_report_view,
				parent, false);
		parent.addView(root);
	}

	public void setReportDescribe(String des){
		 ((TextView)root.findViewById(R.id.report_describe)).setText(des);
	}
	
	public void setReportCredit(String credit){
		((TextView)root.findViewById(R.id.report_credit)).setText(credit);
	}
	public void setReportId(int id){
		reportCheck = (CheckBox) root.findViewById(R.id.report_check);
		this.id = id;
	}
	/**
	 * This overrides View.setOnClickListener, so the listener goes on both text views and the row
	 * root, and never on this empty view.
	 */
	public void setOnClickListener(OnClickListener listener) {
		root.findViewById(R.id.report_describe).setOnClickListener(listener);
		root.findViewById(R.id.report_credit).setOnClickListener(listener);
		root.setOnClickListener(listener);
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		reportCheck.setOnCheckedChangeListener(listener);
	}
	
	public void setCheck(boolean state){
		reportCheck.setChecked(state);
	}
	
	public int getReportId(){
		return id;
	}

}
