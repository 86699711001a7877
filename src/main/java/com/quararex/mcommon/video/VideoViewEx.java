/*
 * Extends VideoView with a one-second polling timer that turns playback position changes into
 * buffering start, buffering end, buffering timeout and rendering-start events, and passes these
 * and size changes to listeners set by the caller. The prepared, info and size callbacks are
 * wrapped: the public setters only store the caller's listeners, and internal listeners installed
 * in setVideoURI forward to them. An optional download path fetches a URL through Download,
 * reports its status through DownloadInfoListener and plays the saved file on success.
 * stopPlayback, suspend and start cancel, pause or resume that download. resizePlayer sets layout
 * params from the window size and the recorded video size, and onMeasure simply takes the size the
 * parent grants.
 */
package com.quararex.mcommon.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.quararex.mcommon.notification.download.Download;
import com.quararex.mcommon.notification.download.DownloadListener;
import com.quararex.mcommon.notification.download.DownloadStatus;
import com.quararex.mcommon.util.L;

import java.util.Map;

/**
 * 视频扩展播放器
 *
 */
public class VideoViewEx extends VideoView {
    private static final String TAG = "VideoViewEx";
    /**
     * Custom what code sent to the info listener when a stall found by the timer lasts longer than
     * BUFFERING_TIMEOUT; the timer reports it on every API level.
     */
    public static final int MEDIA_INFO_BUFFERING_TIMEOUT = 1001;
    
    // 间隔应该足够进行MEDIA_INFO_BUFFERING判定
    private static final int CHECK_INTERVAL = 1000;
    // 1分钟后没有缓冲完成，认为缓冲超时
    private static final long BUFFERING_TIMEOUT = 60 * 1000;
    
    /**
     * Last video size recorded by the size listener; both stay 0 until that listener runs, and
     * resizePlayer reads them.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Modes accepted by resizePlayer; any other value is handled like PLAYER_SIZE_FILL.
     */
    public static final int PLAYER_SIZE_BEST_FIT = 0;
    public static final int PLAYER_SIZE_FIT_HORIZONTAL = 1;
    public static final int PLAYER_SIZE_FIT_VERTICAL = 2;
    public static final int PLAYER_SIZE_FILL = 3;
    public static final int PLAYER_SIZE_16_9 = 4;
    public static final int PLAYER_SIZE_4_3 = 5;
    public static final int PLAYER_SIZE_ORIGINAL = 6;

    /**
     * Non-null only while the check timer runs; startCheckTimer creates it and stopCheckTimer
     * clears it.
     */
    private Handler mainLoopHandler;
    /**
     * Player captured in onPrepared and cleared by stopPlayback and suspend; the timer skips its
     * checks while this is null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from a detected buffering start until the next tick on which the position advances.
     */
    private boolean isBuffering;
    
    private boolean isPause = false;

    /**
     * Wall-clock time the current stall began, or 0 when no stall is being timed; zeroing it after
     * the timeout means each stall reports a timeout at most once.
     */
    private long bufferStartTime = 0;
    /**
     * Position seen on the previous tick; reset to 0 when the timer stops, so the first advance
     * after a restart counts as rendering start.
     */
    private int oldPos;

    private DownloadInfoListener downloadInfoListener;
    private String downloadUrl;
    /**
     * Listeners set by callers; the public setters store them here and the internal listeners
     * further down forward to them.
     */
    private OnInfoListener mOnInfoListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    OnPreparedListener mOnPreparedListener;

