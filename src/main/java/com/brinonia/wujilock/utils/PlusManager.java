/*
 * Finds tool apps (calculator, recorder, flashlight, weather, music) by matching app names against
 * keyword lists in Chinese and English. getPlusApp builds its keyword list from a flag string
 * stored in preferences, where position i switches on tool i. It then copies each match
 * CommonUtils finds into a new entity with a rescaled icon. getExistPlusApp passes the full
 * keyword list to CommonUtils and returns the string it produces.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.entities.PhoneEntity;

import java.util.ArrayList;
import java.util.List;

public class PlusManager {
	private static final String TAG = "PhotoManger>>>>>>>>>>>>>>>>>>>>>>";

	/**
	 * The returned list is fresh, and each entry has its icon scaled to PhoneEntity.iconWidth
	 * square.
	 */
	public ArrayList<AppEntity> getPlusApp(Context context) {
		
		ArrayList<AppEntity> appEntities = new ArrayList<AppEntity>();
		List<AppEntity> photosApps = new ArrayList<AppEntity>();
		PackageManager pManager = context.getPackageManager();
		ArrayList<String> tempKey = new ArrayList<String>();
		String plus = SharePreferencesManger.getPlus(context.getApplicationContext());
		// each character of the setting enables one tool; disabled tools keep their slots with "nop"
		for(int i = 0;i<plus.length();i++){
			// Only positions 0–4 are mapped, so extra characters are ignored and a shorter string
			// adds fewer keywords. For example, "10100" yields 3 calculator keys, 2 nop, 5
			// flashlight keys, 3 nop and 4 nop: 17 entries in all.
			switch(i){
			case 0:
				if(plus.substring(i, i+1).equals("1")){
					tempKey.add("计算器");
					tempKey.add("計算機");
					tempKey.add("Calculator");
				}else{
					tempKey.add("nop");
					tempKey.add("nop");
					tempKey.add("nop");
				}
				break;
			case 1:
				if(plus.substring(i, i+1).equals("1")){
					tempKey.add("录音机");
					tempKey.add("Recorder");
				}else{
					tempKey.add("nop");
					tempKey.add("nop");
				}
				break;
			case 2:
				if(plus.substring(i, i+1).equals("1")){
					tempKey.add("手电筒");
					tempKey.add("手電筒");
					tempKey.add("電筒");
					tempKey.add("Torch");
					tempKey.add("Flashlight");
				}else{
					tempKey.add("nop");
					tempKey.add("nop");
					tempKey.add("nop");
					tempKey.add("nop");
					tempKey.add("nop");
				}
				break;
			case 3:
				if(plus.substring(i, i+1).equals("1")){
					tempKey.add("天气");
					tempKey.add("天氣");
					tempKey.add("Weather");
				}else{
					tempKey.add("nop");
					tempKey.add("nop");
					tempKey.add("nop");
				}
				break;
			case 4:
				// This case compares the whole rest of the string from index 4 rather than a
				// single character. It matches only when "1" is the final character, so a sixth
				// character makes the test fail.
				if(plus.substring(i).equals("1")){
					tempKey.add("音乐");
					tempKey.add("音樂");
					tempKey.add("播放器");
					tempKey.add("Music");
				}else{
					tempKey.add("nop");
					tempKey.add("nop");
					tempKey.add("nop");
					tempKey.add("nop");
				}
				break;
			}
		}
		// The keyword list, including any "nop" placeholders, is handed to CommonUtils, which
		// decides the matching and the order of the result.
		List<AppEntity> mApps = CommonUtils
				.getAppsWithAppName(context, tempKey, pManager);
		for (int i = 0; i < mApps.size(); i++) {
			AppEntity plusEntity = new AppEntity();
			plusEntity.setAppName(mApps.get(i).getAppName());
			plusEntity.setBitmap(BitmapUtil.zoomBitmap(
					mApps.get(i).getBitmap(), PhoneEntity.iconWidth,
					PhoneEntity.iconWidth));
			plusEntity.setPackageName(mApps.get(i).getPackageName());
			appEntities.add(plusEntity);
		}
		return appEntities;
	}
	/**
	 * Uses the same 17 keywords, in the same order, that getPlusApp builds when all five flags are
	 * "1".
	 */
	public String getExistPlusApp(Context context) {
		

		PackageManager pManager = context.getPackageManager();
		ArrayList<String> tempKey = new ArrayList<String>();
		tempKey.add("计算器");
		tempKey.add("計算機");
		tempKey.add("Calculator");
		tempKey.add("录音机");
		tempKey.add("Recorder");
		tempKey.add("手电筒");
		tempKey.add("手電筒");
		tempKey.add("電筒");
		tempKey.add("Torch");
		tempKey.add("Flashlight");
		tempKey.add("天气");
		tempKey.add("天氣");
		tempKey.add("Weather");
		tempKey.add("音乐");
		tempKey.add("音樂");
		tempKey.add("播放器");
		tempKey.add("Music");
		return CommonUtils.getExistAppsWithAppName(context, tempKey, pManager);
	}

}
