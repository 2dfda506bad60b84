/*
 * Builds the recent-app list for the lock screen. It asks ActivityManager for up to 20 recent
 * tasks, skipping unavailable ones, and resolves each task's base intent to an activity. It drops
 * the home activity, this app's own package and apps that fail several launchability checks, and
 * keeps at most getRecentNum entries. Finally it lays the entries AppsManager returns for 4 over
 * slots 1–8 with the same replace-or-append rule used by the other app lists.
 */
package com.brinonia.wujilock.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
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

		// The default home activity, used to skip the launcher's own task; it is null when no home
		// activity resolves, and then nothing is skipped on that ground.
		ActivityInfo homeInfo = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME).resolveActivityInfo(pm, 0);
		int num = SharePreferencesManger.getRecentNum(context
				.getApplicationContext());
		ArrayList<AppEntity> appEntities = new ArrayList<AppEntity>();
		for (int i = 0; i < recentTaskInfos.size(); i++) {
			Intent intent = recentTaskInfos.get(i).baseIntent;
			// Tasks whose base intent no longer resolves to an activity are skipped without
			// counting toward the limit.
			ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
			if (resolveInfo != null) {
				// The label and icon are loaded before the filters run, so a task that is later
				// rejected still pays for these loads.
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
					// The literal is this app's package name, so the lock screen never lists
					// itself.
					if(!resolveInfo.activityInfo.packageName.equals("com.brinonia.wujilock")){
						// Once num entries are kept, the scan stops. Entries rejected by the
						// filters below do not count, so the scan continues past them.
						if (appEntities.size() < num) {
							// An app is kept only if it is enabled, declares both an icon and a
							// label resource, is not test-only, does not target CUR_DEVELOPMENT,
							// and has a launch intent.
							if (resolveInfo.activityInfo.applicationInfo.enabled
									&& resolveInfo.activityInfo.applicationInfo.icon != 0
									&& resolveInfo.activityInfo.applicationInfo.labelRes != 0
									&& (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_TEST_ONLY) == 0
									&& resolveInfo.activityInfo.applicationInfo.targetSdkVersion != android.os.Build.VERSION_CODES.CUR_DEVELOPMENT
									&& context.getPackageManager()
											.getLaunchIntentForPackage(
													resolveInfo.activityInfo.applicationInfo.packageName) != null)
								appEntities.add(entity);
						} else
							break;
					}
				}
			}
		}
		AppsManager manager = new AppsManager(context.getApplicationContext());
		// Pinned entries skip the filters above, so they are placed even if they would have been
		// rejected as recent tasks.
		List<AppEntity> pinnedApps = manager.getAppEntities(4);
		for (int i = 0; i < pinnedApps.size(); i++) {
			AppEntity appEntity = new AppEntity();
			appEntity.setAppName(pinnedApps.get(i).getAppName());
			appEntity.setBitmap(BitmapUtil.zoomBitmap(
					pinnedApps.get(i).getBitmap(), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));

			appEntity.setPackageName(pinnedApps.get(i).getPackageName());
			// pos 1 targets index 0; a pinned entry is appended when the list is shorter than its
			// slot, and a pos outside 1–8 is ignored.
			switch (pinnedApps.get(i).getPos()) {
			case 1:
				if (appEntities.size() > 0) {
					appEntities.set(0, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			case 2:
				if (appEntities.size() > 1) {
					appEntities.set(1, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			case 3:
				if (appEntities.size() > 2) {
					appEntities.set(2, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			case 4:
				if (appEntities.size() > 3) {
					appEntities.set(3, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			case 5:
				if (appEntities.size() > 4) {
					appEntities.set(4, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			case 6:
				if (appEntities.size() > 5) {
					appEntities.set(5, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			case 7:
				if (appEntities.size() > 6) {
					appEntities.set(6, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			case 8:
				if (appEntities.size() > 7) {
					appEntities.set(7, appEntity);
				} else {
					appEntities.add(appEntity);
				}
				break;
			}
		}
		return appEntities;
	}
}
