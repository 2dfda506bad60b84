package com.brinonia.wujilock.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinonia.wujilock.app.NotifycationMr;
import com.brinonia.wujilock.lockeractivity.LockActivity;

public class CustomAlarm extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.brinonia.wujilock.nightclub")) {
			Intent mIntent = new Intent(context, LockActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("nightclub", "nightclub");
			context.startActivity(mIntent);
		} else if (intent.getAction().equals("com.brinonia.wujilock.rest")) {
			Intent mIntent = new Intent(context, LockActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("rest", "rest");
			context.startActivity(mIntent);
			NotifycationMr.showDelayRestAlarm(context.getApplicationContext());
		} else if (intent.getAction().equals("com.brinonia.wujilock.delay")) {
			// 延迟的休息提醒到时，再次打开锁屏界面提示休息
			Intent mIntent = new Intent(context, LockActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.putExtra("rest", "rest");
			context.startActivity(mIntent);
		}

	}

}
