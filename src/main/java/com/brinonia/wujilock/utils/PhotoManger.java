/*
 * Builds the camera and photo app list by passing five media keywords to
 * CommonUtils.getAppsWithString. The result is cut to the count from getCamaraNum. The entries
 * AppsManager returns for 2 are then laid over slots 1–8, using the same replace-or-append rule as
 * the other app lists.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brinonia.wujilock.common.dbmanager.AppsManager;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.entities.PhoneEntity;

import java.util.ArrayList;
import java.util.List;

public class PhotoManger {
	private static final String TAG = "PhotoManger>>>>>>>>>>>>>>>>>>>>>>";

	public ArrayList<AppEntity> getPhotoApps(Context context) {
		
		ArrayList<AppEntity> appEntities = new ArrayList<AppEntity>();
		List<AppEntity> photosApps = new ArrayList<AppEntity>();
		PackageManager pManager = context.getPackageManager();
		List<AppEntity> mApps = CommonUtils
				.getAppsWithString(context, new String[] { "photo", "camera",
						"video", "gallery", "album" }, pManager);
		int num = SharePreferencesManger.getCamaraNum(context
				.getApplicationContext());
		// The keyword matches are added as the same objects, with no copy and no icon rescaling
		// here; only pinned entries get a rescaled copy.
		for (int i = 0; i < mApps.size(); i++) {
			if (appEntities.size() < num) {
				appEntities.add(mApps.get(i));
			} else {
				break;
			}
		}
		AppsManager manager = new AppsManager(context.getApplicationContext());
		List<AppEntity> pinnedApps = manager
				.getAppEntities(2);
		// Pinned entries are placed after truncation, so they can replace base entries or push the
		// list past num.
		for (int i = 0; i < pinnedApps.size(); i++) {
			AppEntity appEntity = new AppEntity();
			appEntity.setAppName(pinnedApps.get(i).getAppName());
			appEntity.setBitmap(BitmapUtil.zoomBitmap(
					pinnedApps.get(i).getBitmap(), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));

			appEntity.setPackageName(pinnedApps.get(i).getPackageName());
			// pos 1 maps to index 0. When the list is shorter than the slot, the entry is
			// appended: with a list of size 1, pos 4 ends up at index 1. A pos outside 1–8 is
			// ignored.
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
