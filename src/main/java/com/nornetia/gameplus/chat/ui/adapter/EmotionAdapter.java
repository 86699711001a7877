/*
 * Supplies the cells for one page of emoticons in an adapter-backed view, choosing each cell's
 * layout from the page type: 1 uses the small item layout, 3 the big item layout, and any other
 * type the GIF layout. Icon cells take their drawable ids from EmotionInfoConfig.mapPngEmotionInfo
 * and GIF cells from mapGifEmotionInfo, so those maps must already hold the page's names when
 * cells are built. Taps are forwarded to the static ChatActivity.sChatActivity, which has to be
 * set before any cell is tapped.
 */
package com.nornetia.gameplus.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.nornetia.gameplus.chat.ui.config.EmotionInfoConfig;
import com.nornetia.gameplus.chat.ui.controls.GifView;
import com.nornetia.gameplus.chat.ui.controls.MessageBox;
import com.nornetia.gameplus.chat.ui.entity.EmotionInfo;
import com.nornetia.gameplus.chat.ui.entity.EmotionPageInfo;
import com.nornetia.gameplus.chat.ui.util.BitMapUtil;
import com.obvaria.gbao.utils.ResourceHelper;

public class EmotionAdapter extends BaseAdapter{
	Context context;
	/**
	 * getCount treats a null emotion vector as an empty page, but getItem and getView index it
	 * directly and would fail on a null vector.
	 */
	EmotionPageInfo emotionPageInfo;
	
	public class ViewHolder{
		public ImageView txtIcon;		
		public GifView txtGif;
		/**
		 * Kept so getView can tell whether a recycled view already shows this same emotion.
		 */
		public EmotionInfo emotionInfo;
	}
	
	public EmotionAdapter(Context context, EmotionPageInfo emotionPageInfo){
		this.context = context;
		this.emotionPageInfo = emotionPageInfo;
	}
	
	@Override
	public int getCount() {
		return emotionPageInfo.getVecEmotionInfo() == null ? 0 :emotionPageInfo.getVecEmotionInfo().size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = emotionPageInfo.getVecEmotionInfo().get(position);
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final EmotionInfo emotionInfo = emotionPageInfo.getVecEmotionInfo().get(position);
		// A recycled view is reused only when its holder's emotion equals this position's emotion;
		// any other case inflates a fresh view, so views are seldom reused across different items.
		if(convertView == null || !((ViewHolder)convertView.getTag()).emotionInfo.equals(emotionInfo)){
			if(emotionPageInfo.getType() == 1){
				convertView = LayoutInflater.from(context).inflate(ResourceHelper.getId(context, "R.layout.sdo_emoticon_group_small_item"), null);	
			}
			else if(emotionPageInfo.getType() == 3){
				convertView = LayoutInflater.from(context).inflate(ResourceHelper.getId(context, "R.layout.sdo_emoticon_group_big_item"), null);	
			}
			else{
				convertView = LayoutInflater.from(context).inflate(ResourceHelper.getId(context, "R.layout.sdo_emoticon_gif_item"), null);	
			}
			
			ViewHolder holder = new ViewHolder();
			// On icon pages, emotion types 1 and 3 show their mapped PNG only if the name is in
			// the map, type 2 shows the delete button, and any other type keeps whatever image the
			// layout inflates with.
			if(emotionPageInfo.getType() == 1 || emotionPageInfo.getType() == 3){
				holder.txtIcon = ((ImageView) convertView.findViewById(ResourceHelper.getId(context, "R.id.image_iv")));
				if(emotionInfo.getType() == 1 || emotionInfo.getType() == 3){
					final String name = emotionInfo.getName();
					if (EmotionInfoConfig.mapPngEmotionInfo.containsKey(name)) {
						
						int resid = EmotionInfoConfig.mapPngEmotionInfo.get(name);
						holder.txtIcon.setImageResource(resid);
						
					}	
					
				}
				else if(emotionInfo.getType() == 2){
					holder.txtIcon.setImageResource(ResourceHelper.getId(context, "R.drawable.sdo_del_btn"));
				}
				
				
				// The cell size comes from the page's item width and height, converted by
				// BitMapUtil.dip2px.
				ViewGroup.LayoutParams ps = holder.txtIcon.getLayoutParams();
				ps.height = BitMapUtil.dip2px(context, emotionPageInfo.getItemHeight());
				ps.width = BitMapUtil.dip2px(context, emotionPageInfo.getItemWidth());
				holder.txtIcon.setLayoutParams(ps);
			}
			else{
				holder.txtGif = ((GifView) convertView.findViewById(ResourceHelper.getId(context, "R.id.image_iv")));	
				holder.txtGif.setGifImage(EmotionInfoConfig.mapGifEmotionInfo.get(emotionInfo.getName()));
				holder.txtGif.showCover();
			}

			holder.emotionInfo = emotionInfo;		
			convertView.setTag(holder);
		}
		
		// Listeners are attached on every call, reused views included, and they read
		// holder.emotionInfo when tapped rather than the local captured at bind time.
		final ViewHolder holder = (ViewHolder)convertView.getTag();
		if(holder.txtIcon != null){
			holder.txtIcon.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Type 1 inserts the name into the edit box only while checkEmotionMax allows
					// it and otherwise shows a limit message; type 3 sends the name at once as a
					// message and hides the panel; type 2 deletes from the edit box.
					if(holder.emotionInfo.getType() == 1) {
						if(ChatActivity.sChatActivity.checkEmotionMax())
							ChatActivity.sChatActivity.appendEditInfo(holder.emotionInfo.getName());
						else
							MessageBox.show(context,"","表情数不可再多了");
					}
					else if(holder.emotionInfo.getType() == 3){
						ChatActivity.sChatActivity.sendTextMessage(false, holder.emotionInfo.getName());
						ChatActivity.sChatActivity.hideEmotion();						
					}
					else if(holder.emotionInfo.getType() == 2)
						ChatActivity.sChatActivity.deleteEditInfo();
				}
			});
		}
		
		if(holder.txtGif != null){
			holder.txtGif.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {		
						// A GIF tap replaces the edit contents with the emotion name instead of
						// appending to it.
						ChatActivity.sChatActivity.setEditInfo(holder.emotionInfo.getName());
				}
			});
		}
		
		return convertView;
	}
	
}
