package com.brinonia.wujilock.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.brinonia.wujilock.common.dbmanager.AppsManager;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.entities.PhoneEntity;
import com.brinonia.wujilock.lockerscreen.view.PlusItemManager;

import java.util.ArrayList;
import java.util.List;

public class RecentAppManger {
	private static final String TAG = "MessageManager>>>>>>>>>>>>>>>>>>>>>>";

	public ArrayList<AppEntity> getRecentApps(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<ActivityManager.RecentTaskInfo> recentTaskInfos = am.getRecentTasks(20,
				ActivityManager.RECENT_IGNORE_UNAVAILABLE);

		ActivityInfo homeInfo = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);
		int num = SharePreferencesManger.getRecentNum(context
				.getApplicationContext());
		ArrayList<AppEntity> resultResolveInfos = new ArrayList<AppEntity>();
		for (int i = 0; i < recentTaskInfos.size(); i++) {
			Intent intent = recentTaskInfos.get(i).baseIntent;
			ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
			if (resolveInfo != null) {
				AppEntity entity = new AppEntity();
				entity.setAppName(resolveInfo.loadLabel(pm).toString());
				entity.setBitmap(BitmapUtil.zoomBitmap(
						PlusItemManager.drawableToBitmap(resolveInfo.loadIcon(pm)), PhoneEntity.iconWidth,
						PhoneEntity.iconWidth));
				entity.setPackageName(resolveInfo.activityInfo.packageName);
				// skip the launcher and this app itself
				if (homeInfo == null
						|| !(homeInfo.packageName.equals(intent.getComponent().getPackageName()) 
								&& homeInfo.name.equals(intent.getComponent().getClassName()))) {
					if(!resolveInfo.activityInfo.packageName.equals("com.brinonia.wujilock")){
						if (resultResolveInfos.size() < num) {
							if (resolveInfo.activityInfo.applicationInfo.enabled
									&& resolveInfo.activityInfo.applicationInfo.icon != 0
									&& resolveInfo.activityInfo.applicationInfo.labelRes != 0
									&& (resolveInfo.activityInfo.applicationInfo.flags & 0x100) == 0
									&& resolveInfo.activityInfo.applicationInfo.targetSdkVersion != android.os.Build.VERSION_CODES.CUR_DEVELOPMENT
									&& context.getPackageManager()
											.getLaunchIntentForPackage(
													resolveInfo.activityInfo.applicationInfo.packageName) != null)
								resultResolveInfos.add(entity);
						} else
							break;
					}
				}
			}
		}
		AppsManager manager = new AppsManager(context.getApplicationContext());
		List<AppEntity> SharedApps = (List<AppEntity>) manager.getAppEntities(4);
		for (int i = 0; i < SharedApps.size(); i++) {
			AppEntity phoneEntity = new AppEntity();
			phoneEntity.setAppName(SharedApps.get(i).getAppName());
			phoneEntity.setBitmap(BitmapUtil.zoomBitmap(
					SharedApps.get(i).getBitmap(), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));

			phoneEntity.setPackageName(SharedApps.get(i).getPackageName());
			switch (SharedApps.get(i).getPos()) {
			case 1:
				if (resultResolveInfos.size() > 0) {
					resultResolveInfos.set(0, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 2:
				if (resultResolveInfos.size() > 1) {
					resultResolveInfos.set(1, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 3:
				if (resultResolveInfos.size() > 2) {
					resultResolveInfos.set(2, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 4:
				if (resultResolveInfos.size() > 3) {
					resultResolveInfos.set(3, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 5:
				if (resultResolveInfos.size() > 4) {
					resultResolveInfos.set(4, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 6:
				if (resultResolveInfos.size() > 5) {
					resultResolveInfos.set(5, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 7:
				if (resultResolveInfos.size() > 6) {
					resultResolveInfos.set(6, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 8:
				if (resultResolveInfos.size() > 7) {
					resultResolveInfos.set(7, phoneEntity);
				} else {
					resultResolveInfos.add(phoneEntity);
				}
				break;
			}
		}
		return resultResolveInfos;
	}
}
