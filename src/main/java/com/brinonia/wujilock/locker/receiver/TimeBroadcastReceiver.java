/*
 * Receiver for the system's once-a-minute time tick; it calls updateTime on the lock screen held
 * in LockActivity.mMainActivity and ignores other actions.
 */
package com.brinonia.wujilock.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinonia.wujilock.lockeractivity.LockActivity;

public class TimeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_TIME_TICK)) {
			// 每分钟更新锁屏上的时间
			LockActivity.mMainActivity.updateTime();
		}
	}

}
