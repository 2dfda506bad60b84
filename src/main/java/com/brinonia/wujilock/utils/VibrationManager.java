/*
 * Holds one process-wide wrapper around the vibrator service that vibrates only while vibration is
 * allowed. init must run before getInstance, which otherwise returns null. Only the first init
 * call stores its context and its allowance flag.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 封装振动功能的单例。
 * 
 */
public class VibrationManager {
	private Vibrator mVibrator;
	private boolean mVibrationAllowed = false;
	private static VibrationManager mInstance = null;

	private VibrationManager(Context context) {
		mVibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static VibrationManager getInstance() {
		return mInstance;
	}

	/**
	 * 
	 * init:(只在第一次调用时创建实例). <br/>
	 * 
	 * @param isAllow
	 *            是否用震动
	 */
	public static VibrationManager init(Context context, boolean isAllow) {
		if (mInstance == null) {
			// The static instance keeps the application context rather than the caller's context.
			// Later init calls keep the first flag, so use setVibrationAllowed to change it.
			mInstance = new VibrationManager(context.getApplicationContext());
			mInstance.setVibrationAllowed(isAllow);
		}
		return mInstance;
	}

	/**
	 * 是否允许振动
	 */
	public void setVibrationAllowed(boolean enabled) {
		mVibrationAllowed = enabled;
	}

	/**
	 * 震动
	 * 
	 */
	public void vibrate(long milliseconds) {
		if (mVibrationAllowed) {
			mVibrator.vibrate(milliseconds);
		}
	}
}
