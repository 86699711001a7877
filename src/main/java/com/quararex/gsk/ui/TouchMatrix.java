/*
 * A 3x3 pattern-entry view: it splits its own size into nine equal cells whenever layout happens,
 * and selects each cell a finger crosses while moving. It draws lines between the selected cells,
 * then a bitmap for every cell. When the finger lifts or the gesture is cancelled, the ids of the
 * touched cells are joined in order and passed to the listener. That sequence is then kept in
 * oldPointList, so showPasswordErrorMark can redraw it with error bitmaps until the next
 * touch-down. Cells are selected only on ACTION_MOVE events, not on the down event.
 */
package com.quararex.gsk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quararex.gsk.utils.ResourceHelper;

import java.util.ArrayList;

public class TouchMatrix extends View {

	// 行,列
	final int MATRIX_ROW = 3;
	final int MATRIX_COLUMN = 3;
	
	/**
	 * When true, onDraw shows oldPointList with error bitmaps instead of the live sequence; the
	 * next ACTION_DOWN clears it.
	 */
	boolean showPasswordErrorMark = false;
	
	/**
	 * oldPointList holds the last finished sequence; pointList holds the sequence in progress, in
	 * touch order, with no cell twice, because only unselected cells are added.
	 */
	ArrayList<TouchPoint> oldPointList = new ArrayList<TouchPoint>();
	ArrayList<TouchPoint> pointList = new ArrayList<TouchPoint>();

	Bitmap imageTouchPoint;
	Bitmap imageTouchPointSelected;
	Bitmap imageTouchPointErrorMark;

	TouchPoint[] touchPoints;

	TouchMatrixEventListener touchMatrixEventListener;
	
	Paint paintLine;

	public interface TouchMatrixEventListener {
		int ACTION_TOUCH_FINISH = 0;
		int ACTION_USER_CANCEL = 1;

		void onTouchMatrixWillShown();

		void onTouchFinished(int action, String value);
		
		void onLinkClick(String action);
	}

	public TouchMatrixEventListener getTouchMatrixEventListener() {
		return touchMatrixEventListener;
	}

	public void setTouchMatrixEventListener(
			TouchMatrixEventListener touchMatrixEventListener) {
		this.touchMatrixEventListener = touchMatrixEventListener;
	}
	
	public void showPasswordErrorMark(){
		showPasswordErrorMark = true;
		invalidate();
	}

	public TouchMatrix(Context context) {
		super(context);
		initial();
	}

	public TouchMatrix(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initial();
	}

	public TouchMatrix(Context context, AttributeSet attrs) {
		super(context, attrs);
		initial();
	}

	class TouchPoint {
		String id;

		int x;
		int y;
		int width;
		int height;

		/**
		 * Both margins inset the hit rectangle on every side. With the defaults, a 300x300 view
		 * gives 100x100 cells whose hit area is 60x60, leaving 40 px gaps between the hit areas of
		 * neighbouring cells.
		 */
		int margin = 10;
		int touchMargin = 10;

		boolean isSelected;

		public TouchPoint(String id) {
			this.id = id;
		}

		public TouchPoint(String id, int margin, int touchMargin) {
			this.id = id;
			this.margin = margin;
			this.touchMargin = touchMargin;
		}

		public String getId() {
			return id;
		}

		public int getX() {
			return x;
		}

		public void setX(int x) {
			this.x = x;
		}

		public int getY() {
			return y;
		}