    // 定时检查缓冲状态， 自行产生缓冲超时通知
    private Runnable checkTimer = new Runnable() {

        @Override
        public void run() {
            // Reposts itself first, so the timer keeps ticking every second until stopCheckTimer
            // removes it.
            mainLoopHandler.postDelayed(checkTimer, CHECK_INTERVAL);

            if (mediaPlayer != null) {
                int newPos = mediaPlayer.getCurrentPosition();
                // restart
                if (oldPos == 0 && newPos > oldPos) {
                    // Fires when playback leaves position 0, for example oldPos 0 and newPos 1000
                    // on the first tick after start.
                    notifyOnInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
                // buffering end
                if (isBuffering && newPos > oldPos) {
                    isBuffering = false;
                    bufferStartTime = 0;
                    notifyOnInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
                // buffering start
                if (!isBuffering && newPos <= oldPos && isPlaying()) {
                    // A position that did not advance over a full second while the view reports
                    // playing counts as a stall; for example 5000 then 5000 starts buffering, and
                    // a later 5000 then 6000 ends it.
                    isBuffering = true;
                    bufferStartTime = System.currentTimeMillis();
                    notifyOnInfo(mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
                oldPos = newPos;
                
                // buffering timeout
                if (bufferStartTime != 0 && (System.currentTimeMillis() - bufferStartTime) > BUFFERING_TIMEOUT) {
                    // After more than 60000 ms without progress, the timeout goes straight to the
                    // internal info listener, so it reaches the caller's listener on all API
                    // levels.
                    bufferStartTime = 0;
                    mInfoListener.onInfo(mediaPlayer, MEDIA_INFO_BUFFERING_TIMEOUT, 0);
                }
            }
        }
    };

    /**
     * Sends the synthesized events only below API 17, because from API 17 the player's own info
     * events reach mInfoListener, which onPrepared registers.
     */
    private void notifyOnInfo(final MediaPlayer mp, final int what, final int extra) {
        // API 17以下不注册播放器的信息回调，这里需要手动触发
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mInfoListener.onInfo(mp, what, extra);
        }
    }

    /**
     * Restarts the timer with a new handler. Stopping any running timer first keeps a single chain
     * of checkTimer posts; two chains would tick twice a second and compare against each other's
     * positions.
     */
    private void startCheckTimer() {
        if (mainLoopHandler != null) {
            stopCheckTimer();
        }
        mainLoopHandler = new Handler(getContext().getMainLooper());
        mainLoopHandler.postDelayed(checkTimer, CHECK_INTERVAL);
    }

    /**
     * Removes pending ticks, drops the handler and resets oldPos; a second call returns at once.
     */
    private void stopCheckTimer() {
        if (mainLoopHandler == null) {
            return;
        }
        mainLoopHandler.removeCallbacks(checkTimer);
        mainLoopHandler = null;
        oldPos = 0;
    }
    

    public VideoViewEx(Context context) {
        super(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 获得视频高度
     *
     * @return 视频高度
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 获得视频宽度
     *
     * @return 视频宽度
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Largest size of the given aspect ratio that fits inside width by height, truncated to int.
     * For 4:3 in 1920 by 1080, the parent ratio 1.78 exceeds 1.33, so the height stays 1080 and
     * the width becomes 1440.
     */
    private Point getSizeForAspectRatio(float aspectRatio, final int width, final int height) {
        int newWidth;
        int newHeight;
        float parentRatio;
        Point p = new Point();

        parentRatio = ((float) width) / height;
        if (parentRatio > aspectRatio) {
            // fit to height
            newHeight = height;
            newWidth = (int) (newHeight * aspectRatio);
            p.x = newWidth;
            p.y = newHeight;
            return p;
        } else {
            // fix to width
            newWidth = width;
            newHeight = (int) (newWidth / aspectRatio);
            p.x = newWidth;
            p.y = newHeight;
            return p;
        }
    }

    /**
     * 重设播放器大小
     *
     * @param playerSize 播放器大小
     */
    public void resizePlayer(int playerSize) {
        // Needs an Activity context, because the window's decor view supplies the available size;
        // before layout that size is 0.
        int vh = getVideoHeight();
        int vw = getVideoWidth();

        int wh = ((Activity)getContext()).getWindow().getDecorView().getHeight();
        int ww = ((Activity)getContext()).getWindow().getDecorView().getWidth();

        int width;
        int height;

        switch (playerSize) {
            case PLAYER_SIZE_ORIGINAL:
                width = vw;
                height = vh;
                break;
            case PLAYER_SIZE_FILL:
                width = ww;
                height = wh;
                break;
            // Scales the video by the smaller window-to-video ratio so the whole video fits. A
            // 1280 by 720 video in a 1080 by 1920 window is the wider of the two, so the scale is
            // 1080/1280 = 0.84375, which gives 1080 by 607.
            case PLAYER_SIZE_BEST_FIT:
                float vratio = ((float) vw) / vh;
                float wratio = ((float) ww) / wh;
                float ratio;
                int newWidth;
                int newHeight;
                if (vratio > wratio) {
                    ratio = (float) ww / vw;
                } else {
                    ratio = (float) wh / vh;
                }
                newWidth = (int) (vw * ratio);
                newHeight = (int) (vh * ratio);
                width = newWidth;
                height = newHeight;
                break;
            // Fills the window width and derives the height from the video's aspect ratio, so the
            // height may exceed the window.
            case PLAYER_SIZE_FIT_HORIZONTAL:
                float ratio1;
                ratio1 = ((float) vw) / vh;
                width = ww;
                height = (int) (width / ratio1);
                break;
            // Fills the window height and derives the width from the video's aspect ratio.
            case PLAYER_SIZE_FIT_VERTICAL:
                ratio1 = ((float) vw) / vh;
                height = wh;
                width = (int) (ratio1 * height);
                break;
            case PLAYER_SIZE_16_9:
                Point p = getSizeForAspectRatio(16f / 9f, ww, wh);
                width = p.x;
                height = p.y;
                break;
            case PLAYER_SIZE_4_3:
                Point p2 = getSizeForAspectRatio(4f / 3f, ww, wh);
                width = p2.x;
                height = p2.y;
                break;
            default:
                width = ww;
                height = wh;
        }

        // The new size takes effect through the layout params, because onMeasure takes whatever
        // size the parent grants.
        android.view.ViewGroup.LayoutParams vLayoutParams = getLayoutParams();
        vLayoutParams.height = height;
        vLayoutParams.width = width;
        setLayoutParams(vLayoutParams);
    }

    /**
     * The internal prepared listener is installed through super because this class's
     * setOnPreparedListener only stores the caller's listener; each URI set this way installs it
     * again.
     */
    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // 在super.setVideoURI之前注册内部的准备监听，外部设置的监听在其中转发
        super.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                L.d(TAG, String.format("onPrepared mpWidth %d mpHeight %d", mediaPlayer.getVideoWidth(),
                        mediaPlayer.getVideoHeight()));
                // The caller's listener runs before the player is captured and the timer starts.
                if (mOnPreparedListener != null)
                    mOnPreparedListener.onPrepared(mediaPlayer);
                VideoViewEx.this.mediaPlayer = mediaPlayer;
                // Below API 17 no info listener is set on the player; the timer's synthesized
                // events go through notifyOnInfo instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mediaPlayer.setOnInfoListener(mInfoListener);
                }
                startCheckTimer();
            }
        });
        super.setVideoURI(uri, headers);
    }

