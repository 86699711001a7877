/*
 * Serializable voice clip record holding a media identifier, an integer length and a URL, with a
 * no-argument constructor; toString prints all three fields.
 */
package com.nornetia.gameplus.chat.ui.api.network;

import java.io.Serializable;

public class ItemVoice implements Serializable{
	
	public ItemVoice(){
	}
	
	public ItemVoice(String mediaId,int length,String url){
		this.mediaId = mediaId;
		this.length = length;
		this.url = url;
	}
	public String mediaId;
	public int length;
	public String url;
	
	@Override
	public String toString() {
		return "length="+length+",mediaId="+mediaId+",url="+url;
	}
	
}
