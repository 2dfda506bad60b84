package com.brinonia.wujilock.locker.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.LogUtil;

import java.util.List;

/**
 * On any broadcast it receives, this brings LockActivity to the front in a new task.
 */
public class ReStartLockReceiver extends BroadcastReceiver {
	private static final String TAG="ReStartLockReceiver>>>>>>>>>>>>>>>>>>>>>>>>>";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.zrbUnWriteSd("ReStartLockReceiver>>>>>>>>>>>>>>>>>>>>>>>>>onReceive");
		reloadLockActivity(context);	
	}

	private void reloadHistory(Context context) {
		PackageManager pm = context.getPackageManager();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RecentTaskInfo> recentTasks = activityManager
				.getRecentTasks(8,
						ActivityManager.RECENT_WITH_EXCLUDED);
		Intent startIntent = null;
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		ActivityInfo homeInfo = homeIntent.resolveActivityInfo(pm, 0);

		String packageName = "";

		for (int i = 0, index = 0, size = recentTasks.size(); i < size
				&& (index < 8); ++i) {
			ActivityManager.RecentTaskInfo recentInfo = recentTasks.get(i);
			Intent intent = new Intent(recentInfo.baseIntent);
			if (recentInfo.origActivity != null) {
				intent.setComponent(recentInfo.origActivity);
			}
			// Skip the current home activity.
			if (homeInfo != null) {
				if (homeInfo.packageName.equals(intent.getComponent()
						.getPackageName())
						&& homeInfo.name.equals(intent.getComponent()
								.getClassName())) {
					packageName = homeInfo.packageName;
					continue;
				}
			}

			// Reset-task-if-needed is cleared and NEW_TASK is added, so the task resumes as it
			// was.
			intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			LogUtil.zrbUnWriteSd("ReStartLockReceiver>>>>>>>>>>>>>>>>>>>>>>>>>"+intent.getComponent().getPackageName());
			// Of this app's tasks, the last one in the list is the one that is kept.
			if ("com.brinonia.wujilock".equals(intent.getComponent().getPackageName())) {
				startIntent = intent;
			} 

			index++;
		}
		if (startIntent != null) {
			Context friendContext = null;			
			try {
				friendContext = context.createPackageContext(packageName,
						Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				LogUtil.zrbw(TAG+"获取桌面contex失败", e);
				e.printStackTrace();
			}
			if (friendContext != null) {
				startIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				friendContext.startActivity(startIntent);	
			}
		}
	}
	private void reloadLockActivity(Context context){
		try {
			// A context for this app's own package is used to start the activity. NEW_TASK is
			// required because a receiver context is not an Activity. If the package is not found,
			// nothing starts.
			Context theirContext =context.createPackageContext("com.brinonia.wujilock", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
			if (theirContext != null) {
				Intent temp=new Intent(theirContext,LockActivity.class);
				temp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				theirContext.startActivity(temp);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
