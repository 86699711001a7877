/*
 * Holds a push notification payload: PushItem wraps the message in data, PushMessage doubles as an
 * ORMLite row keyed by msgId, and MessageContent is a plain holder whose fields mirror
 * PushMessage's content and channel fields.
 */
package com.belvatro.bonus.database;

import com.j256.ormlite.field.DatabaseField;

public class PushItem {

    public PushMessage data;

    public static class PushMessage {


        @DatabaseField(id = true)
        public Integer msgId;


        @DatabaseField
        public String title;


        /**
         * content has no DatabaseField, so it is never stored; only the flattened contentType,
         * contentId, contentText and channel columns are persisted.
         */
        public String content;


        @DatabaseField
        public String detailUrl;


        @DatabaseField
        public String notifyTitle;


        @SuppressWarnings("unused")
        @DatabaseField
        public String time;


        @SuppressWarnings("unused")
        @DatabaseField
        public int contentChannelType;


        @DatabaseField
        public int contentChannelId;


        @DatabaseField
        public int contentType;
        @DatabaseField
        public int contentId;
        @DatabaseField
        public String contentText;


        @DatabaseField
        public boolean hasRead;


        @SuppressWarnings("unused")
        @DatabaseField
        public boolean deleted;


        @SuppressWarnings("unused")
        @DatabaseField
        public boolean synced;
        @SuppressWarnings("unused")
        @DatabaseField
        public String digest;
    }


    public static class MessageContent {
        public int type;
        public int id;
        public String text;
        public int channelType;
        public int channelId;
    }


}
