package com.brinonia.wujilock.locker.receiver;

import android.database.ContentObserver;
import android.os.Handler;

import com.brinonia.wujilock.lockeractivity.LockActivity;

public class CallContentObseiver extends ContentObserver {

	public CallContentObseiver(Handler handler) {
		super(handler);
	}

	/**
	 * This runs through the Handler given to the constructor. LockActivity.mMainActivity must be
	 * set before the first change arrives.
	 */
	@Override
	public void onChange(boolean selfChange) {
		//监听到最新通话记录变更，更新小红点显示
		LockActivity.mMainActivity.updatePhone();
	}

	@Override
	public boolean deliverSelfNotifications() {

		return super.deliverSelfNotifications();
	}

}
