/*
 * Process-wide, lazily created cache of chat rooms kept in one list; updateCache merges an
 * incoming batch while skipping private rooms, and getRoom finds a stored room by chat id.
 */
package com.nornetia.gameplus.chat.ui.entity;

import java.util.ArrayList;
import java.util.List;

public class DataCache{
	static DataCache instance;
	
	List<ChatRoomInfo> rooms = new ArrayList<ChatRoomInfo>();
	
	private DataCache(){
		
	}
	
	public static DataCache getInstance(){
		if(instance == null){
			instance = new DataCache();
		}
		return instance;
	}
	
	public List<ChatRoomInfo> getChatRooms(){
		return rooms;
	}
	
	public void updateCache(List<ChatRoomInfo> rooms){
		for(ChatRoomInfo room : rooms){
			if(room.getType()== ChatRoomInfo.ROOM_PRIVATE)
				continue;
			// Removing the old entry and then appending moves an updated room to the end of the
			// list; getChatRooms hands out this same list, not a copy.
			ChatRoomInfo r = getRoom(room.getChatId());
			if(r!=null){
				this.rooms.remove(r);
			}
			this.rooms.add(room);
		}
		
	}
	
	public ChatRoomInfo getRoom(String chatId){
		for(ChatRoomInfo r : rooms){
			if(r.getChatId()==null){
				r.setChatId("");
			}
			boolean isCurrentRoom = r.getChatId().equals(chatId);
			if(isCurrentRoom)
				return r;
		}
		
		return null;
	}
}
