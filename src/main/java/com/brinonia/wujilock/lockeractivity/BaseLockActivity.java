/*
 * Lock screen base activity that, while it lives, listens for the minute tick, battery changes,
 * SMS and call log content changes, and its own restart action. onCreate registers every listener
 * and starts a Home key watcher. onDestroy unregisters the same set and stops the watcher. When
 * Home is pressed and the default home activity belongs to another package, the activity shows a
 * toast and broadcasts the restart action.
 */
package com.brinonia.wujilock.lockeractivity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.app.LockApplication;
import com.brinonia.wujilock.locker.receiver.BatteryBroadcastReceiver;
import com.brinonia.wujilock.locker.receiver.CallContentObseiver;
import com.brinonia.wujilock.locker.receiver.HomeWatcher;
import com.brinonia.wujilock.locker.receiver.ReStartLockReceiver;
import com.brinonia.wujilock.locker.receiver.SMSContentObserver;
import com.brinonia.wujilock.locker.receiver.TimeBroadcastReceiver;
import com.brinonia.wujilock.slidingmenu.lib.app.SlidingFragmentActivity;
import com.brinonia.wujilock.utils.CommonUtils;
import com.brinonia.wujilock.utils.LogUtil;

/**
 * 无极锁屏界面
 * 
 * @className: BaseLockActivity.java
 * 
 * @packageName: com.brinonia.wujilock.lockeractivity
 * 
 */
public class BaseLockActivity extends SlidingFragmentActivity {

	/**
	 * Prefix for this class's log messages.
	 */
	private static final String TAG = "BaseLockActivity>>>>>>>>>>>>>>>>>>>>>>>";

	private TimeBroadcastReceiver mTimeBroadcastReceiver;
	private BatteryBroadcastReceiver mBatteryBroadcastReceiver;
	private SMSContentObserver mSmsContentObserver;
	private CallContentObseiver mCallContentObseiver;
	private HomeWatcher mHomeWatcher;
	private ReStartLockReceiver reStartLockReceiver;
	/**
	 * Shared by the filter built in register() and the intent built in sendReStartLock, so the two
	 * always match.
	 */
	private static final String RESTART_ACTION = "com.brinonia.wujilock.restartlock";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		register();
		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				LogUtil.zrbUnWriteSd(TAG + "onHomePressed");
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// Resolves which activity would handle a plain Home intent by default. If it lies
				// outside this app's package, Home leaves the lock screen, so a restart broadcast
				// is sent.
				ResolveInfo resolveInfo = getPackageManager()
						.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if(!resolveInfo.activityInfo.packageName.equals("com.brinonia.wujilock")){
					sendReStartLock("");	
				}
			}

			@Override
			public void onHomeLongPressed() {
				LogUtil.zrbUnWriteSd(TAG + "onHomeLongPressed");
			}

		});
		// Watching starts only after the listener is attached. onDestroy stops it.
		mHomeWatcher.startWatch();
	}

	/**
	 * Each registration here is paired with an unregister in onDestroy. Calling this twice would
	 * overwrite the fields and leave the first receivers and observers registered.
	 */
	public void register() {
		mTimeBroadcastReceiver = new TimeBroadcastReceiver();
		// ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, as
		// here.
		registerReceiver(mTimeBroadcastReceiver, new IntentFilter(
				Intent.ACTION_TIME_TICK));

		mBatteryBroadcastReceiver = new BatteryBroadcastReceiver();
		// Battery changes are a sticky broadcast, so the receiver also gets the last battery state
		// as soon as it is registered.
		registerReceiver(mBatteryBroadcastReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		ContentResolver resolver = getContentResolver();

		// A Handler built here binds to the calling thread's looper, which is the main thread
		// during onCreate. Observer callbacks therefore run on the UI thread.
		mSmsContentObserver = new SMSContentObserver(new Handler());
		resolver.registerContentObserver(Uri.parse("content://sms"), true,
				mSmsContentObserver);

		mCallContentObseiver = new CallContentObseiver(new Handler());
		resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, false,
				mCallContentObseiver);

		reStartLockReceiver = new ReStartLockReceiver();
		IntentFilter restartIntentFilter = new IntentFilter(RESTART_ACTION);
		registerReceiver(reStartLockReceiver, restartIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimeBroadcastReceiver != null) {
			unregisterReceiver(mTimeBroadcastReceiver);
		}
		if (mBatteryBroadcastReceiver != null) {
			unregisterReceiver(mBatteryBroadcastReceiver);
		}

		if (mCallContentObseiver != null) {
			getContentResolver().unregisterContentObserver(mCallContentObseiver);
		}
		if (mSmsContentObserver != null) {
			getContentResolver().unregisterContentObserver(mSmsContentObserver);
		}
		if (reStartLockReceiver != null) {
			unregisterReceiver(reStartLockReceiver);
		}
		// No null check is needed because onCreate always assigns mHomeWatcher.
		mHomeWatcher.stopWatch();
	}

	/**
	 * Any receiver registered for RESTART_ACTION gets this broadcast, including this activity's
	 * own reStartLockReceiver while it is registered.
	 */
	public void sendReStartLock(String result) {
		CommonUtils.showShortToast(LockApplication.getInstance(),
				getString(R.string.over_loader_tip));
		Intent intent = new Intent(RESTART_ACTION);
		sendBroadcast(intent);
		LogUtil.zrbd(TAG + "无极锁屏发现你绕过正常解锁，将返回解锁界面");
	}
}
