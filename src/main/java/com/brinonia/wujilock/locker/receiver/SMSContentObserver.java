package com.brinonia.wujilock.locker.receiver;

import android.database.ContentObserver;
import android.os.Handler;

import com.brinonia.wujilock.lockeractivity.LockActivity;

public class SMSContentObserver extends ContentObserver {

	public SMSContentObserver(Handler handler) {
		super(handler);
	}

	@Override
	public void onChange(boolean selfChange) {
		//监听到最新短信变更，更新小红点显示
		LockActivity.mMainActivity.updateSMS();
	}

	@Override
	public boolean deliverSelfNotifications() {

		return super.deliverSelfNotifications();
	}

}
