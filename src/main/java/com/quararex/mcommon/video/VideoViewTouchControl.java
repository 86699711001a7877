/*
 * Adds swipe gestures to a VideoViewEx. A GestureDetector on the view's touch stream turns
 * horizontal drags into a seek preview that is applied when the finger lifts. Vertical drags on
 * the left half change window brightness and on the right half change the music-stream volume, and
 * single taps show or hide a control panel. Drag distances build up in delta fields and act only
 * once they pass a minimum step, after which they reset. Feedback text and panel visibility go to
 * a VideoControlListener, and a handler on the main looper hides the panel after five seconds.
 */
package com.quararex.mcommon.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.quararex.mcommon.util.TimeHelper;

public class VideoViewTouchControl {
    private static final float VOLUME_MIN = 0.0f;
    private static final float BRIGHTNESS_MIN = 0.01f;
    private static final float BRIGHTNESS_MAX = 1.0f;
    // 音量变化最小值
    private static final float VOLUME_DELTA_MIN = 1;
    // 亮度变化最小值
    private static final float BRIGHTNESS_DELTA_MIN = 0.03f;
    
    /**
     * Shared by all instances and filled by the first one constructed, so later instances reuse
     * its measurements.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Half the screen width in pixels; vertical drags that start left of it change brightness,
     * right of it volume.
     */
    private static float halfScreenWidth;
    private static float halfScreenHeight;
    // 亮度、音量控制所占比例
    private static final float TOUCH_RANGE = 0.6f;
    // 最小有效移动距离
    private static final int MINI_DISTANCE_X = 100;
    /**
     * Pixels from the gesture start beyond which a drag counts; the horizontal limit is checked
     * first, and the vertical one only while the horizontal drag stays within 100.
     */
    private static final int MINI_DISTANCE_Y = 50;
    // 每次全屏滑动代表时间
    private static final int SEEK_LENGTH = 10000;
    // 控制面板超时隐藏时间
    private static final int CONTROL_PANEL_HIDE_DELAY = 5000;

    private VideoViewEx videoView;

    private boolean controlPanelShown = false;
    private boolean controlPanelLocked = false;
    private boolean pause = false;
    
    // 音量
    private AudioManager audioManager;
    private int audioMax;
    /**
     * Volume steps per pixel of vertical drag; volumeDelta collects fractional steps until one
     * whole step is reached.
     */
    private float volumeScale;
    private float volumeDelta = 0;
    
    // 亮度
    private float brightnessScale;
    /**
     * Brightness collected since the last applied change, in 0..1 units.
     */
    private float brightnessDelta = 0;
    
    // 跳转
    private float seekDelta = 0;

    private Handler mainLoopHandler;

    private GestureDetector gestureDetector;
    
    private VideoControlListener controlListener;
    
    /**
     * Measures the screen and installs the touch listener before the optional features, since the
     * volume and brightness scales divide by the measured screen size.
     */
    public VideoViewTouchControl(VideoViewEx videoView, boolean enableSeek, boolean enableVolume, boolean enableBrightness) {
        this.videoView = videoView;
        mainLoopHandler = new Handler(videoView.getContext().getMainLooper());
        initTouchControl();
        if (enableSeek) {
            initSeekTouch();
        }
        if (enableVolume) {
            initVolumeTouchControl();
        }
        if (enableBrightness) {
            initBrightnessTouchControl();
        }
        // Runs before setControlListener can be called, so no show callback fires here; only the
        // flag is set and the five-second auto-hide is posted.
        showControlPanel(true);
    }
    
    public void setControlListener(VideoControlListener listener) {
        controlListener = listener;
    }
    
    public boolean isControlPanelShown() {
        return controlPanelShown;
    }
    
    public boolean isControlPanelLocked() {
        return controlPanelLocked;
    }
    
    public boolean isPause() {
        return pause;
    }

