package com.brinonia.wujilock.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.common.dbmanager.AppsManager;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.entities.PhoneEntity;
import com.brinonia.wujilock.lockerscreen.view.PlusItemManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageManager {
	private static final String TAG = "MessageManager>>>>>>>>>>>>>>>>>>>>>>";

	public  ArrayList<AppEntity> getShareApps(Context context) {

		ArrayList<AppEntity> resultResolveInfos = new ArrayList<AppEntity>();
		addAppEntity(context, resultResolveInfos);
		
		AppsManager manager = new AppsManager(context.getApplicationContext());
		List<AppEntity> SharedApps = (List<AppEntity>) manager.getAppEntities(3);
		for (int i = 0; i < SharedApps.size(); i++) {
			AppEntity phoneEntity = new AppEntity();
			phoneEntity.setAppName(SharedApps.get(i).getAppName());
			phoneEntity.setBitmap(BitmapUtil.zoomBitmap(
					SharedApps.get(i).getBitmap(), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));

			phoneEntity.setPackageName(SharedApps.get(i).getPackageName());
			// user-pinned apps replace the entry at their slot, or are appended when the list is shorter
			switch (SharedApps.get(i).getPos()) {
			case 1:
				if(resultResolveInfos.size()>0){
					resultResolveInfos.set(0, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 2:
				if(resultResolveInfos.size()>1){
					resultResolveInfos.set(1, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 3:
				if(resultResolveInfos.size()>2){
					resultResolveInfos.set(2, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 4:
				if(resultResolveInfos.size()>3){
					resultResolveInfos.set(3, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 5:
				if(resultResolveInfos.size()>4){
					resultResolveInfos.set(4, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 6:
				if(resultResolveInfos.size()>5){
					resultResolveInfos.set(5, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 7:
				if(resultResolveInfos.size()>6){
					resultResolveInfos.set(6, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			case 8:
				if(resultResolveInfos.size()>7){
					resultResolveInfos.set(7, phoneEntity);
				}else{
					resultResolveInfos.add(phoneEntity);
				}
				break;
			}
		}
		return resultResolveInfos;
	}

	private static void addAppEntity(Context context,
			ArrayList<AppEntity> resultResolveInfos) {
		PackageManager pManager = context.getPackageManager();
		List<ApplicationInfo> smsApps = getSmsApps(context);
		List<ApplicationInfo> nameApps = getAppsByName(context, pManager);
		List<ApplicationInfo> stringApps = getAppsWithString(context, pManager);
		List<ApplicationInfo> sendApps = getAppsSendText(context);
		addUniqElems(smsApps, nameApps);
		addUniqElems(smsApps, stringApps);
		addUniqElems(smsApps, sendApps);
		int num = SharePreferencesManger.getMyAppsNum(context
				.getApplicationContext());

		for (int i = 0; i < smsApps.size(); i++) {
			AppEntity entity = new AppEntity();
			entity.setAppName(smsApps.get(i).loadLabel(pManager).toString());
			entity.setBitmap(BitmapUtil.zoomBitmap(
					PlusItemManager.drawableToBitmap(smsApps.get(i).loadIcon(pManager)), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));
			entity.setPackageName(smsApps.get(i).packageName);
			if (resultResolveInfos.size() < num) {
				resultResolveInfos.add(entity);
			} else {
				break;
			}
		}
	}

	private static List<ApplicationInfo> getSmsApps(Context context) {
		Intent sendSms = new Intent(Intent.ACTION_VIEW,Uri.parse("sms:"));
		List<ResolveInfo> resolveInfos = context.getPackageManager()
				.queryIntentActivities(sendSms, 0);
		Iterator<ResolveInfo> iterator = null;
		List<ApplicationInfo> appEntities = new ArrayList<ApplicationInfo>();
		if (resolveInfos != null) {
			iterator = resolveInfos.iterator();
		}
		if (iterator != null) {
			while (iterator.hasNext()) {
				ResolveInfo tempResolveInfo = iterator.next();
				ApplicationInfo applicationInfo = tempResolveInfo.activityInfo.applicationInfo;
				appEntities.add(applicationInfo);
			}
		}
		return appEntities;
	}

	private static List<ApplicationInfo> getAppsByName(Context context,
			PackageManager pManager) {
		return CommonUtils.getAppsWithPack(context, (String[])context.getResources().getStringArray(R.array.messages_pkgs), pManager);
	}

	private static List<ApplicationInfo> getAppsWithString(Context context,
			PackageManager pManager) {
		String[] keyStrings = new String[] { "talk", "message", "mail",
				"twitter", "chat" };
		return CommonUtils.getApplicationInfoWithString(context, keyStrings,
				pManager);
	}

	private static List<ApplicationInfo> getAppsSendText(Context context) {
		Intent sendMail = new Intent(Intent.ACTION_SEND);
		sendMail.setType("text/plain");
		List<ResolveInfo> resolveInfos = context.getPackageManager()
				.queryIntentActivities(sendMail,
						PackageManager.MATCH_DEFAULT_ONLY);
		Iterator<ResolveInfo> iterator = null;
		List<ApplicationInfo> appEntities = new ArrayList<ApplicationInfo>();
		if (resolveInfos != null) {
			iterator = resolveInfos.iterator();
		}
		if (iterator != null) {
			while (iterator.hasNext()) {
				ResolveInfo tempResolveInfo = iterator.next();
				ApplicationInfo applicationInfo = tempResolveInfo.activityInfo.applicationInfo;
				if (context.getPackageManager().getLaunchIntentForPackage(
						applicationInfo.packageName) != null) {
					appEntities.add(applicationInfo);
				}
			}
		}
		return appEntities;
	}
	public static void addUniqElems(List<ApplicationInfo> target, List<ApplicationInfo> source) {
		for (int j = 0; j < source.size(); ++j) {
			boolean isExist = false;
			for (int i = 0; i < target.size(); ++i) {
				if (source.get(j).packageName.equals(target.get(i).packageName)) {
					isExist = true;
					break;
				}
			}
			if (isExist == false) {
				target.add(source.get(j));
			}
		}
	}
}
