/*
 * Builds the lock screen's list of messaging and sharing apps as AppEntity items, each with a
 * name, an icon scaled to PhoneEntity.iconWidth and a package name. addAppEntity collects
 * candidates from four sources: activities that view an "sms:" URI, packages listed in
 * R.array.messages_pkgs, apps matched against chat-like keywords, and launchable apps that accept
 * ACTION_SEND text. addUniqElems merges these without repeating a package name, and the list is
 * cut to the count stored in preferences. getShareApps then places the entries AppsManager returns
 * for 3 into slots 1–8, which is why the base list must be built first.
 */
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

	/**
	 * Each pinned entry is copied into a fresh AppEntity with a rescaled icon. Pinned entries are
	 * applied in the order AppsManager returns them, so a later one with the same pos overwrites
	 * an earlier one.
	 */
	public  ArrayList<AppEntity> getShareApps(Context context) {

		ArrayList<AppEntity> appEntities = new ArrayList<AppEntity>();
		addAppEntity(context, appEntities);
		
		AppsManager manager = new AppsManager(context.getApplicationContext());
		List<AppEntity> pinnedApps = manager.getAppEntities(3);
		for (int i = 0; i < pinnedApps.size(); i++) {
			AppEntity appEntity = new AppEntity();
			appEntity.setAppName(pinnedApps.get(i).getAppName());
			appEntity.setBitmap(BitmapUtil.zoomBitmap(
					pinnedApps.get(i).getBitmap(), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));

			appEntity.setPackageName(pinnedApps.get(i).getPackageName());
			// user-pinned apps replace the entry at their slot, or are appended when the list is shorter
			switch (pinnedApps.get(i).getPos()) {
			// pos is 1-based: pos 1 targets index 0. A pinned entry whose slot lies past the end
			// is appended instead, so with a base size of 2, pos 5 lands at index 2, not 4. A pos
			// of 0 or above 8 matches no case, and that entry is dropped.
			case 1:
				if(appEntities.size()>0){
					appEntities.set(0, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			case 2:
				if(appEntities.size()>1){
					appEntities.set(1, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			case 3:
				if(appEntities.size()>2){
					appEntities.set(2, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			case 4:
				if(appEntities.size()>3){
					appEntities.set(3, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			case 5:
				if(appEntities.size()>4){
					appEntities.set(4, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			case 6:
				if(appEntities.size()>5){
					appEntities.set(5, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			case 7:
				if(appEntities.size()>6){
					appEntities.set(6, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			case 8:
				if(appEntities.size()>7){
					appEntities.set(7, appEntity);
				}else{
					appEntities.add(appEntity);
				}
				break;
			}
		}
		return appEntities;
	}

	/**
	 * smsApps is the merge target, so priority follows the merge order: SMS handlers first, then
	 * listed packages, then keyword matches, then send-text handlers. appEntities arrives empty
	 * from getShareApps.
	 */
	private static void addAppEntity(Context context,
			ArrayList<AppEntity> appEntities) {
		PackageManager pManager = context.getPackageManager();
		List<ApplicationInfo> smsApps = getSmsApps(context);
		List<ApplicationInfo> nameApps = getAppsByName(context, pManager);
		List<ApplicationInfo> stringApps = getAppsWithString(context, pManager);
		List<ApplicationInfo> sendApps = getAppsSendText(context);
		addUniqElems(smsApps, nameApps);
		addUniqElems(smsApps, stringApps);
		addUniqElems(smsApps, sendApps);
		// Upper bound on the base list; a value of 0 or less leaves appEntities empty.
		int num = SharePreferencesManger.getMyAppsNum(context
				.getApplicationContext());

		for (int i = 0; i < smsApps.size(); i++) {
			AppEntity entity = new AppEntity();
			entity.setAppName(smsApps.get(i).loadLabel(pManager).toString());
			entity.setBitmap(BitmapUtil.zoomBitmap(
					PlusItemManager.drawableToBitmap(smsApps.get(i).loadIcon(pManager)), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));
			entity.setPackageName(smsApps.get(i).packageName);
			// The loop stops at the first candidate past the limit; later candidates are never
			// added.
			if (appEntities.size() < num) {
				appEntities.add(entity);
			} else {
				break;
			}
		}
	}

	/**
	 * Each resolved activity contributes its ApplicationInfo. An app with two matching activities
	 * therefore appears twice, because addUniqElems only checks incoming entries against the
	 * target and does not remove duplicates already in it.
	 */
	private static List<ApplicationInfo> getSmsApps(Context context) {
		Intent sendSms = new Intent(Intent.ACTION_VIEW,Uri.parse("sms:"));
		List<ResolveInfo> resolveInfos = context.getPackageManager()
				.queryIntentActivities(sendSms, 0);
		Iterator<ResolveInfo> iterator = null;
		List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();
		// With no result from queryIntentActivities the method returns an empty list rather than
		// null.
		if (resolveInfos != null) {
			iterator = resolveInfos.iterator();
		}
		if (iterator != null) {
			while (iterator.hasNext()) {
				ResolveInfo tempResolveInfo = iterator.next();
				ApplicationInfo applicationInfo = tempResolveInfo.activityInfo.applicationInfo;
				appInfos.add(applicationInfo);
			}
		}
		return appInfos;
	}

	private static List<ApplicationInfo> getAppsByName(Context context,
			PackageManager pManager) {
		return CommonUtils.getAppsWithPack(context, context.getResources().getStringArray(R.array.messages_pkgs), pManager);
	}

	/**
	 * These keywords are passed to CommonUtils unchanged; how they are matched against an app is
	 * decided there.
	 */
	private static List<ApplicationInfo> getAppsWithString(Context context,
			PackageManager pManager) {
		String[] keyStrings = new String[] { "talk", "message", "mail",
				"twitter", "chat" };
		return CommonUtils.getApplicationInfoWithString(context, keyStrings,
				pManager);
	}

	/**
	 * MATCH_DEFAULT_ONLY limits results to activities that declare the DEFAULT category. Apps
	 * without a launch intent are dropped, so only apps that can be started from the launcher are
	 * kept.
	 */
	private static List<ApplicationInfo> getAppsSendText(Context context) {
		Intent sendText = new Intent(Intent.ACTION_SEND);
		sendText.setType("text/plain");
		List<ResolveInfo> resolveInfos = context.getPackageManager()
				.queryIntentActivities(sendText,
						PackageManager.MATCH_DEFAULT_ONLY);
		Iterator<ResolveInfo> iterator = null;
		List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();
		if (resolveInfos != null) {
			iterator = resolveInfos.iterator();
		}
		if (iterator != null) {
			while (iterator.hasNext()) {
				ResolveInfo tempResolveInfo = iterator.next();
				ApplicationInfo applicationInfo = tempResolveInfo.activityInfo.applicationInfo;
				if (context.getPackageManager().getLaunchIntentForPackage(
						applicationInfo.packageName) != null) {
					appInfos.add(applicationInfo);
				}
			}
		}
		return appInfos;
	}
	/**
	 * Appends each source entry whose packageName is not yet in target, comparing against target
	 * as it grows. Duplicates inside source therefore collapse too: target [a] with source [b, a,
	 * b] becomes [a, b]. target is modified in place.
	 */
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
