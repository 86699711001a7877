/*
 * Lists system notices fetched from the chat service and refetches them whenever any talk arrives.
 * initialUI wires the title bar, builds the adapter over systemInfoList and registers this
 * activity as an inner talk receiver. searchSystemInfo requests the notices, parseInfoList refills
 * the list from the returned JSON array, and the adapter is then notified. onDestroy undoes the
 * registration and clears the lobby's system unread marker.
 */
package com.nornetia.gameplus.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.gameplus.chat.api.receiver.TalkReceiver;
import com.nornetia.gameplus.chat.ui.adapter.SysInfoAdapter;
import com.nornetia.gameplus.chat.ui.api.Chat;
import com.nornetia.gameplus.chat.ui.entity.SystemInfo;
import com.nornetia.gameplus.chat.ui.util.CallbackHelper;
import com.nornetia.gameplus.chat.ui.util.IChatRoomCallback;
import com.obvaria.gbao.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SysInfoActivity extends Activity implements
		View.OnClickListener, TalkReceiver {
	
	/**
	 * Set at the end of onCreate and cleared in onDestroy.
	 */
	public static SysInfoActivity sSysInfoActivity;
	
	ListView lvSysInfo;
	List<SystemInfo> systemInfoList;
	SysInfoAdapter adapter;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getId(this, "R.layout.sdo_activity_sysinfo"));
		initialUI();
		searchSystemInfo();
		
		sSysInfoActivity = this;
	}
	
	private void initialUI() {
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_left")).setOnClickListener(this);
		findViewById(ResourceHelper.getId(this, "R.id.btn_title_right")).setVisibility(View.GONE);
		((TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_title")))
				.setText(getText(ResourceHelper.getId(this, "R.string.sdo_sysinfo")));
		
		lvSysInfo = (ListView) findViewById(ResourceHelper.getId(this, "R.id.lv_sysinfo_list"));
		systemInfoList = new ArrayList<SystemInfo>();
		adapter = new SysInfoAdapter(this, systemInfoList);
		lvSysInfo.setAdapter(adapter);
		
		// Paired with Chat.removeInnerTalkReceiver in onDestroy.
		Chat.addInnerTalkReceiver((TalkReceiver) this);
	}
	
	private void searchSystemInfo() {
		Chat.searchSystemInfo(this,
				new CallbackHelper(this, new IChatRoomCallback() {
					
					@Override
					public void onSuccess(Bundle ps) {
						String infoListString = ps.getString("infoList");
						parseInfoList(infoListString);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onFail(int code, String message, Bundle ps) {
					}
				}, true).newSearchSystemInfoCallback());
	}
	
	public void refreshUI() {
		searchSystemInfo();
	}
	
	/**
	 * Clears the list first, so each fetch replaces the previous entries. Every element needs all
	 * seven string keys, because getString throws JSONException on a missing key. The catch then
	 * keeps only the entries parsed so far: with 3 entries where the second lacks "infoId", only
	 * the first remains.
	 */
	private void parseInfoList(String infoListString) {
		try {
			systemInfoList.clear();
			JSONArray jsonArray = (JSONArray) new JSONTokener(infoListString).nextValue();
			for (int i = 0; i < jsonArray.length(); i++) {
				SystemInfo systemInfo = new SystemInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				systemInfo.setMessage(jsonObject.getString("message"));
				systemInfo.setCreateTime(jsonObject.getString("createTime"));
				systemInfo.setFrom(jsonObject.getString("from"));
				systemInfo.setInfoId(jsonObject.getString("infoId"));
				systemInfo.setChatId(jsonObject.getString("chatId"));
				systemInfo.setInfoStatus(jsonObject.getString("infoStatus"));
				systemInfo.setInfoType(jsonObject.getString("infoType"));
				systemInfoList.add(systemInfo);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
	}
	
	@Override
	public void onDestroy() {
		sSysInfoActivity = null;
		// Clears the lobby's system unread marker and refreshes the lobby before this activity is
		// torn down.
		if (LobbyActivity.sLobbyActivityAllInfo != null) {
			LobbyActivity.sLobbyActivityAllInfo.clearSystemUnread();
			LobbyActivity.sLobbyActivityAllInfo.refreshUI(false);
		}
		Chat.removeInnerTalkReceiver(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int leftButtonId = ResourceHelper.getId(this, "R.id.btn_title_left");
		if (v.getId() == leftButtonId) {
			onCloseClick();
		}
	}
	
	void onCloseClick() {
		// needRefresh is always true here, so the lobby reloads whenever this screen is closed
		// this way.
		Intent intent = new Intent(SysInfoActivity.this, LobbyActivity.class);
		intent.putExtra("needRefresh", true);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
	
	/**
	 * All parameters are ignored; any incoming talk triggers a full refetch, posted to the UI
	 * thread so the request and the later adapter update start there whatever thread delivers the
	 * talk.
	 */
	@Override
	public void talkReceived(String currentPlayerId, String talkingPlayId, String chatroomId,
			int chatType, String userLevel, String talkContent, Bundle tips) {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshUI();
			}
		});
	}
	
}