		public void setY(int y) {
			this.y = y;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public int getTouchMargin() {
			return touchMargin;
		}

		public void setTouchMargin(int touchMargin) {
			this.touchMargin = touchMargin;
		}

		public Rect getTouchRect() {
			return new Rect(x + margin + touchMargin, y + margin + touchMargin,
					x + width - margin - touchMargin,
					y + height - margin - touchMargin);
		}

		/**
		 * Centres a rectangle of the given size on the cell centre, so bitmaps keep their own size
		 * whatever the cell size is.
		 */
		public Rect getDrawRect(int width, int height) {
			Point centerPos = getCenterPos();

			int left = centerPos.x - width / 2, top = centerPos.y - height / 2;
			return new Rect(left, top, left + width, top + height);
		}

		public boolean contains(int x, int y) {
			return getTouchRect().contains(x, y);
		}

		public Point getCenterPos() {
			return new Point(x + width / 2, y + height / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(isInEditMode()){
			return;
		}
		
		// The paint is created on the first real draw and reused afterwards.
		if(paintLine == null){
			paintLine = new Paint();
			paintLine.setColor(0xffc9e2f1);
			paintLine.setStrokeWidth(20F);
		}
		
		if(showPasswordErrorMark){
			// Lines join consecutive entries only, so a sequence of zero or one cell draws no
			// line; the bitmaps drawn next sit on top of the lines.
			for (int i = 0; i < oldPointList.size() - 1; i++) {
				TouchPoint tp = oldPointList.get(i);
				TouchPoint tp2 = oldPointList.get(i + 1);
				Point center1 = tp.getCenterPos();
				Point center2 = tp2.getCenterPos();

				canvas.drawLine(center1.x, center1.y, center2.x, center2.y,
						paintLine);
			}
			
			for (TouchPoint tp : touchPoints) {
				Bitmap bitmap = imageTouchPoint;
				// TouchPoint does not override equals, so this matches by reference against the
				// shared touchPoints instances.
				if (oldPointList.contains(tp)) {
					bitmap = imageTouchPointErrorMark;
				}

				canvas.drawBitmap(bitmap, null, tp.getDrawRect(
						bitmap.getWidth(), bitmap.getHeight()), null);
			}
		}
		else{
			for (int i = 0; i < pointList.size() - 1; i++) {
				TouchPoint tp = pointList.get(i);
				TouchPoint tp2 = pointList.get(i + 1);
				Point center1 = tp.getCenterPos();
				Point center2 = tp2.getCenterPos();

				canvas.drawLine(center1.x, center1.y, center2.x, center2.y,
						paintLine);
			}
			
			for (TouchPoint tp : touchPoints) {
				Bitmap bitmap = imageTouchPoint;
				if (tp.isSelected()) {
					bitmap = imageTouchPointSelected;
				}

				canvas.drawBitmap(bitmap, null, tp.getDrawRect(
						bitmap.getWidth(), bitmap.getHeight()), null);
			}
		}
		

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// onTouchDown always returns true, which makes the view keep receiving the MOVE and UP
			// events of the gesture.
			if (onTouchDown(event))
				return true;
			break;

		// 移动
		case MotionEvent.ACTION_MOVE:
			if (onTouchMove(event))
				return true;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (onTouchUp(event))
				return true;
			break;
		}

		return false;
	}

	/**
	 * The bitmaps are looked up by resource name through ResourceHelper; the cells get ids "0" to
	 * "8" in row-major order.
	 */
	void initial() {
		imageTouchPoint = BitmapFactory.decodeResource(getResources(),
				ResourceHelper.getId(getContext(), "R.drawable.youyun_point"));
		imageTouchPointSelected = BitmapFactory.decodeResource(getResources(),
				ResourceHelper.getId(getContext(), "R.drawable.youyun_point_selected"));
		imageTouchPointErrorMark = BitmapFactory.decodeResource(getResources(),
				ResourceHelper.getId(getContext(), "R.drawable.youyun_point_error_mark"));

		touchPoints = new TouchPoint[MATRIX_ROW * MATRIX_COLUMN];

		for (int i = 0; i < touchPoints.length; i++) {
			touchPoints[i] = new TouchPoint("" + i);
		}

		// The listener is never removed, so layoutPoints runs again on every global layout pass
		// and follows size changes.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						layoutPoints();
					}
				});
	}

	void layoutPoints() {
		int width = getWidth();
		int height = getHeight();

		// Before the first layout the size is zero; without this check every cell would get zero
		// size.
		if (width == 0 || height == 0)
			return;

		// Integer division drops the remainder, e.g. a width of 301 gives 100 px cells with 1 px
		// unused on the right.
		int pWidth = width / MATRIX_COLUMN;
		int pHeight = height / MATRIX_ROW;

		int x = 0, y = 0;
		for (TouchPoint point : touchPoints) {
			point.setX(x);
			point.setY(y);

			point.setWidth(pWidth);
			point.setHeight(pHeight);

			x += pWidth;
			// Wraps to the next row after each row of MATRIX_COLUMN cells.
			if (x >= MATRIX_COLUMN * pWidth) {
				x = 0;
				y += pHeight;
			}
		}
	}

	/**
	 * Returns the first cell whose inset hit rectangle holds the point, or null in the gaps
	 * between hit areas; touches there select nothing.
	 */
	TouchPoint hitTest(int x, int y) {
		for (TouchPoint tp : touchPoints) {
			if (tp.contains(x, y)) {
				return tp;
			}
		}

		return null;
	}

	boolean onTouchDown(MotionEvent event) {
		if(showPasswordErrorMark){
			showPasswordErrorMark = false;
			invalidate();
		}
		return true;
	}

	boolean onTouchMove(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		TouchPoint tp = hitTest(x, y);

		// Already selected cells are skipped, so a cell is never repeated. Cells that the finger
		// only passes over between hits are not added.
		if (tp != null && !tp.isSelected()) {
			tp.setSelected(true);

			pointList.add(tp);

			invalidate();
			return true;
		}

		return false;
	}

	boolean onTouchUp(MotionEvent event) {
		// Every cell is deselected before reporting, so the next gesture starts clean.
		for (TouchPoint tp : touchPoints) {
			tp.setSelected(false);
		}

		if (touchMatrixEventListener != null) {
			// Touching top-left, centre, then bottom-right yields "048". An UP with no selected
			// cells reports an empty string, and ACTION_CANCEL is reported as ACTION_TOUCH_FINISH
			// too.
			StringBuilder sb = new StringBuilder();
			
			for (TouchPoint tp : pointList) {
				sb.append(tp.getId());
			}

			touchMatrixEventListener.onTouchFinished(
					TouchMatrixEventListener.ACTION_TOUCH_FINISH,
					sb.toString());
		}

		// The listener runs before the sequence moves here. If it calls showPasswordErrorMark, the
		// redraw below already finds the sequence in oldPointList to mark.
		oldPointList.clear();
		oldPointList.addAll(pointList);
		pointList.clear();

		invalidate();
		return true;
	}
}