    public VideoViewTouchControl(VideoViewEx videoView) {
        this(videoView, true, true, true);
    }

    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A locked panel blocks every drag.
            if (controlPanelLocked) {
                return false;
            }
            // Horizontal displacement from the gesture start is tested first, so a diagonal drag
            // past 100 px seeks instead of changing a level. The distance arguments are the step
            // since the previous event, positive when the finger moves left or up.
            if (Math.abs(e2.getX() - e1.getX()) > MINI_DISTANCE_X) {
                seekTouch(distanceX);
            } else if (e2.getY() - e1.getY() > MINI_DISTANCE_Y || e2.getY() - e1.getY() < -MINI_DISTANCE_Y) {
                if (e1.getX() < halfScreenWidth) {
                    brightnessTouch(distanceY);
                } else {
                    volumeTouch(distanceY);
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap shows the panel with auto-hide, or hides it if it is showing.
            if (!controlPanelShown) {
                showControlPanel(true);
            } else {
                hideControlPanel();
            }
            return false;
        }
    };
    
    /**
     * 初始化触摸手势控制
     */
    private void initTouchControl() {
        // Measured only while the static metrics are still null; this needs an Activity context.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            ((Activity)videoView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 滑动范围一般为半屏
            halfScreenWidth = displayMetrics.widthPixels / 2;
            halfScreenHeight = displayMetrics.heightPixels / 2;
        }
        
