/*
 * Runs a long-lived service that replaces the system keyguard with the app's own lock screen.
 * onCreate registers a receiver for screen on and off. On screen off, if the saved lock preference
 * is on and no call is in progress, it launches LockActivity. On screen on, it broadcasts
 * LockActivity's background-animation action. Each start command reads the same preference and,
 * under the static LOCK, re-enables any held keyguard lock before disabling the keyguard with a
 * new one. onDestroy unregisters the receiver, restores the keyguard and asks for the service to
 * start again.
 */
package com.brinonia.wujilock.locker.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.TelephonyStatusManager;

public class LockerService extends Service {

	private static final String ACTION_SCREEN_OFF = "android.intent.action.SCREEN_OFF";// 灭屏
	private static final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";// 亮屏
	private static final String TAG = "niuage.LockerService>>>>>>>>>>>>>>>>>>>>>>>";

	private MyReceiver mBroadcastReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.zrbd(TAG + "onCreate");
		mBroadcastReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority only orders ordered broadcasts; screen on and off are delivered only to
		// receivers registered at runtime like this one.
		filter.setPriority(Integer.MAX_VALUE);
		filter.addAction(ACTION_SCREEN_OFF);
		filter.addAction(ACTION_SCREEN_ON);
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mBroadcastReceiver, filter);

		keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// This lock is created but not disabled here; the first handleStart re-enables it and
		// replaces it.
		keyguardLock = keyguardManager.newKeyguardLock(LockerService.class.getSimpleName());
	}

	// Handler对象
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * 定义一个内部的BroadcastReceiver实现类
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_SCREEN_OFF)) {
				LogUtil.zrbd(TAG + "ACTION_SCREEN_OFF");
				boolean isLock=SharePreferencesManger.getIsLock(context.getApplicationContext());
				LogUtil.zrbd(TAG + "是否打开锁屏"+isLock);
				LogUtil.zrbd(TAG + "电话状态"+TelephonyStatusManager.getCallState(LockerService.this));
				// 收不到电话的话直接启动锁定界面
				if (isLock && TelephonyStatusManager
						.getCallState(LockerService.this) == TelephonyManager.CALL_STATE_IDLE) {
					Intent temp = new Intent(LockerService.this,
							LockActivity.class);
					// NEW_TASK is needed because the activity is started from a receiver's context
					// rather than an activity.
					temp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(temp);
				}
			} else if (intent.getAction().equals(ACTION_SCREEN_ON)) {
				LogUtil.zrbd(TAG + "ACTION_SCREEN_ON");

				// Sent on every screen-on, whether or not the lock preference is set.
				LockerService.this.sendBroadcast(new Intent(
						LockActivity.ACTION_LOCK_BG_ANIM));

			} else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleStart();

		// START_STICKY has the system recreate the service after it is killed, calling
		// onStartCommand again, possibly with a null intent, which handleStart never reads.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		// Shares LOCK with handleStart so the keyguard field is not re-enabled and replaced at the
		// same time.
		synchronized (LOCK) {
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
				keyguardLock = null;
			}
		}
		// Starting itself again runs onCreate and handleStart anew, re-registering the receiver
		// and re-applying the keyguard state.
		startService(new Intent(LockerService.this,LockerService.class));

	}

	private static final Object LOCK = new Object();

	KeyguardManager.KeyguardLock keyguardLock;
	KeyguardManager keyguardManager;

	/**
	 * With the preference off, any held lock is re-enabled and keyguardLock stays null, so the
	 * system keyguard returns; with it on, the old lock is released and a fresh one disables the
	 * keyguard.
	 */
	void handleStart() {
		boolean isLock=SharePreferencesManger.getIsLock(getApplicationContext());

		// Fetched only when isLock is true and dereferenced only in the matching branch below.
		KeyguardManager manager = null;
		
		if(isLock){
		 manager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		}

		synchronized (LOCK) {
			// A disabled keyguard is restored only through the same KeyguardLock object, so
			// dropping this reference without re-enabling would leave it disabled.
			if (keyguardLock != null) {
				keyguardLock.reenableKeyguard();
				keyguardLock = null;
			}
		if(isLock){
			keyguardLock = manager
					.newKeyguardLock(super.getClass().toString());
			keyguardLock.disableKeyguard();
		}
		}
	}

}
