package com.brinonia.wujilock.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinonia.wujilock.locker.service.LockerService;
import com.brinonia.wujilock.utils.LogUtil;

//收到广播后启动锁屏服务
public class LockerReceiver extends BroadcastReceiver {
	private static final String TAG="LockerReceiver>>>>>>>>>>>>>>>>>>>>>>>";
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.zrbd(TAG+"接收"+intent.getAction());
		Intent startService = new Intent(context,LockerService.class);
		context.startService(startService);
	}

}
