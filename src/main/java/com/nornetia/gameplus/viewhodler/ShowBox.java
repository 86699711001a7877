/*
 * Shows a dimmed modal prompt with a title, a message and one or two buttons, and reports the
 * user's choice through a LoginCallback. showUI builds and shows it on the UI thread, then
 * onCreate inflates the layout and initView fills it in. The positive button and the back key both
 * report code 0, and the negative button reports -100.
 */
package com.nornetia.gameplus.viewhodler;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornetia.gameplus.callback.LoginCallback;
import com.nornetia.gameplus.util.ResourceUtil;

import java.util.HashMap;

public class ShowBox extends Dialog implements android.view.View.OnClickListener{

	private TextView myTitle ;
	private TextView myContent ;
	private TextView positiveBut;
	private TextView negativeBut;
	
	private String positiveTxt ;
	private String negativeTxt;
	private String titleText ;
	private String contextText ;

	private LoginCallback myCallback ;
	
	private Activity myAct;

	/**
	 * Button mode. Only ShowOnePannelBut (1) is tested, so any other value, such as ShowTwoBut
	 * (2), shows both buttons.
	 */
	private int type;
	public final  static int ShowTwoBut = 2;
	public final  static int ShowOnePannelBut = 1;
	
	public ShowBox(Activity act, String title, String context,
			 String positiveText,String negativeText,LoginCallback callback, int showbutnum) {
		// The theme here, and every view looked up later, is found by resource name through
		// ResourceUtil against the passed activity.
		super(act,ResourceUtil.getStyleId(act, "gl_dialog_login"));
		this.myAct = act;
		this.titleText = title ;
		this.contextText = context ;
		this.myCallback = callback ;
		this.positiveTxt = positiveText;
		this.negativeTxt = negativeText;
		type = showbutnum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(myAct, "gl_guest_login_success_sun"));
		initView();
	}
	
	private void initView(){
		myTitle = (TextView)this.findViewById(ResourceUtil.getId(myAct, "boxtitle"));
		myTitle.setText(titleText);
		
		myContent = (TextView)this.findViewById(ResourceUtil.getId(myAct, "boxcontent"));
		myContent.setText(contextText);
	
		positiveBut = (TextView)this.findViewById(ResourceUtil.getId(myAct, "boxpositive"));
		
		// With type 1 the positive button is gone and gets no listener, so only the negative
		// button can answer. For example, showbutnum 2 shows both buttons.
		if(ShowOnePannelBut == type){
			positiveBut.setVisibility(View.GONE);
		}else{
			positiveBut.setVisibility(View.VISIBLE);
			positiveBut.setText(positiveTxt);
			positiveBut.setOnClickListener(this);
		}
		
		negativeBut = (TextView)this.findViewById(ResourceUtil.getId(myAct, "boxnegative"));
		negativeBut.setText(negativeTxt);
		negativeBut.setOnClickListener(this);

		
		// Darkens what lies behind the dialog with a dim amount of 0.9. The amount only applies
		// while FLAG_DIM_BEHIND is set.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount=0.9f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports code 0, the same code as the positive button, and then still passes the key
		// on to Dialog's default handling.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			myCallback.callback(0, "", new HashMap<String, String>());
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId(); 
		// Ids are compared against name lookups at click time rather than stored. A click on any
		// other view sends no callback but still dismisses the dialog.
		if(id == ResourceUtil.getId(myAct, "boxpositive")){
			myCallback.callback(0, "", new HashMap<String, String>());
		}else if(id == ResourceUtil.getId(myAct, "boxnegative")){
			myCallback.callback(-100, "", new HashMap<String, String>());
		}
		dismiss();
	}  
	
	public static void showUI(final Activity act, final String title, final String context, final String positiveText,
			final String negativeText, final LoginCallback callback, final int showbutnum){
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// When the activity is finishing, nothing is shown, so no callback ever fires for
				// that call.
				if(act.isFinishing()){
					return;
				}
				ShowBox mySelf = new ShowBox(act, title, context, positiveText, negativeText, callback, showbutnum);
				mySelf.show();
			}
		});
		
	}

}
