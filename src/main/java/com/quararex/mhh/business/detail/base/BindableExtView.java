/*
 * Abstract base for frame-layout views that are filled from one data item. The public
 * three-argument bind first stores the activity and callback in protected fields. It then hands
 * the item to the subclass's abstract bind, so subclass code can rely on both fields while it
 * fills its views.
 */
package com.quararex.mhh.business.detail.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quararex.mhh.base.BaseActivity;
import com.quararex.mhh.business.common.SampleCallback;

public abstract class BindableExtView<T> extends FrameLayout {
	protected BaseActivity activity;
	protected SampleCallback callback;

	public BindableExtView(Context context) {
		super(context);
	}

	public BindableExtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BindableExtView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BindableExtView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The order matters: the fields are assigned before bind(item) runs, so an implementation that
	 * reads activity or callback sees the values passed in this call and not those from an earlier
	 * call or null.
	 */
	public void bind(T item, BaseActivity activity, SampleCallback callback) {
		bind(activity, callback);
		bind(item);
	}

	protected abstract void bind(T item);

	private void bind(BaseActivity activity, SampleCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}
}
