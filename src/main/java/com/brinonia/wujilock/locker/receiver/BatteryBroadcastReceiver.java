package com.brinonia.wujilock.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.brinonia.wujilock.lockeractivity.LockActivity;

public class BatteryBroadcastReceiver extends BroadcastReceiver {
	int status;
	boolean isCharging;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        status = intent.getIntExtra("status", 0);
        isCharging= false;
        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {     
        	 isCharging= true;     
        } else {     
        	 isCharging= false;     
        }  
		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			int percent = 0;
			int level = intent.getExtras().getInt("level");
			int scale = intent.getExtras().getInt("scale");
			percent = (level * 100) / scale;
			LockActivity.mMainActivity.updateBattery(percent,isCharging);
		}
	}

}