    /**
     * getDefaultSize with 0 gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
     * the view ignores the video's aspect ratio and resizePlayer controls the size through layout
     * params.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the listener; the prepared listener installed in setVideoURI forwards to it.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    @Override
    public void stopPlayback() {
        // The timer stops before the player is released and the field is cleared.
        stopCheckTimer();
        super.stopPlayback();
        mediaPlayer = null;
        // An active download is cancelled; suspend pauses it instead, and
        // start resumes a paused one.
        if (downloadUrl != null && Download.getStatus(getContext(), downloadUrl) == DownloadStatus.DOWNLOADING) {
            Download.cancel(getContext(), downloadUrl);
        }
    }

    @Override
    public void suspend() {
        // Same teardown as stopPlayback, except that an active download is paused instead of
        // cancelled.
        stopCheckTimer();
        super.suspend();
        mediaPlayer = null;
        if (downloadUrl != null && Download.getStatus(getContext(), downloadUrl) == DownloadStatus.DOWNLOADING) {
            Download.pause(getContext(), downloadUrl);
        }
    }

    @Override
    public void pause() {
        // Stopping the timer also resets oldPos, so the first progress after the next start is
        // reported as rendering start.
        isPause = true;
        stopCheckTimer();
        super.pause();
    }

    @Override
    public void start() {
        // The timer restarts on every start, even before onPrepared has captured the player; its
        // ticks do nothing until then.
        super.start();
        isPause = false;
        startCheckTimer();
        if (downloadUrl != null && Download.getStatus(getContext(), downloadUrl) == DownloadStatus.PAUSED) {
            Download.resume(getContext(), downloadUrl);
        }
    }

    @Override
    public void resume() {
        super.resume();
    }
    
    public boolean isPause() {
        return isPause;
    }

    /**
     * Stops a playing view, which cancels an active download, and suspends an idle one, which only
     * pauses the download.
     */
    public void onPause() {
        if (isPlaying()) {
            stopPlayback();
        } else {
            suspend();
        }
    }

