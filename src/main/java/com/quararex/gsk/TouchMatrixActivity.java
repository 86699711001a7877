/*
 * Shows a full-screen touch matrix and relays its events to one listener held in a static field.
 * That listener must be set through setTouchMatrixEventListener before the activity starts,
 * because onCreate hands it to the matrix and fires onTouchMatrixWillShown. Other code reaches the
 * live screen through getInstance and fills the title, tip, message and footer with HTML text.
 * Image tags in that text become drawables, and links are rewired to close the screen and report
 * their URL. Closing by any other route reports onTouchFinished with code 1 and an empty string.
 */
package com.quararex.gsk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.gsk.ui.TouchMatrix;
import com.quararex.gsk.utils.ResourceHelper;

import java.util.ArrayList;

/**
 * 触摸矩阵Activity
 */

public class TouchMatrixActivity extends Activity {
	
	/**
	 * Set in onCreate and never cleared here, so after the screen finishes this still returns the
	 * last created instance.
	 */
	static TouchMatrixActivity	instance	= null;
	/**
	 * Static so it can be set before the activity exists; it is read again at link click and
	 * finish time, so replacing it later changes those callbacks too.
	 */
	static TouchMatrix.TouchMatrixEventListener touchMatrixEventListener = null;
	
	TouchMatrix	touchMatrix;
	Button		btnBack;
	TextView	txtTitle;
	TextView	txtTip;
	TextView    txtMessage;
	TextView    txtFooter;
	/**
	 * Set by a link click so that finish() does not also report a cancel after the link callback
	 * has run.
	 */
	boolean skipUserCancelCallback = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceHelper.getId(this, "R.layout.youyun_activity_touch_matrix"));
		instance = this;
		
		touchMatrix = (TouchMatrix) findViewById(ResourceHelper.getId(this, "R.id.touch_matrix"));
		touchMatrix.setTouchMatrixEventListener(touchMatrixEventListener);
		
		btnBack = (Button) findViewById(ResourceHelper.getId(this, "R.id.btn_back"));
		
		txtTitle = (TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_title"));
		// LinkMovementMethod lets URL spans receive clicks; without it the spans rewritten by
		// observeUrlClick would never get onClick.
		txtTitle.setMovementMethod(LinkMovementMethod.getInstance());	
		txtTip = (TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_tip"));
		txtTip.setMovementMethod(LinkMovementMethod.getInstance());
		txtMessage = (TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_message"));
		txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
		txtFooter = (TextView) findViewById(ResourceHelper.getId(this, "R.id.txt_footer"));
		txtFooter.setMovementMethod(LinkMovementMethod.getInstance());
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		if (touchMatrixEventListener != null) {
			touchMatrixEventListener.onTouchMatrixWillShown();
		}
	}
	
	public static TouchMatrixActivity getInstance() {
		return instance;
	}
	
	public void showBackButton(boolean show) {
		btnBack.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	public void showError(String caption, String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	public void setTitle(String text) {
		// Icons are sized to the view's current height; before layout that height is 0, so
		// getIconForHtmlText falls back to the drawable's intrinsic size.
		txtTitle.setText(Html.fromHtml(text, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, txtTitle.getHeight());
			}
		}, null));
		// Must run after setText, since it rewrites the spans of the text just set.
		observeUrlClick(txtTitle);
	}
	
	public void setTip(String text) {
		txtTip.setText(Html.fromHtml(text, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, txtTip.getHeight());
			}
		}, null));
		observeUrlClick(txtTip);
	}
	
	public void setMessage(String text) {
		txtMessage.setText(Html.fromHtml(text, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, txtMessage.getHeight());
			}
		}, null));
		observeUrlClick(txtMessage);
	}
	

	public void setFooter(String text) {
		txtFooter.setText(Html.fromHtml(text, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String name) {
				return getIconForHtmlText(name, txtFooter.getHeight());
			}
		}, null));
		observeUrlClick(txtFooter);
	}
	
	public void showPasswordErrorMark() {
		touchMatrix.showPasswordErrorMark();
	}
	
	public static void setTouchMatrixEventListener(TouchMatrix.TouchMatrixEventListener listener) {
		TouchMatrixActivity.touchMatrixEventListener = listener;
	}
	
	void replaceURLSpan() {
	}
	
	/**
	 * Looks up a drawable resource by name in the app's own package and returns null when no
	 * resource matches (id 0); a positive size gives square bounds, e.g. 48 gives 48x48.
	 */
	Drawable getIconForHtmlText(String name, int iconSize) {
		int id = getResources().getIdentifier(name, "drawable", getPackageName());
		if (id != 0) {
			Drawable d = getResources().getDrawable(id);
			if (d != null) {
				if (iconSize > 0) {
					d.setBounds(0, 0, iconSize, iconSize);
				} else {
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				}
				return d;
			}
		}
		return null;
	}
	
	void observeUrlClick(TextView view) {
		class SpanInfo {
			public int	Start;
			public int	End;
			public int	Flags;
			public Object	Span;
		}
		
		// Every span's range and flags are recorded first, because a span's start and end can no
		// longer be read once it is removed.
		ArrayList<SpanInfo> spanList = new ArrayList<SpanInfo>();
		CharSequence text = view.getText();
		if (text instanceof Spannable) {
			Spannable s = (Spannable) text;
			int len = text.length();
			Object[] spans = s.getSpans(0, len, Object.class);
			
			for (Object o : spans) {
				SpanInfo spInfo = new SpanInfo();
				spInfo.Start = s.getSpanStart(o);
				spInfo.End = s.getSpanEnd(o);
				spInfo.Flags = s.getSpanFlags(o);
				
				// replace URLSpan with our span.
				if (o instanceof URLSpan) {
					// The copy keeps the URL, but its click sets the skip flag before finish() so
					// no cancel is reported, then passes the URL to the listener.
					spInfo.Span = new URLSpan(((URLSpan) o).getURL()) {
						@Override
						public void onClick(View view) {
							// With no listener registered, a link click does nothing at all.
							if (touchMatrixEventListener != null) {
								skipUserCancelCallback = true;
								finish();
								touchMatrixEventListener.onLinkClick(this.getURL());
							}
						}
					};
				} else {
					spInfo.Span = o;
				}
				
				spanList.add(spInfo);
			}
			
			// remove span (and replace the URLSpan).
			for (Object o : spans) {
				s.removeSpan(o);
			}
			
			// re-set span
			for (SpanInfo spInfo : spanList) {
				// Spans are reapplied in the order getSpans returned them, with their original
				// ranges and flags, so non-link styling is unchanged.
				s.setSpan(spInfo.Span, spInfo.Start, spInfo.End, spInfo.Flags);
			}
		}
		
		// notify TextView to change its content.
		view.invalidate();
	}

    @Override  
    public void finish() {
        super.finish();
        // Reports a cancel for the back button, the hardware back key or any other finish, unless
        // a link click set the skip flag.
        if (touchMatrixEventListener != null && !skipUserCancelCallback) {
            touchMatrixEventListener.onTouchFinished(1, "");
        }
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the on-screen back button is hidden, the hardware back key is consumed, so the
            // user cannot leave the screen that way.
            if (btnBack.getVisibility() != View.VISIBLE) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
