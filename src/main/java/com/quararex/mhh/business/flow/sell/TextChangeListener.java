/*
 * Keeps a progress bar and a DriftInfo entry in step with one text field. It calls setProgress(1,
 * unit) when the text is cleared and setProgress(0, unit) when the text goes from empty to
 * non-empty. Every new text is stored as the value of the DriftInfo entry for key.
 */
package com.quararex.mhh.business.flow.sell;

import android.text.Editable;
import android.text.TextWatcher;

import com.quararex.mcommon.xwidget.ProgressWithTextBar;
import com.quararex.mhh.model.DriftInfo;
import com.quararex.mhh.model.OnShelfTemplateResponse;

import java.util.Map;

public class TextChangeListener implements TextWatcher {
	int unit;
	ProgressWithTextBar bar;
	DriftInfo driftInfo;
	String key;
	Map<String, OnShelfTemplateResponse.Show> datas;
	String __orignal;

	public TextChangeListener(int unit, String key,
			Map<String, OnShelfTemplateResponse.Show> datas, ProgressWithTextBar bar,
			DriftInfo driftInfo) {
		super();
		this.unit = unit;
		this.key = key;
		this.datas = datas;
		this.bar = bar;
		this.driftInfo = driftInfo;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Snapshot taken before each edit so afterTextChanged can tell whether the field crossed
		// to or from empty.
		__orignal = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, "a" to "ab" triggers neither branch, "a" to "" sends 1, and "" to "a" sends
		// 0.
		if (!__orignal.equals(s.toString())) {
			if ("".equals(s.toString())) {
				bar.setProgress(1, unit);
			} else if ("".equals(__orignal)) {
				bar.setProgress(0, unit);
			}
		}
		// With a null map, only the progress bar is updated.
		if (datas != null) {
			driftInfo.getDetailsShow(key, datas).value = s.toString();
		}
	}

}
