/*
 * A Chronometer that hands the base class VISIBLE for every window-visibility change, whatever the
 * real value is. The three constructors only forward to the framework ones.
 */
package com.zenlerio.reliancesmartfire.easerelated.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {
	public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MyChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyChronometer(Context context) {
		super(context);
	}

	// Always report the window as visible so the chronometer keeps ticking
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(View.VISIBLE);
	}
}