        gestureDetector = new GestureDetector(videoView.getContext(), onGestureListener);
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first; ACTION_UP then applies any seek that
                // onScroll built up.
                gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    endSeekTouch();
                }
                // Claiming only ACTION_DOWN is enough for the rest of the gesture to reach this
                // listener.
                return (event.getAction() == MotionEvent.ACTION_DOWN);
            }
        });
    }

    private void initVolumeTouchControl() {
        audioManager = (AudioManager) videoView.getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager = (AudioManager) videoView.getContext().getSystemService(Context.AUDIO_SERVICE);
        // volumeScale maps 60% of the screen height to the full range. With a maximum of 15 on a
        // 1920 px screen that is about 0.013 steps per pixel, so about 77 px of drag changes the
        // volume by one step.
        audioMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeScale = audioMax / (displayMetrics.heightPixels * TOUCH_RANGE);
    }

    private void volumeTouch(float dy) {
        volumeDelta += dy * volumeScale;
        // Nothing changes until at least one whole step has built up in either direction.
        if (volumeDelta >= VOLUME_DELTA_MIN || volumeDelta <= -VOLUME_DELTA_MIN) {
            // Adds the collected steps to the current volume, clamps to 0..audioMax and truncates;
            // for example 7 plus 1.2 gives 8, shown as 53%.
            int volume = (int) Math.min(Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + volumeDelta, VOLUME_MIN), audioMax);
            volumeDelta = 0;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            showInfo("音量" + Math.round(((float) volume) / audioMax * 100) + "%");
        }
    }
    
    private void initBrightnessTouchControl() {
        // Collected drag equal to 60% of the screen width spans the whole 0..1 brightness range.
        brightnessScale = 1f / (displayMetrics.widthPixels * TOUCH_RANGE);
        
        float brightness;
        try {
            // Starts from the system brightness, scaled from 0..255 to 0..1, or 0.01 if the
            // setting is missing. Writing it as the window value gives brightnessTouch a real
            // level to add to instead of the no-override value -1.
            brightness = android.provider.Settings.System.getInt(videoView.getContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            brightness = BRIGHTNESS_MIN;
        }
        
        WindowManager.LayoutParams attr = ((Activity)videoView.getContext()).getWindow()
                .getAttributes();
        attr.screenBrightness = brightness;
        ((Activity)videoView.getContext()).getWindow().setAttributes(attr);
    }
    
    private void brightnessTouch(float dy) {
        brightnessDelta += dy * brightnessScale;
        // Applies only after at least 0.03 has built up, then clamps to 0.01..1.0, so the window
        // is never set to zero brightness here.
        if (brightnessDelta >= BRIGHTNESS_DELTA_MIN || brightnessDelta <= -BRIGHTNESS_DELTA_MIN) {
            WindowManager.LayoutParams attr = ((Activity)videoView.getContext()).getWindow().getAttributes();
            attr.screenBrightness  = Math.min(Math.max(attr.screenBrightness + brightnessDelta, BRIGHTNESS_MIN), BRIGHTNESS_MAX);
            brightnessDelta = 0;
            ((Activity)videoView.getContext()).getWindow().setAttributes(attr);
            showInfo("亮度" + Math.round(attr.screenBrightness * 100) + "%");
        }
    }
    
    /**
     * A base of 3000 ms in the drag direction plus the cube of dx/8, so short drags step by
     * seconds and long ones grow fast. For example, dx 80 gives 3000 + 1000 = 4000 ms, and dx -160
     * gives -3000 - 8000 = -11000 ms. A dx of 0 counts as negative and yields -3000, which is why
     * endSeekTouch ignores totals under one pixel.
     */
    private int calcTimeDelta(float dx) {
        // 用函数将滑动距离转为时间。基数（初始移动时间差）为秒，让用户可以方便的微调。
        return 3000 * (dx > 0 ? 1 : -1) + (int)Math.pow(dx/8f, 3);
    }
    
    private void initSeekTouch() {
        // 暂不处理，onGestureListener里实现
    }

    private void seekTouch(float dx) {
        
        // distanceX is the previous x minus the current one, so subtracting it makes a rightward
        // drag a positive total.
        seekDelta -= dx;
        
        int currentPos = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        
        int timeDelta = calcTimeDelta(seekDelta);
        // 超出边界以边界值
        if (timeDelta > 0) {
            // The preview is clamped to the clip: forward at most to the duration, backward at
            // most to 0.
            timeDelta = Math.min(timeDelta, duration - currentPos);
        } else {
            timeDelta = Math.max(timeDelta, -currentPos);
        }
        
        // Only shows the offset and target time; the seek itself happens in endSeekTouch.
        showInfo(String.format("%s%s (%s)", timeDelta >= 0 ? "+" : "", TimeHelper.millisToString(timeDelta), TimeHelper.millisToString(currentPos + timeDelta)));
    }

    private void endSeekTouch() {
        // Totals under one pixel, such as after a plain tap, are ignored.
        if (seekDelta < 1 && seekDelta > -1) {
            return;
        }
        int currentPos = videoView.getCurrentPosition();

        // The delta is recomputed from the total and applied to the position at lift time;
        // resetting seekDelta keeps the next gesture from inheriting it.
        int timeDelta = calcTimeDelta(seekDelta);
        seekDelta = 0;
        videoView.seekTo(currentPos + timeDelta);
    }

    /**
     * Posted by showControlPanel and removed by hideControlPanel.
     */
    Runnable doHideControlPanel = new Runnable() {

        @Override
        public void run() {
            hideControlPanel();
        }
    };
    
    private void showControlPanel(boolean autoHide) {
        // Returns early when the panel is already shown, so the pending hide is not posted again
        // and keeps its first deadline.
        if (isControlPanelShown())
            return;

        controlPanelShown = true;
        if (controlListener != null) {
            controlListener.onShowControlPanel();
        }

        if (autoHide) {
            mainLoopHandler.postDelayed(doHideControlPanel, CONTROL_PANEL_HIDE_DELAY);
        }
    }

    private void hideControlPanel() {
        if (!isControlPanelShown())
            return;

        // Removing the pending hide lets a later show start a fresh five-second delay.
        mainLoopHandler.removeCallbacks(doHideControlPanel);
        controlPanelShown = false;
        if (controlListener != null) {
            controlListener.onHideControlPanel();
        }
    }
    
    private void showInfo(String info) {
        if (controlListener != null) {
            controlListener.onShowInfo(info);
        }
    }
    
    /**
     * Receives feedback text for volume, brightness and seek previews, plus the panel show and
     * hide events.
     */
    public static interface VideoControlListener {
        public void onShowInfo(String info);
        public void onShowControlPanel();
        public void onHideControlPanel();
    }
}
