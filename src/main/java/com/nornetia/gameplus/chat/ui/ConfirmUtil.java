/*
 * A full-screen popup confirmation dialog inflated from a layout looked up by name. The caller
 * supplies the confirm button's listener, and the cancel button only dismisses. setInfo fills the
 * title and content text and should be called before the popup is shown.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvaria.gbao.utils.ResourceHelper;

public class ConfirmUtil extends PopupWindow{

	private Button btn_confirm,btn_cancel;
	private TextView tv_title,tv_content;
	
    public ConfirmUtil(Activity context,OnClickListener itemsOnClick) { 
        super(context); 
        
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
       mMenuView = inflater.inflate(ResourceHelper.getId(context, "R.layout.sdo_window_confirm"), null);
        
        
        // The confirm button is the btn2 view and cancel is btn1.
        btn_confirm = (Button) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.btn2"));
        btn_cancel = (Button) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.btn1"));
        
        tv_title = (TextView) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.window_title"));
        tv_content = (TextView) mMenuView.findViewById(ResourceHelper.getId(context, "R.id.window_content"));
        
        btn_cancel.setOnClickListener(new OnClickListener() { 
                	public void onClick(View v) { 
                		dismiss(); 
                	} 
                }); 
         
        // This listener is not wrapped with dismiss, so the caller's listener must close the popup
        // itself.
        btn_confirm.setOnClickListener(itemsOnClick);

        setContentView(mMenuView); 
        setWidth(LayoutParams.MATCH_PARENT); 
        setHeight(LayoutParams.MATCH_PARENT); 
        // A fully transparent background (color 0), with focusable set so the popup takes key
        // input while shown.
        setBackgroundDrawable(new ColorDrawable(0)); 
        setFocusable(true); 
    } 
	
	public void setInfo(String title,String content){
		tv_title.setText(title);
		tv_content.setText(content);
	}
	
	private View mMenuView;
}
