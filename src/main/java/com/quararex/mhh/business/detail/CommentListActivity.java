/*
 * Shows the comment thread for one goods listing and lets the user post comments, reply to them,
 * copy them, delete them and blacklist the commenter. init first fetches the item's detail,
 * choosing the endpoint by goodType, to learn the seller's uid and game id and, for most types,
 * the sid. Only then does refresh load every comment in one request and flag the ones the seller
 * wrote. The list's tap and long-press handlers store the chosen comment in the shared fields cc,
 * isReply and mPosition, and reply, delete and sendComment read those fields later. Request tags
 * are collected so that onDestroy can cancel them, and a text watcher grows or shrinks the input
 * box one measured line height at a time.
 */
package com.quararex.mhh.business.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.mcommon.util.KeyboardUtil;
import com.quararex.mcommon.util.L;
import com.quararex.mcommon.util.SharedPreferencesUtil;
import com.quararex.mcommon.xwidget.McDialogTwoBtn;
import com.quararex.mcommon.xwidget.SimpleArrayAdapter;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelStateChangeListener;
import com.quararex.mcommon.xwidget.emotionpanel.EmotionPanelView;
import com.quararex.mcommon.xwidget.emotionpanel.container.EmotionInfo;
import com.quararex.mcommon.xwidget.spannable.SpannableEditText;
import com.quararex.mcommon.xwidget.titlebar.McTitleBarExt;
import com.quararex.mhh.R;
import com.quararex.mhh.Session;
import com.quararex.mhh.base.App;
import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.DefaultSampleCallback;
import com.quararex.mhh.business.common.SampleCallback;
import com.quararex.mhh.common.network.MhhHttp;
import com.quararex.mhh.common.network.MhhReqCallback;
import com.quararex.mhh.common.network.ServiceException;
import com.quararex.mhh.common.util.UnifyDialog;
import com.quararex.mhh.model.Accounts;
import com.quararex.mhh.model.BlackResponse;
import com.quararex.mhh.model.CommentResponse;
import com.quararex.mhh.model.CommentResponse.Comment;
import com.quararex.mhh.model.DaiLian;
import com.quararex.mhh.model.JinBi;
import com.quararex.mhh.model.JishouAccounts;
import com.quararex.mhh.model.ZhuangBei;
import com.quararex.mhh.service.ServiceApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity {
    @ViewById
    McTitleBarExt titlebar;
    @ViewById
    ListView listComment;
    @ViewById
    Button sendComment;
    @ViewById
    SpannableEditText comment;
    @ViewById
    EmotionPanelView emotionPanelView;

    @ViewById
    LinearLayout commentBar, root;

    @ViewById
    TextView tips;

    /**
     * Line count of the input box just before each edit; afterTextChanged compares the new count
     * with it.
     */
    private int curLines;

    /**
     * Identifies the goods item; it is sent with the detail, comment-list, add and delete
     * requests.
     */
    @Extra
    String bookId;

    /**
     * Picks the detail endpoint in init, switches list and delete to the DaiLian endpoints when it
     * is 7 or 8, and is copied onto every loaded comment.
     */
    @Extra
    int goodType;
    /**
     * gameId and uid come from the detail response; uid is compared with each comment's b_uid to
     * mark seller comments.
     */
    private int gameId;
    private String uid;
    /**
     * Replaced by the response's sdid for every goodType except 1 and 5; on long-press it is
     * compared with the user's mid to decide whether Delete is offered.
     */
    @Extra
    String sid;

    private SimpleArrayAdapter<Comment, CommentItemView> adapter;

    /**
     * Tags of requests started here, cancelled together in onDestroy.
     */
    private List<String> requestTags = new ArrayList<String>();

    @ViewById
    View closeview;
    @ViewById
    View commentTips;
    private KeyboardUtil keyboradUtil;
    @ViewById
    ImageButton emotionBtn;

    /**
     * The comment last tapped or long-pressed, used as the reply and delete target; being static,
     * it is shared by every instance of this activity. It is cleared after a send succeeds or when
     * the user taps one of their own comments.
     */
    private static Comment cc;

    /**
     * Set only when another user's comment is tapped; sendComment sends a reply id only while this
     * is true and cc is non-null.
     */
    private boolean isReply = false;
    /**
     * List position that location() scrolls to once the keyboard is showing.
     */
    private int mPosition;


    static SampleCallback sampleCallback;
    private int singleLineHeight;//编辑框的单行高度
    /**
     * The box grows only while the new line count is below this. Going from 5 to 6 lines therefore
     * adds no height, so growth stops at about five line heights.
     */
    private static final int MAX_LINE = 6;

    /**
     * The sid argument fills the bookId position of the five-argument go, and the sid extra is set
     * to null.
     */
    public static void go(Activity from, String sid, int goodType) {
        go(from, null, sid, goodType, new DefaultSampleCallback());
    }

    /**
     * Stores the callback in the static field before the generated intent builder starts the
     * activity.
     */
    public static void go(Context from, String sid, String bookId, int goodType, SampleCallback callback) {
        sampleCallback = callback;
        CommentListActivity_.intent(from).sid(sid).bookId(bookId).goodType(goodType).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @AfterViews
    public void init() {/**根据模块加载具体数据*/
		// Every branch stores gameId and uid in onSuccess and only then calls refresh, so seller
		// flags are computed with a known uid. Types 2, 7, 8, 10 and the default also overwrite
		// sid. Type 10 and unlisted types share the general detail endpoint.
		switch (goodType) {
		case 1:
			ServiceApi.getGoodDetailZhuangBei(bookId, null, null, new MhhReqCallback<ZhuangBei>(this) {

                @Override
                protected void onSuccess(ZhuangBei result) {
                    gameId = result.game_id;
                    uid = result.b_uid;
                    refresh();
                }
            });
			break;
		case 2:
			ServiceApi.getGoodDetailJishou(bookId, null, null, new MhhReqCallback<JishouAccounts>(this) {
                @Override
                protected void onSuccess(JishouAccounts result) {
                    gameId = result.game_id;
                    uid = result.b_uid;
                    sid = result.sdid;
                    refresh();
                }
            });
			break;
		case 5:
			ServiceApi.getGoodDetailJinBi(bookId, null, null, new MhhReqCallback<JinBi>(this) {

                @Override
                protected void onSuccess(JinBi result) {
                    gameId = result.game_id;
                    uid = result.b_uid;
                    refresh();
                }
            });
			break;
		case 7:
			ServiceApi.getGoodDetailDaiLian(bookId, null, null, new MhhReqCallback<DaiLian>() {
                @Override
                protected void onSuccess(DaiLian result) {
                    gameId = result.game_id;
                    uid = result.b_uid;
                    sid = result.sdid;
                    refresh();
                }
            });
			break;
		case 8:
			ServiceApi.getGoodDetailDaiLianService(bookId, null, null, new MhhReqCallback<DaiLian>() {
                @Override
                protected void onSuccess(DaiLian result) {
                    gameId = result.game_id;
                    uid = result.b_uid;
                    sid = result.sdid;
                    refresh();
                }
            });
			break;
		case 10:
			ServiceApi.getGoodDetail(bookId, null, null, new MhhReqCallback<Accounts>(this) {

                @Override
                protected void onSuccess(Accounts result) {
                    gameId = result.game_id;
                    uid = result.b_uid;
                    sid = result.sdid;
                    refresh();
                }
            });
			break;
		default:
            ServiceApi.getGoodDetail(bookId, null, null, new MhhReqCallback<Accounts>(this) {

                @Override
                protected void onSuccess(Accounts result) {
                    gameId = result.game_id;
                    uid = result.b_uid;
                    sid = result.sdid;
                    refresh();
                }
            });
			break;
		}
        // Registers the pre-draw hook that records singleLineHeight before any typing can resize
        // the box.
        getEditTextSingleHeight();

		// The tip shows when more than 86,400,000 ms (24 hours) have passed since CloseTitle saved
		// close_time. The default of 1000 when no time is saved makes it show on a first visit.
		long now = Calendar.getInstance().getTimeInMillis();
		long close = SharedPreferencesUtil.getSharedPreferencesValue(
				CommentListActivity.this, "close_time", 1000l);
		if (now - close > 1000 * 60 * 60 * 24) {
			commentTips.setVisibility(View.VISIBLE);
		} else {
			commentTips.setVisibility(View.GONE);
		}

		// Used by dispatchTouchEvent to hide the keyboard and by reply and location to show and
		// test it.
		keyboradUtil = new KeyboardUtil(this);
        comment.addTextChangedListener(new TextChangeListener());

		// A touch on the input closes the emotion panel; returning false still lets the EditText
		// take focus and place the cursor.
		comment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				emotionPanelRefresh(false);
				return false;
			}
		});

        // The menu depends on two checks. If sid differs from the user's mid and the commenter's
        // nickname differs from the user's, only Copy and Blacklist are offered. Otherwise Delete
        // is added. msg.what is the index of the chosen option, so Blacklist is 1 in the first
        // menu and 2 in the second.
        listComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                emotionPanelRefresh(false);
                cc = adapter.getItem(position);
                // Turns null into an empty string so the equals call below cannot throw.
                if (sid == null) {
                    sid = "";
                }
                if (!sid.equals(Session.UserInfo.mid)
                        && !cc.nickname.equals(Session.UserInfo.nickname)) {

                    UnifyDialog.newInstance(false,
                            new String[]{"复制", "加入黑名单"}, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    mPosition = position;
                                    switch (msg.what) {
                                        case 0:
                                            ClipboardManager cm = (ClipboardManager) CommentListActivity.this
                                                    .getSystemService(CLIPBOARD_SERVICE);
                                            // Copies the selected comment's text to the clipboard.
                                            cm.setText(cc.comment);
                                            App.showToast("复制成功");
                                            break;
                                        case 1:
                                            addtoBlackList(cc.b_uid);
                                            break;
                                    }
                                }
                            }).fixedShow(CommentListActivity.this);

                } else {
                    UnifyDialog.newInstance(false,
                            new String[]{"复制", "删除", "加入黑名单"}, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    mPosition = position;
                                    switch (msg.what) {
                                        case 0:
                                            ClipboardManager cm = (ClipboardManager) CommentListActivity.this
                                                    .getSystemService(CLIPBOARD_SERVICE);
                                            cm.setText(cc.comment);
                                            App.showToast("复制成功");
                                            break;
                                        case 1:
                                            // Deletion runs only if the dialog is confirmed.
                                            // isReply is cleared so a later send is not marked as
                                            // a reply.
                                            confirmDelete();
                                            isReply = false;
                                            break;
                                        case 2:
                                            addtoBlackList(cc.b_uid);
                                            break;
                                    }
                                }
                            }).fixedShow(CommentListActivity.this);
                }
                // Returning true consumes the long-press, so the item-click handler does not also
                // run.
                return true;
            }
        });

        // Tapping another user's comment enters reply mode. Tapping your own clears cc, the hint
        // and the typed text, so the next send is a top-level comment.
        listComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                emotionPanelRefresh(false);
                cc = adapter.getItem(position);
                if (!cc.nickname.equals(Session.UserInfo.nickname)) {
                    mPosition = position;
                    isReply = true;
                    reply();
                } else {
                    cc = null;
                    comment.setHint("");
                    comment.setText("");
                }
            }
        });

        titlebar.setOnLeftBtnClickListener(new McTitleBarExt.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                goBack();
            }
        });

		// Colours the first three characters of the tip red; setSpan throws if the tip text is
		// shorter than three characters.
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				tips.getText());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		ssb.setSpan(span, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		tips.setText(ssb);

        // Rows are created through the generated CommentItemView_.build.
        adapter = new SimpleArrayAdapter<Comment, CommentItemView>(this) {

            @Override
            protected CommentItemView build(Context context) {
                return CommentItemView_.build(context);
            }
        };
        listComment.setAdapter(adapter);

		// 表情写入控制
        emotionPanelView.setEmotionPanelStateChangeListener(new EmotionPanelStateChangeListener() {
            @Override
            public void onEmotionItemSelected(EmotionInfo emotionInfo) {
                // Type-3 items replace the whole input and are sent at once; other items are
                // appended to the current text.
                if (emotionInfo.getType() == 3) {
                    comment.setText(emotionInfo.getName());
                    sendComment();
                } else {
                    comment.appendText(emotionInfo.getName());
                }
            }

            @Override
            public void onPageChange(int oldPageIndex, int newPageIndex) {

            }
        });
    }

    /**
     * Hides the tip and saves the current time, which keeps it hidden for the next 24 hours.
     */
    @Click(R.id.closeview)
    void CloseTitle() {
        commentTips.setVisibility(View.GONE);
        SharedPreferencesUtil.setSharedPreferences(CommentListActivity.this, "close_time", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Shows the panel when it is GONE and hides it in any other state.
     */
    @Click(R.id.emotionBtn)
    void emotionPanelRefresh() {
        emotionPanelRefresh(emotionPanelView.getVisibility() == View.GONE);
    }

    /**
     * The first back press closes an open emotion panel; a back press with the panel closed
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (emotionPanelView.getVisibility() == View.VISIBLE) {
            emotionPanelRefresh(false);
        } else {
            goBack();
        }
    }

    long downTime;

    /**
     * Any press released within 500 ms of its ACTION_DOWN hides the keyboard: a 300 ms tap hides
     * it, a 600 ms press does not. The event is passed to super in every case, so views still
     * receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (System.currentTimeMillis() - downTime < 500) {
                L.d("van--", "------ keyboradUtil.hideAlways--------");
                keyboradUtil.hideAlways(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Changes only the panel's visibility and leaves the keyboard alone.
     */
    void emotionPanelRefresh(boolean isShow) {
        emotionPanelView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private boolean hasSendComment = false;

    @Click
    void sendComment() {
        // Blocks double sending while a request is in flight. The flag is cleared when the
        // request succeeds or fails, so a failed comment can be sent again.
        if (hasSendComment) {
            return;
        }
        // Empty input sends nothing.
        String contentDes = comment.getText().toString();
        if (TextUtils.isEmpty(contentDes)) {
            return;
        }
        // "0" is sent when the comment is not a reply; otherwise the tapped comment's id is the
        // reply target.
        String replyTo = cc != null && isReply ? cc.comment_id : "0";
        hasSendComment = true;
        requestTags.add(ServiceApi.addGoodsComment(this, bookId, contentDes, replyTo, new MhhReqCallback<Void>(this, false) {

            @Override
            protected void onSuccess(Void result) {
                // On success the input and reply target are cleared, the moderation notice is
                // shown and the list is reloaded.
                hasSendComment = false;
                comment.setHint("");
                comment.setText("");
                Log.e("request", "2");
                showMessage("留言已提交，审核通过后将正常显示，请耐心等待。");
                cc = null;
                refresh();
            }

            @Override
            public void onFailure(ServiceException e) {
                hasSendComment = false;
                super.onFailure(e);
            }
        }));
    }

    private void goBack() {
        finish();
    }

    private void confirmDelete() {

        McDialogTwoBtn.newInstance("确认删除这条评论吗？", new McDialogTwoBtn.ResultListener() {
            @Override
            public void yes() {
                delete();
            }
        }).fixedShow(CommentListActivity.this);
    }

    /**
     * Uses cc at the moment of confirmation, so cc must still be non-null. Types 7 and 8 delete
     * through the DaiLian endpoint, and a successful delete reloads the list.
     */
    private void delete() {
        if (goodType == 7 || goodType == 8) {
            requestTags.add(ServiceApi.deleteGoodsCommentDaiLian(this, bookId, cc.comment_id, new MhhReqCallback<Void>(this, false) {
                @Override
                protected void onSuccess(Void result) {
                    refresh();
                }
            }));
        } else {
            requestTags.add(ServiceApi.deleteGoodsComment(this, bookId, cc.comment_id, new MhhReqCallback<Void>(this, false) {
                @Override
                protected void onSuccess(Void result) {
                    refresh();
                }
            }));
        }
    }

    /**
     * Checks every 20 ms and reschedules itself while isShow() is false. Once the keyboard is up,
     * it scrolls to mPosition so the comment being answered stays in view.
     */
    private void location() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (keyboradUtil.isShow()) {
                    listComment.setSelection(mPosition);
                } else {
                    location();
                }
            }
        }, 20);
    }

    /**
     * Opens the keyboard, sets the hint to the target's nickname and then waits for the keyboard
     * to scroll the list.
     */
    private void reply() {
        keyboradUtil.showKeyboard(comment);
        comment.setHint("回复【" + cc.nickname + "】：");
        location();
    }

    /**
     * 刷新评论列表数据
     */
    private void refresh() {
        // The list is emptied first, so an empty or failed response leaves it empty.
        if (adapter != null) {
            adapter.clear();
        }
        if (goodType == 7 || goodType == 8) {
            // A single page of size Integer.MAX_VALUE fetches every comment in one response.
            requestTags.add(ServiceApi.getDaiLianCommentList(bookId, 1, Integer.MAX_VALUE, true, new MhhReqCallback<CommentResponse>(this, false) {

                @Override
                protected void onSuccess(CommentResponse result) {
                    if (result.list == null || result.list.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < result.list.size(); i++) {
                        // Only comments whose b_uid equals the seller uid get isSeller and gameId;
                        // goodType is set on all of them.
                        if (result.list.get(i).b_uid.equals(uid)) {
                            result.list.get(i).isSeller = true;
                            result.list.get(i).gameId = gameId;
                        }
                        result.list.get(i).goodType = goodType;

                        adapter.add(result.list.get(i));
                    }
                }
            }));
        } else {
            requestTags.add(ServiceApi.getGoodCommentList(bookId, goodType, 1, Integer.MAX_VALUE, true, new MhhReqCallback<CommentResponse>(this, false) {

                @Override
                protected void onSuccess(CommentResponse result) {
                    if (result.list == null || result.list.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < result.list.size(); i++) {
                        // Same seller marking as the DaiLian branch above, for comments from the
                        // general endpoint.
                        if (result.list.get(i).b_uid.equals(uid)) {
                            result.list.get(i).isSeller = true;
                            result.list.get(i).gameId = gameId;
                        }
                        result.list.get(i).goodType = goodType;

                        adapter.add(result.list.get(i));
                    }
                }
            }));
        }
    }

    /**
     * 计算指定的文字占有的实际像素宽度。
     *
     * @return 实际像素
     */
    private int getWordsWidth(String words) {
        if (TextUtils.isEmpty(words)) {
            return 0;
        }
        // Uses a fresh default Paint, so the width reflects the default text size and not the
        // input box's text size.
        Paint textPaint = new Paint();
        Rect bounds = new Rect();
        // The end index is exclusive, so the last character is left out: for "abc" only "ab" is
        // measured.
        textPaint.getTextBounds(words, 0, words.length() - 1, bounds);
        return bounds.width();
    }

    /**
     * 设置新的输入评论编辑框的高度
     *
     * @param op 操作类型：单行，多行等
     */
    private void setNewEditTextHeight(EditTextOp op) {
        // SINGLE resets the height to one line. ADD and MINUS add or remove one line from the
        // current natural height: with 48 px lines and a current 96 px, ADD gives 144 and MINUS
        // gives 48. Until the first pre-draw singleLineHeight is 0.
        int newHeight = singleLineHeight;
        if (op.ordinal() == EditTextOp.ADD.ordinal()) {
            int curHeight = getCurEditTextHeight();
            newHeight = singleLineHeight + curHeight;
        } else if (op.ordinal() == EditTextOp.MINUS.ordinal()) {
            newHeight = getCurEditTextHeight() - singleLineHeight;
        }

        //调整高度
        ViewGroup.LayoutParams lp = comment.getLayoutParams();
        lp.height = newHeight;
        comment.setLayoutParams(lp);
    }

    /**
     * Keeps the first positive measured height. The listener stays registered and returns true, so
     * drawing always goes ahead.
     */
    private void getEditTextSingleHeight() {
        //等待编辑框完成加载
        comment.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (singleLineHeight <= 0) {
                    singleLineHeight = comment.getMeasuredHeight();
                }
                return true;
            }
        });
    }

    /**
     * Measures with UNSPECIFIED width and height, so the result is the content's natural height
     * and not its laid-out height.
     */
    private int getCurEditTextHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        comment.measure(w, h);
        return comment.getMeasuredHeight();
    }

    @Override
    protected void onDestroy() {

        // Cancels the tracked requests before the activity is torn down.
        MhhHttp.cancel(requestTags);
        super.onDestroy();
    }

    private void addtoBlackList(final String uid_to) {
        // After a successful add the block list is fetched again and stored in
        // Session.BlackUserInfo.
        ServiceApi.managerUserBlackList(this, uid_to, null, 1, new MhhReqCallback<Object>(this) {
            @Override
            protected void onSuccess(Object result) {
                App.showToast("加入黑名单成功");

                // 刷新黑名单数据
                addRequestTag(ServiceApi.queryUserBlackList(CommentListActivity.this, new MhhReqCallback<BlackResponse>() {
                    @Override
                    protected void onSuccess(BlackResponse result) {
                        Session.BlackUserInfo = result;
                    }
                }));
            }
        });
    }

    /**
     * Resizes the input as lines are added or removed, using the line count saved before each
     * edit.
     */
    public class TextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            curLines = comment.getLineCount();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, 2 to 3 lines grows the box and 3 to 2 shrinks it. Dropping to 1 line
            // resets it to a single line height. A paste that jumps from 1 to 4 lines grows it by
            // only one line height.
            int lines = comment.getLineCount();
            if (lines > curLines && lines < MAX_LINE) {
                setNewEditTextHeight(EditTextOp.ADD);
            }
            if (lines < curLines && lines > 1) {
                setNewEditTextHeight(EditTextOp.MINUS);
            }
            if (lines == 1) {
                setNewEditTextHeight(EditTextOp.SINGLE);
            }
        }
    }

    /**
     * Resize actions taken by setNewEditTextHeight, which compares them by ordinal.
     */
    public enum EditTextOp {
        ADD,
        MINUS,
        SINGLE
    }
}
