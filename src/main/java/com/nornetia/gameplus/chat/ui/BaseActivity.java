/*
 * A base activity that reports create, resume, pause and destroy to GReport; the pause report runs
 * before the superclass call, while the others run after it.
 */
package com.nornetia.gameplus.chat.ui;

import android.os.Bundle;

import com.nornetia.greport.GReport;
import com.quararex.mcommon.template.activity.PermissionFrgActivity;

/**
 *生命周期基类
 *
 */
public abstract class BaseActivity extends PermissionFrgActivity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
        GReport.onDestroy(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        GReport.onResume(this);
	}

	@Override
	protected void onPause() {
        GReport.onPause(this);
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        GReport.onCreate(this);
	}


}
