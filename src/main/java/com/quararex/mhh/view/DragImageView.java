package com.quararex.mhh.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quararex.mhh.R;
import com.quararex.mhh.util.DisplayUtil;

/**
 * A slider puzzle. The seek bar moves the block across the cover image, and the caller judges the
 * drop position through DragListener.
 */
public class DragImageView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private ImageView img_drag_cover;
    private ImageView img_drag_block;
    private SeekBar sb_drag;
    private TextView tv_drag_tips;
    private TextView tv_sb_tips;

    private Bitmap mCover, mBlock;

    private DragListener dragListener;

    private Long animeTime = 111L;
    private float timeUse = 0F;
    private Long timeTemp = 0L;
    private long dyTime = 400;
    private Handler handler = new Handler();
    private FrameLayout fl_drag_content;

    public DragImageView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DragImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_drag_view, this);

        fl_drag_content = findViewById(R.id.fl_drag_content);

        img_drag_cover = findViewById(R.id.img_drag_cover);
        img_drag_block = findViewById(R.id.img_drag_block);
        tv_drag_tips = findViewById(R.id.tv_drag_tips);
        sb_drag = findViewById(R.id.sb_drag);
        tv_sb_tips = findViewById(R.id.tv_sb_tips);

        sb_drag.setOnSeekBarChangeListener(this);
        // The max is the screen width in pixels, which gives one progress step per screen pixel.
        // onProgressChanged scales progress by max, so the block still spans the whole cover.
        sb_drag.setMax(getContext().getResources().getDisplayMetrics().widthPixels);

        reset();
    }

    /**
     * 设置两张图片的bitmap,拖动块的高度，单位dp
     *
     * @param cover  模板图片
     * @param block  拖动块
     * @param marginTop 拖动的Y坐标
     */
    public void setBitmap(Bitmap cover, Bitmap block, int marginTop) {
        this.mCover = cover;
        this.mBlock = block;

        FrameLayout.LayoutParams params;
        params = (FrameLayout.LayoutParams) img_drag_cover.getLayoutParams();
        // Bitmap pixel sizes are treated as dp. A 280 px wide cover on a 3x density screen becomes
        // 840 px on screen.
        params.width = DisplayUtil.dip2px(getContext(), cover.getWidth());
        params.height = DisplayUtil.dip2px(getContext(), cover.getHeight());
        img_drag_cover.setLayoutParams(params);
        img_drag_cover.setImageBitmap(cover);

        params = (FrameLayout.LayoutParams) img_drag_block.getLayoutParams();
        params.width = DisplayUtil.dip2px(getContext(), block.getWidth());
        params.height = DisplayUtil.dip2px(getContext(),  block.getHeight());
        // marginTop is in dp, like the bitmap sizes, so the block stays aligned with the cover on
        // any density.
        params.setMargins(0,DisplayUtil.dip2px(getContext(),  marginTop),0,0);
        img_drag_block.setLayoutParams(params);
        img_drag_block.setImageBitmap(block);

        //模板图显示完全，按比例设置宽高
        setContentLocation((float) cover.getWidth() / cover.getHeight(), cover.getWidth());
    }


    /**
     * Slides the progress back to 0 over animeTime (111 ms) and restores the start thumb, the
     * enabled bar and the visible block. The animation is skipped when progress is already 0.
     */
    public void reset() {

        final int progress = sb_drag.getProgress();

        if (progress != 0) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 0F);
            valueAnimator.setDuration(animeTime).start();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float value = (float) animation.getAnimatedValue();
                    sb_drag.setProgress((int) (progress * value));
                }
            });
        }


        dragTipShowAnim(false);
        sbTipShowAnim(true);


        setSBThumb(R.drawable.drag_thumb_start);
        setSB();

        img_drag_block.setVisibility(VISIBLE);


    }

    private void setSB() {
        sb_drag.setEnabled(true);
        sb_drag.setProgressDrawable(getResources().getDrawable(R.drawable.drag_seek_progress));
    }

    /**
     * 结果弹出动画
     *
     * @param notOut 弹出/收缩
     */
    private void dragTipShowAnim(boolean notOut) {

        // With notOut true the tip slides up from one own height below; with false it slides down
        // by one height and is then GONE.
        TranslateAnimation resultShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF,
                0F, Animation.RELATIVE_TO_SELF, notOut ? 1F : 0F, Animation.RELATIVE_TO_SELF, notOut ? 0F : 1F);

        resultShowAnim.setDuration(animeTime);

        tv_drag_tips.setAnimation(resultShowAnim);
        tv_drag_tips.setVisibility(notOut ? VISIBLE : GONE);
    }

    private void sbTipShowAnim(boolean notOut) {

        // Fades the hint under the bar in (notOut true) or out; visibility is set at once, so the
        // animation only affects the drawing.
        AlphaAnimation alphaAnimation = new AlphaAnimation(notOut ? 0F : 1F, !notOut ? 0F : 1F);
        alphaAnimation.setDuration(animeTime);
        tv_sb_tips.setAnimation(alphaAnimation);
        tv_sb_tips.setVisibility(notOut ? VISIBLE : GONE);
    }


    private void setSBThumb(int id) {

        Drawable drawable = getResources().getDrawable(id);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Copies the old thumb's bounds so the new drawable is drawn in the same place until
            // the bar lays it out again.
            drawable.setBounds(sb_drag.getThumb().getBounds());
        }

        sb_drag.setThumb(drawable);

        // A zero offset keeps the thumb inside the track at both ends instead of overhanging them.
        sb_drag.setThumbOffset(0);


    }

    public void setSBUnMove(boolean enable) {
        sb_drag.setEnabled(enable);
    }

    private void setContentLocation(float ratio, int width) {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_drag_content.getLayoutParams();

        params.width = DisplayUtil.dip2px(getContext(), width);
        // ratio is width/height, so the height equals the cover height. A 280x160 cover gives a
        // ratio of 1.75 and 280/1.75 = 160. The int cast truncates.
        params.height = DisplayUtil.dip2px(getContext(), (int) (width / ratio));
        fl_drag_content.setLayoutParams(params);
    }


    /**
     * 拼图成功
     */
    public void dragSuccess() {

        //设置结果
        timeUse /= 1000F;

        // timeUse is now in seconds. Up to 1 s scores 99, and each further 0.1 s costs one point:
        // 2.5 s gives 99 - 15 = 84. The score stays at 1 from about 10.8 s on.
        int percent = 99;
        if (timeUse > 1) {
            percent = (int) (99 - (timeUse - 1) / 0.1F);
        }

        if (percent < 1) {
            percent = 1;
        }

        tv_drag_tips.setText(String.format("拼图成功: 耗时%.1f秒,打败了%d%%的用户!", timeUse, percent));


        dragTipShowAnim(true);
        /**
         * 延时收回结果动画
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                doDelayedResult();

            }
        }, dyTime);


        // timeUse was divided in place above, so each finished drag should end in only one
        // dragSuccess call.
        sb_drag.setEnabled(false);
        tv_drag_tips.setTextColor(getResources().getColor(R.color.col_green));
        setSBThumb(R.drawable.drag_thumb_success);
        sb_drag.setProgressDrawable(getResources().getDrawable(R.drawable.drag_seek_progress));


    }

    /**
     * 拼图失败
     */
    public void dragFail() {

        //设置结果
        tv_drag_tips.setText("拼图失败: 请重新拖拽滑块到正确的位置!");
        dragTipShowAnim(true);
        /**
         * 延时收回结果动画
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doDelayedResult();
            }
        }, dyTime);


        // The bar is disabled until doDelayedResult re-enables it.
        sb_drag.setEnabled(false);

        setSBThumb(R.drawable.drag_thumb_fail);
        tv_drag_tips.setTextColor(getResources().getColor(R.color.topbar_text_color_press));
        sb_drag.setProgressDrawable(getResources().getDrawable(R.drawable.drag_seek_progress));


    }

    private void doDelayedResult() {

        //收回结果
        dragTipShowAnim(false);
        sbTipShowAnim(true);

        // Re-enabling happens before the slide-back animation, so the user may grab the thumb
        // while it is still moving.
        sb_drag.setEnabled(true);


        final int progress = sb_drag.getProgress();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 0F);
        valueAnimator.setDuration(animeTime).start();
        valueAnimator.addUpdateListener(animation -> {

            float value = (float) animation.getAnimatedValue();
            sb_drag.setProgress((int) (progress * value));

            // The start thumb and progress drawable are reapplied on every frame, which replaces
            // the success or fail thumb.
            setSBThumb(R.drawable.drag_thumb_start);
            sb_drag.setProgressDrawable(getResources().getDrawable(R.drawable.drag_seek_progress));

        });


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int bg_w = img_drag_cover.getMeasuredWidth();
        int block_w = img_drag_block.getMeasuredWidth();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) img_drag_block.getLayoutParams();

        int rightLimit = (bg_w - block_w);
        // Maps progress linearly onto the free width. With a cover of 840, a block of 120, a max
        // of 1080 and a progress of 540, the left margin is 360. Measured widths are 0 before
        // layout, so the margin stays 0 until then.
        params.leftMargin = (rightLimit * progress) / seekBar.getMax();
        img_drag_block.setLayoutParams(params);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        setSBThumb(R.drawable.drag_thumb_start);
        setSB();
        img_drag_block.setVisibility(VISIBLE);
        img_drag_cover.setImageBitmap(mCover);
        sbTipShowAnim(false);

        // The start time for timeUse, in milliseconds.
        timeTemp = System.currentTimeMillis();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // 获取时间后 不能直接再 设置状态，先让调用者判断后 再说
        timeUse = System.currentTimeMillis() - timeTemp;
        if (dragListener != null) {
            // Same mapping as onProgressChanged, but in float, then converted to dp so it matches
            // the dp units used in setBitmap.
            int distance = img_drag_cover.getMeasuredWidth() - img_drag_block.getMeasuredWidth();
            int realW = DisplayUtil.px2dip(getContext(), distance * 1.0F * seekBar.getProgress() / seekBar.getMax());

            // The time is passed in milliseconds. The caller must answer with dragSuccess or
            // dragFail, because nothing changes state here.
            dragListener.onDrag(realW, timeUse);

        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface DragListener {
        /**
         * pxX carries the dp offset computed in onStopTrackingTouch, and time is in milliseconds.
         */
        void onDrag(int pxX, float time);
    }

}
