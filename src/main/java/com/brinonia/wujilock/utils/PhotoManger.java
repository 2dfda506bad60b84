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
		
		ArrayList<AppEntity> resultResolveInfos = new ArrayList<AppEntity>();
		List<AppEntity> photosApps = new ArrayList<AppEntity>();
		PackageManager pManager = context.getPackageManager();
		List<AppEntity> mApps = CommonUtils
				.getAppsWithString(context, new String[] { "photo", "camera",
						"video", "gallery", "album" }, pManager);
		int num = SharePreferencesManger.getCamaraNum(context
				.getApplicationContext());
		for (int i = 0; i < mApps.size(); i++) {
			if (resultResolveInfos.size() < num) {
				resultResolveInfos.add(mApps.get(i));
			} else {
				break;
			}
		}
		AppsManager manager = new AppsManager(context.getApplicationContext());
		List<AppEntity> SharedApps = (List<AppEntity>) manager
				.getAppEntities(2);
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
