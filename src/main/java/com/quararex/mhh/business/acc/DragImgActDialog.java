/*
 * Runs a slide-puzzle captcha and returns the outcome to the activity that started it. initData
 * reads the biz type from the intent: "6" uses getOtherSlideCaptcha, while other types build a
 * country-code and phone string and use getLoginSlideCaptcha. Responses arrive in onRespSuccess
 * keyed by request type; 1010 and 2000 store the session key and guid and fetch the puzzle images,
 * and 1011 shows them in DragImageView and listens for drags. Each drag goes to checkSlideCaptcha,
 * and a 1012 success returns the guid, phone and session key with result code 30000. onRespFail
 * closes with 40000 when the images fail, or loads a new puzzle after a failed check.
 */
package com.quararex.mhh.business.acc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.StringUtil;
import com.quararex.mhh.R;
import com.quararex.mhh.base.BaseDataAcivity;
import com.quararex.mhh.model.ImgCodeBean;
import com.quararex.mhh.util.RespParseUtil;
import com.quararex.mhh.view.DragImageView;

public class DragImgActDialog extends BaseDataAcivity {
    private ImageView img_refresh;
    private DragImageView dragView;
    private TextView tv_delete;
    /**
     * The Handler is created with the activity, on its thread, so the delayed close after a
     * successful check runs on that same thread.
     */
    private Handler handler = new Handler();
    /**
     * sessinKey and checkCodeGuid are filled by a 1010 or 2000 response and later sent with the
     * check and in the returned result.
     */
    private String sessinKey;
    private String checkCodeGuid;
    /**
     * phoneStr is never set when bizType is "6", so in that case it is null in the log and in the
     * result.
     */
    private String phoneStr;
    private String bizType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_img_dialog);
        intiView();
        initData();
    }

    private void intiView() {
        tv_delete = findViewById(R.id.tv_delete);
        dragView = findViewById(R.id.dragView);
        img_refresh = findViewById(R.id.img_refresh);
        tv_delete.setOnClickListener(v -> {
            goFinishAct();
        });
        img_refresh.setOnClickListener(v -> {
            loadCaptcha();
        });
    }


    private void initData() {
        bizType = getIntent().getStringExtra("key_bizType");
        // The key_bizType extra is required; if it is missing, bizType is null and equals throws.
        if (bizType.equals("6")) {
            loadOtherCaptcha();
        } else {
            // For example, a country code of "44" and a phone of "7000" give "44-7000".
            phoneStr = getIntent().getStringExtra("key_countrycode") + "-" + getIntent().getStringExtra("key_phone");
            loadCaptcha();
        }
        L.d("van", phoneStr + "----" + bizType);
    }

    private void loadCaptcha() {
        // The refresh button takes the same branch as initData, so a refresh always asks for the
        // same kind of captcha again.
        if (bizType.equals("6")) {
            loadOtherCaptcha();
        } else {
            getLoginSlideCaptcha(bizType);
        }
    }

    private void loadOtherCaptcha() {
        getOtherSlideCaptcha();
    }

    @Override
    public void onRespSuccess(String result, int type) {
        // A 1010 response reads checkCodeUrl and a 2000 response reads checkUrl; if the URL is
        // empty, nothing is stored or requested.
        if (type == 1010) {//验证码(普通)
            ImgCodeBean imgCodeBean = RespParseUtil.getImgCodeBean(result);
            if (imgCodeBean != null) {
                if (StringUtil.isNotEmpty(imgCodeBean.data.checkCodeUrl)) {
                    sessinKey = imgCodeBean.data.sessionKey;
                    checkCodeGuid = imgCodeBean.data.checkCodeGuid;
                    getSlideCaptcha(imgCodeBean.data.checkCodeUrl);
                }
            }
        } else if (type == 1011) {//验证码（滑动校验返回）
            ImgCodeBean imgCodeBean = RespParseUtil.getImgCodeBean(result);
            if (imgCodeBean != null) {
                Bitmap bitmap1 = getBitMap(imgCodeBean.data.shadeImage);
                Bitmap bitmap2 = getBitMap(imgCodeBean.data.cutoutImage);
                // The shaded background, the cut-out piece and the response's y value are passed
                // together to the drag view.
                dragView.setBitmap(bitmap1, bitmap2, imgCodeBean.data.y);
                dragView.setSBUnMove(true);
                initDragEvent();
            }
        } else if (type == 1012) {//验证码（滑动验证成功返回）
            dragView.dragSuccess();
            // The result is returned 500 ms after dragSuccess is called.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("key_checkCodeGuid", checkCodeGuid);
                    intent.putExtra("key_phone", phoneStr);
                    intent.putExtra("key_sessionKey", sessinKey);
                    // Success uses result code 30000 with three extras, while an image-load
                    // failure in onRespFail returns 40000 with no data.
                    setResult(30000, intent);
                    goFinishAct();
                }
            }, 500);

        } else if (type == 2000) {//验证码（独有）
            ImgCodeBean imgCodeBean = RespParseUtil.getImgCodeBean(result);
            if (imgCodeBean != null) {
                if (StringUtil.isNotEmpty(imgCodeBean.data.checkUrl)) {
                    sessinKey = imgCodeBean.data.sessionKey;
                    checkCodeGuid = imgCodeBean.data.checkCodeGuid;
                    getSlideCaptcha(imgCodeBean.data.checkUrl);
                }
            }
        }
    }

    private void initDragEvent() {
        dragView.setDragListener(new DragImageView.DragListener() {
            @Override
            public void onDrag(int position, float p) {
                // The float offset is cut toward zero, so 123.9 becomes 123, and both numbers are
                // sent as decimal strings.
                int p2 = (int) p;
                Log.d("van", "pos--" + position + "---" + p2 + "---" + sessinKey);
                checkSlideCaptcha(sessinKey, bizType, phoneStr, p2 + "", position + "");
            }
        });
    }

    @Override
    public void onRespFail(int type) {
        super.onRespFail(type);
        // If the images fail to load, the activity closes with 40000; if the check fails, dragFail
        // runs and a fresh puzzle is requested so the user can try again.
        if (type == 1011) {
            dragView.setSBUnMove(false);
            setResult(40000);
            goFinishAct();
        } else if (type == 1012) {
            dragView.dragFail();
            loadCaptcha();
        }
    }
}
