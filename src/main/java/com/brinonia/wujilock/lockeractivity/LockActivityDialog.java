/*
 * Zero-size, undimmed, translucent system alert dialog tied to an activity. It cannot be
 * cancelled, and it hands its key, trackball and focus events to that activity.
 */
package com.brinonia.wujilock.lockeractivity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

public class LockActivityDialog extends Dialog {

	private Activity lockActivity = null;

	public LockActivityDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		lockActivity = activity;

		// TYPE_SYSTEM_ALERT windows require the system alert window permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.dimAmount = 0f;
		layoutParams.width = 0;
		layoutParams.height = 0;
		layoutParams.gravity = Gravity.NO_GRAVITY;
		getWindow().setAttributes(layoutParams);
		// The mask 0xFFFFFF replaces every flag in the low 24 bits, leaving only
		// FLAG_NOT_TOUCH_MODAL. Touches outside this window therefore reach the windows behind it.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
						0xFFFFFF);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * The activity's own key handling decides whether the event is consumed.
	 */
	public final boolean dispatchKeyEvent(KeyEvent event) {
		return lockActivity.dispatchKeyEvent(event);
	}

	public final boolean onTrackballEvent(MotionEvent event) {
		return lockActivity.onTrackballEvent(event);
	}

	public final void onWindowFocusChanged(boolean hasFocus) {
		lockActivity.onWindowFocusChanged(hasFocus);
	}

}
