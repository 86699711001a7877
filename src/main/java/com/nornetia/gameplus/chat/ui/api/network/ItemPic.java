/*
 * Serializable picture record with a media identifier plus small and large image URLs, and a
 * no-argument constructor alongside the full one.
 */
package com.nornetia.gameplus.chat.ui.api.network;

import java.io.Serializable;

public class ItemPic implements Serializable{
	
	public ItemPic(){
	}
	
	public ItemPic(String mediaId,String small_url,String large_url){
		this.mediaId = mediaId;
		this.small_url = small_url;
		this.large_url = large_url;
	}
	public String mediaId;
	public String small_url;
	public String large_url;
}
