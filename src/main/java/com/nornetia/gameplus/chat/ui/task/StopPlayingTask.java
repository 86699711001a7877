/*
 * Sleeps in the background for the delay passed to execute, then on the UI thread stops voice
 * playback only if the chat screen exists and the holder captured at construction is still the one
 * playing, and may then start the next message.
 */
package com.nornetia.gameplus.chat.ui.task;

import android.os.AsyncTask;

import com.nornetia.gameplus.chat.ui.ChatActivity;
import com.nornetia.gameplus.chat.ui.entity.MessageInfoViewHolder;
import com.nornetia.gameplus.chat.ui.media.VoicePlayMediaPlayer;

public class StopPlayingTask extends AsyncTask<Integer,Integer,Boolean> {
    MessageInfoViewHolder holder = null;
    public StopPlayingTask(MessageInfoViewHolder holder){
        this.holder = holder;
    }
    protected void onPreExecute() {
    }

    protected void onPostExecute(Boolean result) {
        if (VoicePlayMediaPlayer.getHolder() != null
                && ChatActivity.sChatActivity!=null
                && VoicePlayMediaPlayer.getHolder().equals(holder) && result) {
            VoicePlayMediaPlayer.stopPlaying(ChatActivity.sChatActivity);
            if(VoicePlayMediaPlayer.mIfPlayNext) {
                ChatActivity.sChatActivity.startPlayingNext(holder.getData());
            }
        }
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        Boolean rtn = false;
        try {
            // params[0] is the delay in milliseconds; a call with no argument also lands in the
            // catch and yields false.
            Thread.sleep(params[0]);
            rtn = true;
        }catch (Exception e){
            // an interrupted wait reports false so playback is not stopped
        }

        return rtn;
    }
}
