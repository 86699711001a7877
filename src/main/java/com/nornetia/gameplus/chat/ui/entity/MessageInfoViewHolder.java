/*
 * Holds references to the views of one chat message row together with the MessageInfo bound to it,
 * each exposed through a getter and setter pair. Two setters also configure their view as it is
 * stored: the icon gets a 100f corner radius, and the message text view has escaping switched on.
 * The fields at the end hold the views of a purchase card with id, picture, title, price and send
 * button.
 */
package com.nornetia.gameplus.chat.ui.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornetia.gameplus.chat.ui.controls.CacheImageView;
import com.quararex.mcommon.xwidget.gif.GifView;
import com.quararex.mcommon.xwidget.spannable.SpannableTextView;

public class MessageInfoViewHolder {
    /**
     * Message bound to this row; setData only swaps the reference and changes no view.
     */
    MessageInfo data;

    CacheImageView txtIcon;

    TextView txtUser;

    /**
     * Stored as a SpannableTextView, but getTxtMessage returns it typed as a plain TextView, so
     * callers need a cast to reach the spannable API.
     */
    SpannableTextView txtMessage;
    
    LinearLayout messageLayout;

    View voiceView;
    View imageClick;
    View gifArea;

    ImageView imageView;
    GifView gifView;
    ImageView imgFrame;

    TextView voiceLong;

    TextView timeStamp;

    ImageView retryView;
    
    /**
     * The sending indicator is held as three separate references: container, label and background
     * image.
     */
    View sendingBar;
    TextView sendingBarTxt;
    ImageView sendingBarBg;

    ImageView statusView;

    ImageView voiceAnimView;

    TextView voiceContent;

    TextView gsonConfirm;

    TextView gsonCancel;

	public ImageView getImgFrame() {
		return imgFrame;
	}

	public void setImgFrame(ImageView imgFrame) {
		this.imgFrame = imgFrame;
	}

	public MessageInfo getData() {
        return data;
    }

    public void setData(MessageInfo data) {
        this.data = data;
    }

    public CacheImageView getTxtIcon() {
        return txtIcon;
    }

    public void setTxtIcon(CacheImageView txtIcon) {
        this.txtIcon = txtIcon;
        // The corner radius is applied as soon as the view is stored, so the argument must be
        // non-null or this call throws a NullPointerException.
        this.txtIcon.setCornerRadius(100f);
    }

    public TextView getTxtUser() {
        return txtUser;
    }

    public void setTxtUser(TextView txtUser) {
        this.txtUser = txtUser;
    }

    public TextView getTxtMessage() {
        return txtMessage;
    }

    public void setTxtMessage(SpannableTextView txtMessage) {
        this.txtMessage = txtMessage;
        // Escaping is switched on as the view is stored; as with setTxtIcon, a null argument fails
        // at this call.
        this.txtMessage.setEscapeEnable(true);
    }

    public View getVoiceView() {
        return voiceView;
    }

    public void setVoiceView(View voiceView) {
        this.voiceView = voiceView;
    }

    public View getImageClick() {
        return imageClick;
    }

    public void setImageClick(View imageClick) {
        this.imageClick = imageClick;
    }

    public TextView getVoiceLong() {
        return voiceLong;
    }

    public void setVoiceLong(TextView voiceLong) {
        this.voiceLong = voiceLong;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getStatusView() {
        return statusView;
    }

    public void setStatusView(ImageView statusView) {
        this.statusView = statusView;
    }

    public GifView getGifView() {
        return gifView;
    }

    public void setGifView(GifView imageView) {
        this.gifView = imageView;
    }

    public View getGifArea() {
        return gifArea;
    }

    public void setGifArea(View imageView) {
        this.gifArea = imageView;
    }

    public ImageView getVoiceAnimView() {
        return voiceAnimView;
    }

    public void setVoiceAnimView(ImageView voiceAnimView) {
        this.voiceAnimView = voiceAnimView;
    }
    
    public TextView getVoiceContent() {
		return voiceContent;
	}

	public void setVoiceContent(TextView voiceContent) {
		this.voiceContent = voiceContent;
	}

    public TextView getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(TextView timeStamp) {
        this.timeStamp = timeStamp;
    }

    public TextView getGsonConfirm() {
        return gsonConfirm;
    }

    public void setGsonConfirm(TextView gsonConfirm) {
        this.gsonConfirm = gsonConfirm;
    }

    public TextView getGsonCancel() {
        return gsonCancel;
    }

    public void setGsonCancel(TextView gsonCancel) {
        this.gsonCancel = gsonCancel;
    }
    
    public View getSendingBar(){
    	return sendingBar;
    }
    
    public void setSendingBar(View v){
    	sendingBar = v;
    }
    
    public TextView getSendingBarTxt(){
    	return sendingBarTxt;
    }
    
    public void setSendingBarTxt(TextView v){
    	sendingBarTxt = v;
    }
    
    

    public ImageView getSendingBarBg() {
		return sendingBarBg;
	}

	public void setSendingBarBg(ImageView sendingBarBg) {
		this.sendingBarBg = sendingBarBg;
	}

	public ImageView getRetryView() {
		return retryView;
	}

	public void setRetryView(ImageView retryView) {
		this.retryView = retryView;
	}
	

	/* =====  begin 立即购买界面 ===== */
	
	public TextView getInfoId() {
		return infoId;
	}

	public void setInfoId(TextView infoId) {
		this.infoId = infoId;
	}

	public ImageView getInfoPic() {
		return infoPic;
	}

	public void setInfoPic(ImageView infoPic) {
		this.infoPic = infoPic;
	}

	public TextView getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(TextView infoTitle) {
		this.infoTitle = infoTitle;
	}

	public TextView getInfoPrice() {
		return infoPrice;
	}

	public void setInfoPrice(TextView infoPrice) {
		this.infoPrice = infoPrice;
	}

	public TextView getInfoMetrix() {
		return infoMetrix;
	}

	public void setInfoMetrix(TextView infoMetrix) {
		this.infoMetrix = infoMetrix;
	}

	public TextView getInfoSendBtn() {
		return infoSendBtn;
	}

	public void setInfoSendBtn(TextView infoSendBtn) {
		this.infoSendBtn = infoSendBtn;
	}
	

	public LinearLayout getInfoLayout() {
		return infoLayout;
	}

	public void setInfoLayout(LinearLayout infoLayout) {
		this.infoLayout = infoLayout;
	}
	
	/**
	 * Accessors for messageLayout sit inside the purchase block, but the field itself is declared
	 * with the other message views near the top.
	 */
	public LinearLayout getMessageLayout() {
		return messageLayout;
	}

	public void setMessageLayout(LinearLayout messageLayout) {
		this.messageLayout = messageLayout;
	}

	/**
	 * These fields come after their accessors; Java allows field declarations anywhere in the
	 * class body, so the order has no effect.
	 */
	TextView infoId;
    ImageView infoPic;
    TextView infoTitle;
    TextView infoPrice;
    TextView infoMetrix;
    TextView infoSendBtn;
    LinearLayout infoLayout;

	/* =====  end 立即购买界面 ===== */
}