    /**
     * Calls resume and then start; start also resumes a download that suspend paused.
     */
    public void onResume() {
        resume();
        start();
    }

    public void startDownload(String url) {
        downloadUrl = url;
        // The listener is only unregistered in onDetachedFromWindow, so it can be registered again here.
        downloadListener.setUrl(downloadUrl);
        downloadListener.register(getContext());
        Download.startNoNotification(getContext(), "", downloadUrl);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on detach, so no download callback reaches a view that has left the window.
        if (downloadListener != null) {
            downloadListener.unregister(getContext());
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    /**
     * Forwards every download status to the caller's listener; failure and success also
     * unregister, and success plays the file saved at status.getFilePath().
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void progress(DownloadStatus status) {
            if (downloadInfoListener != null)
                downloadInfoListener.onStatusChanged(status);
        }

        @Override
        public void failure(DownloadStatus status) {
            if (downloadInfoListener != null)
                downloadInfoListener.onStatusChanged(status);

            downloadListener.unregister(getContext());
        }

        @Override
        public void success(DownloadStatus status) {
            if (downloadInfoListener != null)
                downloadInfoListener.onStatusChanged(status);

            downloadListener.unregister(getContext());

            setVideoPath(status.getFilePath());
            start();
        }
    };

    /**
     * Receives both the player's info events (API 17 and above) and the timer's synthesized ones.
     * It checks for an unreported size change, forwards the event to the caller and always returns
     * true.
     */
    private OnInfoListener mInfoListener = new OnInfoListener() {

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // 播放器尺寸与记录不一致时，手动通知尺寸变化
            if (videoHeight != mp.getVideoHeight() && videoWidth != mp.getVideoWidth()) {
                // A size change is reported only when both dimensions differ from the recorded
                // ones and both are nonzero.
                if (mp.getVideoWidth() != 0 && mp.getVideoHeight() != 0) {
                    mSizeChangedListener.onVideoSizeChanged(mp, mp.getVideoWidth(), mp.getVideoHeight());
                }
            }
            if (mOnInfoListener != null) {
                mOnInfoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    /**
     * Called from the info listener. It records the size read from the player rather than from its
     * parameters, then forwards the given width and height to the caller.
     */
    private OnVideoSizeChangedListener mSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            L.d(TAG, String.format("onVideoSizeChanged width %d height %d mpWidth %d mpHeight %d", width,
                    height, mp.getVideoWidth(), mp.getVideoHeight()));

            videoHeight = mp.getVideoHeight();
            videoWidth = mp.getVideoWidth();

            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };
    
    public void setOnDownloadInfoListener(DownloadInfoListener l) {
        downloadInfoListener = l;
    }
    
    /**
     * 下载监听
     *
     */
    public interface DownloadInfoListener {
        /**
         * Called with each progress, failure and success status of the download started by
         * startDownload.
         */
        public void onStatusChanged(DownloadStatus status);
    }
}
