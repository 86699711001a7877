/*
 * Draws a vertical column of index letters and reports which one the finger is over. The letters
 * come from a static array set through initList, so every instance shares one list. onDraw splits
 * the view height into equal rows, and dispatchTouchEvent maps the touch y onto the same rows,
 * highlights that row and tells the registered listener.
 */
package com.nornetia.gameplus.customized;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornetia.gameplus.util.ResourceUtil;

public class AlphabetView extends View {
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Shared by all instances and empty until initList is called; it must be non-empty before the
	 * view draws, because the row height is divided by its length.
	 */
	public static String[] alphabetList = new String[0];
	private int currentIndex = -1;
	private Paint paint;
	// 正常颜色
	private int defaultColor;
	// 选中颜色
	private int selectColor;

	public AlphabetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		defaultColor = Color.parseColor("#6a737d");
		selectColor = Color.parseColor("#3399ff");
	}

	public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		defaultColor = Color.parseColor("#6a737d");
		selectColor = Color.parseColor("#3399ff");
	}

	public AlphabetView(Context context) {
		super(context);
		paint = new Paint();
		defaultColor = Color.parseColor("#6a737d");
		selectColor = Color.parseColor("#3399ff");
	}

	public static void initList(String[] keys) {
		alphabetList = keys;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		// Integer division: a 260 px view with 26 letters gives rows of 10 px, and letter i has
		// its baseline at 10 * (i + 1), so the first letter sits at 10 and the last at the bottom
		// edge, 260.
		int singleHeight = height / alphabetList.length;// 获取每一个字母的高度

		for (int i = 0; i < alphabetList.length; i++) {
			paint.setColor(defaultColor);
			paint.setAntiAlias(true);// 设置画笔为抗锯齿
			paint.setTextSize(12);

			if (i == currentIndex) { // 选中的状态
				paint.setColor(selectColor);
				paint.setFakeBoldText(true);
			} // x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(alphabetList[i])
					/ 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(alphabetList[i], xPos, yPos, paint);// 绘制文字
			// Reset clears colour, bold and size, which is why each pass sets them again.
			paint.reset();// 重置画笔
		}

	}

	protected void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	protected void setSelectColor(int selectColor) {
		this.selectColor = selectColor;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY(); // 点击y坐标
		final int oldIndex = currentIndex;// 旧点击
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Same row mapping as onDraw: y = 55 in a 260 px view with 26 letters gives 55 / 260 * 26
		// = 5.5, cast down to index 5. Touches above or below the view give an out-of-range index,
		// which the checks below ignore.
		final int newIndex = (int) (y / getHeight() * alphabetList.length); // 按照字母在整个字母表中的索引位置算
		// 处理点击和移动
		switch (action) {
		case MotionEvent.ACTION_UP: // 撤销点击
			currentIndex = -1;
			setBackgroundDrawable(null);
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:

			// The listener fires only when the finger enters a new row, and nothing changes while
			// no listener is set; the pressed background is added on down and cleared on up.
			if (oldIndex != newIndex && listener != null && newIndex >= 0
					&& newIndex < alphabetList.length) { // 传给接口getposition, 在中间提示
				listener.onTouchingLetterChanged(alphabetList[newIndex]);
				currentIndex = newIndex;
				setBackgroundResource(ResourceUtil.getDrawableId(getContext(),
						"alphabet_list_bg"));
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (oldIndex != newIndex && listener != null && newIndex >= 0
					&& newIndex < alphabetList.length) {
				listener.onTouchingLetterChanged(alphabetList[newIndex]);
				currentIndex = newIndex;
				invalidate();
			}
			break;
		default:
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}
