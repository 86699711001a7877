/*
 * Mutable record for one chat message row: its kind as one of the MSG_* type codes, sender, text
 * or media locations, read and send state, voice playback flags, text folding settings and an
 * order or goods payload. The type, read and voice checks compare int fields against the constants
 * declared at the top of the class. equals compares a chosen subset of content fields through a
 * null-tolerant helper. clone builds a copy by assigning fields one at a time.
 */
package com.nornetia.gameplus.chat.ui.entity;

import java.util.Date;

public class MessageInfo {

    /**
     * Values for status; its default of 0 makes a fresh message count as sent successfully until
     * set otherwise.
     */
    public static final int MSG_SEND_SUCCESS                = 0;
    public static final int MSG_SEND_FAILURE                = 1;
    
    /**
     * Values for msgType; the number 1 is also MSG_SEND_FAILURE, so keep type codes and status
     * codes in their own fields.
     */
    public static final int MSG_TEXT                        = 1;
    public static final int MSG_VOICE                       = 2;
    public static final int MSG_IMAGE                       = 3;
    public static final int MSG_TimestampMessage          = 4;
    public static final int MSG_SystemMessage			    = 5;
    public static final int MSG_GSON		                = 6;
    public static final int MSG_IMAGE_NEW 					= 7;
    public static final int MSG_HTML						= 9;
    public static final int MSG_HTML_PJ						= 10;
    
    /**
     * Values for playStatus and needPlay; playing and need-play are both 1, so the meaning depends
     * on which field holds the value.
     */
    public static final int VOICE_STOP                      = 0;
    public static final int VOICE_PLAYING                   = 1;
    public static final int VOICE_NEEDPLAY                  = 1;
    
    /**
     * Values for readFlag; isUnread tests only for 0, so a message marked as sending (2) does not
     * count as unread.
     */
    public static final int MSG_UNREAD_FLAG                 = 0;
    public static final int MSG_READ_FLAG                   = 1;
    public static final int MSG_SENDING                     = 2;

    /**
     * Defaults to 0, which matches none of the MSG_* type codes, so isTimestampMessage and
     * isSystemMessage both return false until a type is set.
     */
    private int msgType;
    private String mediaFilePath;
    private String mediaFileThumbPath;
    private int voiceLong;
    private boolean isMine;

    private String user;
    private String userId;
    private String message;
    private String mediaId;
    /**
     * One of the fields compared in equals, so two messages with the same text but different times
     * are not equal.
     */
    private Date timestamp;
    private long firstTimestamp;
    private String iconUrl;
    /**
     * Exposed as getSmallUrl and setSmallUrl, and compared in equals together with large_url.
     */
    private String small_url;
    private String large_url;
    /**
     * Starts at 0 (MSG_UNREAD_FLAG), so isUnread is true for a new message until a read flag is
     * set.
     */
    private int readFlag;
    private int status; //表示消息发送结果，0：发送成功 1:发送失败
    /**
     * Plain ints paired with small_url; nothing here checks them against any range.
     */
    private int small_width;
    private int small_height;
    
    int imgIndex;
    private String talkId;
    
    private int needPlay; //标注是否需要播放语音  0不播放，1播放
    private int playStatus;//语音播放状态 1正在播放 0停止
    /**
     * Raw int with no constants of its own; it is the last field compared in equals.
     */
    private int clickFlag; 
    // item的唯一id
    private String itemGuid;
    /**
     * Copied by clone but not compared in equals.
     */
    private String externMsg;
    
    int tlf; //文本消息，点击标示，0：一直显示， 1：缩减显示，2点：完整显示
    int mlt; //文本消息，最大行数
    String mlm; //文本消息，缩减显示的文本
    
    
    /**
     * APP User 自定义消息体
     */
    private String layout;
    private String order_id;
    private String s_order_id;
    private String book_id;
    private String s_book_id;
    private String title;
    private String picture_url;
    private String amount;
    private String matrix_name;
    private String create_time;
    private String game_name;
    private String game_id;
    private String b_mid;
    private String s_mid;
    /**
     * The only int in the order payload; every other payload field, including amount and
     * create_time, is a String, so no numeric or date parsing happens in this class.
     */
    private int goods_type;

    
    /**
     * Derived from msgType alone, so the result only means something after setMsgType has run.
     */
    public boolean isTimestampMessage() {
        return msgType == MSG_TimestampMessage;
    }
    
