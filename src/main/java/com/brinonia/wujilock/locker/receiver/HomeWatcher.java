/*
 * Reports Home and recent-apps presses by listening for the system broadcast that closes system
 * dialogs and reading its reason extra. The listener must be set before startWatch. Each
 * startWatch needs a matching stopWatch on the same instance, because unregistering a receiver
 * that was never registered throws.
 */
package com.brinonia.wujilock.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键：按Home键或长按Home键（最近任务）时系统会发出关闭系统对话框的广播，
 * 由广播中的reason区分
 * 
 * @className: HomeWatcher.java
 * 
 * @packageName: com.brinonia.wujilock.locker.receiver
 * 
 */
public class HomeWatcher {

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private HomeReceiver mReceiver;

	public interface OnHomePressedListener {
		public void onHomePressed();

		public void onHomeLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mReceiver = new HomeReceiver();
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	/**
	 * 开始监听
	 */
	public void startWatch() {
		// Registered on the context passed to the constructor, so that context must stay alive
		// until stopWatch.
		mContext.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 停止监听
	 */
	public void stopWatch() {
		mContext.unregisterReceiver(mReceiver);
	}

	class HomeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// A missing reason returns here, and any reason other than the two below also leads to
			// no callback.
			if (reason == null) {
				return;
			}
			if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
				// 短按Home键
				mListener.onHomePressed();
			} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
				// 长按Home键（最近任务）
				mListener.onHomeLongPressed();
			}
		}
	}
}
