package com.quararex.mcommon.xwidget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows a GIF resource: still (its first frame, the cover) or playing. The frames are decoded
 * once into a chain of GifFrames; a resource that is no GIF is shown as it is.
 */
public class GifView extends ImageView implements GifAction {

    /** What shows before playing: the first frame (COVER), or the frames as soon as they are decoded (ANIMATION). */
    public enum GifImageType {
        COVER, ANIMATION
    }

    /** Time between the frames taken from the GIF, when it gives none. */
    private static final int FRAME_STEP_MILLIS = 100;

    /**
     * Frames are posted on the main thread, where setImageBitmap must run, and stop() cancels the
     * pending one through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GifImageType imageType = GifImageType.COVER;
    private GifFrame firstFrame;
    private GifFrame current;
    private boolean playing;
    private int resId;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || current == null) return;
            // After the last frame it goes back to the first, so playback loops until stop().
            current = current.nextFrame != null ? current.nextFrame : firstFrame;
            setImageBitmap(current.image);
            // Waits at least 20 ms, so a frame with a delay of 0 is not reposted at once.
            handler.postDelayed(this, Math.max(20, current.delay));
        }
    };

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifImageType(GifImageType type) {
        this.imageType = type;
    }

    public void setGifImage(int resId) {
        // If the same resource is already decoded, nothing is redone and any playback keeps going.
        if (resId == this.resId && firstFrame != null) return;
        // Stops the pending frame before the frames are replaced.
        stop();
        this.resId = resId;
        firstFrame = null;
        current = null;
        decode(resId);
        if (firstFrame == null) {
            setImageResource(resId);
            return;
        }
        setImageBitmap(firstFrame.image);
        if (imageType == GifImageType.ANIMATION) showAnimation();
    }

    /** The decoder's report: frames up to frameIndex are ready (or decoding failed). */
    @Override
    public void parseOk(boolean parseStatus, int frameIndex) {
        if (!parseStatus) firstFrame = null;
    }

    private void decode(int resId) {
        Movie movie;
        try {
            InputStream in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
            in.close();
        } catch (Exception e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            // This leaves firstFrame null, so setGifImage falls back to setImageResource.
            parseOk(false, -1);
            return;
        }
        // A still image reports a duration of 0. It is raised to 1 so the loop still takes frame
        // 0.
        int duration = Math.max(movie.duration(), 1);
        GifFrame last = null;
        int index = 0;
        // Takes a frame every 100 ms. A duration of 350 gives frames at 0, 100, 200 and 300, four
        // in all.
        for (int t = 0; t < duration || index == 0; t += FRAME_STEP_MILLIS) {
            Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            movie.setTime(t);
            movie.draw(new Canvas(bitmap), 0, 0);
            GifFrame frame = new GifFrame(bitmap, FRAME_STEP_MILLIS);
            if (last == null) firstFrame = frame;
            else last.nextFrame = frame;
            last = frame;
            parseOk(true, index++);
        }
    }

    /** Stops and shows the first frame. */
    public void showCover() {
        stop();
        if (firstFrame != null) {
            current = firstFrame;
            setImageBitmap(firstFrame.image);
        }
    }

    public void showAnimation() {
        // With fewer than two frames there is nothing to animate. If playing already, a second
        // chain of posts is not started.
        if (firstFrame == null || firstFrame.nextFrame == null || playing) return;
        playing = true;
        current = firstFrame;
        setImageBitmap(current.image);
        handler.postDelayed(nextFrame, Math.max(20, current.delay));
    }

    private void stop() {
        playing = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting frames once the view is off screen.
        stop();
        super.onDetachedFromWindow();
    }
}