    public boolean isSystemMessage(){
    	return msgType == MSG_SystemMessage;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setExternMsg(String externMsg){
    	this.externMsg = externMsg;
    }
    public String getExternMsg(){
    	return externMsg;
    }
    
    public String getMediaFilePath() {
        return mediaFilePath;
    }

    public void setMediaFilePath(String mediaFilePath) {
        this.mediaFilePath = mediaFilePath;
    }

    public int getVoiceLong() {
        return voiceLong;
    }

    public void setVoiceLong(int voiceLong) {
        this.voiceLong = voiceLong;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean isMine) {
        this.isMine = isMine;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
    
    public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
    


    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getItemGuid() {
        return itemGuid;
    }
    
	public void setItemGuid(String itemGuid) {
		this.itemGuid = itemGuid;
	}

	public int gettlf() {
		return tlf;
	}

	public void settlf(int tlf) {
		this.tlf = tlf;
	}
	
	

	public int getmlt() {
		return mlt;
	}

	public void setmlt(int mlt) {
		this.mlt = mlt;
	}

	public String getmlm() {
		return mlm;
	}

	public void setmlm(String mlm) {
		this.mlm = mlm;
	}

	public int getClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(int clickFlag) {
		this.clickFlag = clickFlag;
	}

	public long getFirstTimestamp() {
        return firstTimestamp;
    }

    public void setFirstTimestamp(long firstTimestamp) {
        this.firstTimestamp = firstTimestamp;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
    
    public String getS_order_id() {
        return s_order_id;
    }

    public void setS_order_id(String s_order_id) {
        this.s_order_id = s_order_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getS_book_id() {
        return s_book_id;
    }

    public void setS_book_id(String s_book_id) {
        this.s_book_id = s_book_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMatrix_name() {
        return matrix_name;
    }

    public void setMatrix_name(String matrix_name) {
        this.matrix_name = matrix_name;
    }
    
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String time) {
        this.create_time = time;
    }
    
    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
    
    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }
    
    public String getS_mid() {
        return s_mid;
    }

    public void setS_mid(String mid) {
        this.s_mid = mid;
    }
    
    public String getB_mid() {
        return b_mid;
    }

    public void setB_mid(String mid) {
        this.b_mid = mid;
    }
    
    public int getGoods_type() {
    	return goods_type;
    }
    
    public void setGoods_type(int type) {
    	this.goods_type = type;
    }

    /**
     * 判断消息是否相同，如果内容相同，则会认为相同
     */
    @Override
    public boolean equals(Object o) {
    	MessageInfo d = (MessageInfo) o;
    	
    	// Eleven fields take part: type, voice length, ownership, user id, text, media id,
    	// timestamp, icon URL, both image URLs and click flag. User name, itemGuid, status and
    	// readFlag are left out, so two copies that differ only in send status compare equal.
    	return isEqual(this.getMsgType(),d.getMsgType()) 
    			&& isEqual(this.getVoiceLong(),d.getVoiceLong()) 
    			&& isEqual(this.isMine(),d.isMine()) 
    			&& isEqual(this.getUserId(),d.getUserId()) 
    			&& isEqual(this.getMessage(),d.getMessage())
    			&& isEqual(this.getMediaId(),d.getMediaId())
    			&& isEqual(this.getTimestamp(),d.getTimestamp())
    			&& isEqual(this.getIconUrl(),d.getIconUrl())
    			&& isEqual(this.getSmallUrl(),d.getSmallUrl())
    			&& isEqual(this.getLargeUrl(),d.getLargeUrl())
    			&& isEqual(this.getClickFlag(),d.getClickFlag())
    			;
    }
    
    /**
     * Both null gives true, exactly one null gives false, and otherwise a.equals(b) decides. Int
     * and boolean arguments arrive autoboxed, so Integer and Boolean equals compare them by value.
     */
    boolean isEqual(Object a,Object b){
    	if(!(a==null || b==null)){
    		return a.equals(b);
    	}else{
    		return a==b;
    	}
    	
    }

	public String getSmallUrl() {
		return small_url;
	}

	public void setSmallUrl(String small_url) {
		this.small_url = small_url;
	}

	public String getLargeUrl() {
		return large_url;
	}

	public void setLargeUrl(String large_url) {
		this.large_url = large_url;
	}

	public String getMediaFileThumbPath() {
		return mediaFileThumbPath;
	}

	public void setMediaFileThumbPath(String mediaFileThumbPath) {
		this.mediaFileThumbPath = mediaFileThumbPath;
	}

	public int getImgIndex() {
		return imgIndex;
	}

	public void setImgIndex(int imgIndex) {
		this.imgIndex = imgIndex;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
	
	/**
	 * Example: readFlag 0 gives true, while 1 (read) and 2 (sending) both give false.
	 */
	public boolean isUnread(){
		return readFlag == MSG_UNREAD_FLAG;
	}

	public String getTalkId() {
		return talkId;
	}

	public void setTalkId(String talkId) {
		this.talkId = talkId;
	}

	public int getSmallWidth() {
		return small_width;
	}

	public void setSmallWidth(int width) {
		this.small_width = width;
	}

	public int getSmallHeight() {
		return small_height;
	}

	public void setSmallHeight(int height) {
		this.small_height = height;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getNeedPlay() {
		return needPlay;
	}

	public void setNeedPlay(int needPlay) {
		this.needPlay = needPlay;
	}
	
	/**
	 * Initialised to true; clone never assigns it, so every copy starts visible whatever the
	 * source holds.
	 */
	private boolean isInfoVisible = true;

	public boolean isInfoVisible() {
		return isInfoVisible;
	}
	
	public void setInfoVisible(boolean isInfoVisible) {
		this.isInfoVisible = isInfoVisible;
	}
	
    @Override
    public MessageInfo clone() {
    	// Uses the no-arg constructor instead of super.clone, so the class needs no Cloneable.
    	// Each field is assigned by hand, so a field added to the class must also be added here,
    	// or the copy keeps that field's default.
    	final MessageInfo ins = new MessageInfo();
    	ins.msgType 			= this.msgType;
    	ins.mediaFilePath 		= this.mediaFilePath;
    	ins.mediaFileThumbPath 	= this.mediaFileThumbPath;
    	ins.voiceLong 			= this.voiceLong;
    	ins.isMine 				= this.isMine;
    	ins.user 				= this.user;
    	ins.userId				= this.userId;
    	ins.message 			= this.message;
    	ins.mediaId 			= this.mediaId;
    	// Reference copy: the original and the copy share the same Date object, so changing it
    	// through one changes both.
    	ins.timestamp 			= this.timestamp;
    	ins.iconUrl 			= this.iconUrl;
    	ins.small_url 			= this.small_url;
    	ins.large_url 			= this.large_url;
    	ins.readFlag 			= this.readFlag;
    	ins.talkId 				= this.talkId;
    	ins.imgIndex 			= this.imgIndex;
    	ins.small_width 		= this.small_width;
    	ins.small_height 		= this.small_height;
    	ins.tlf 				= this.tlf;
    	ins.mlt 				= this.mlt;
    	ins.mlm 				= this.mlm;
    	ins.itemGuid 			= this.itemGuid;
    	ins.status 				= this.status;
    	ins.externMsg 			= this.externMsg;
    	ins.playStatus 			= this.playStatus;
    	ins.clickFlag 			= this.clickFlag;
    	ins.firstTimestamp 		= this.firstTimestamp;
    	ins.needPlay 			= this.needPlay;
    	ins.layout 				= this.layout;
    	ins.order_id 			= this.order_id;
    	ins.s_order_id 			= this.s_order_id;
    	ins.book_id 			= this.book_id;
    	ins.s_book_id 			= this.s_book_id;
    	ins.title 				= this.title;
    	ins.picture_url 		= this.picture_url;
    	ins.amount 				= this.amount;
    	ins.matrix_name 		= this.matrix_name;
    	ins.create_time 		= this.create_time;
    	ins.game_name 			= this.game_name;
    	ins.game_id 			= this.game_id;
    	ins.b_mid 				= this.b_mid;
    	ins.s_mid 				= this.s_mid;
    	ins.goods_type 			= this.goods_type;
    	return ins;
    }
}
