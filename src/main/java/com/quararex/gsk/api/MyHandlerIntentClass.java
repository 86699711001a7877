/*
 * Receives SDK responses through IWXAPIEventHandler and, for pay responses, forwards the error
 * code to a new GskWebApi.wxHandler as a Message; requests are ignored.
 */
package com.quararex.gsk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class MyHandlerIntentClass  implements IWXAPIEventHandler 
{
	Activity myContext = null;
	Intent newintent = null;
	public MyHandlerIntentClass(Activity context,Intent intent)
	{
		newintent = intent;
		myContext = context;
	}
	
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String cb ="";
		// 5: WeChat pay response
		if(resp.getType() == 5){
			GskWebApi.wxHandler mhandler= new GskWebApi.wxHandler(cb);
			Message msg = new Message();
    	    // The response's errCode travels in msg.what, so the handler reads the result from
    	    // what rather than from a payload.
    	    msg.what = resp.errCode;
    	    mhandler.sendMessage(msg);
			
		}
	}

}
