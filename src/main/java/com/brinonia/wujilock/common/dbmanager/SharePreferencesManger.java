package com.brinonia.wujilock.common.dbmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.brinonia.wujilock.app.Appconfig;

/**
 * 所有设置项，保存在同一个 SharedPreferences 文件里
 */
public class SharePreferencesManger {

	/**
	 * Changing this name or any key string below makes saved settings unreadable, and every getter
	 * falls back to its default.
	 */
	private static final String PREFERENCES_NAME = "wujilock_setting";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	private static void putString(Context context, String key, String value) {
		// commit() writes to disk before returning, so every setter blocks the calling thread, and
		// each call opens its own editor.
		getPreferences(context).edit().putString(key, value).commit();
	}

	private static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	private static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	private static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	private static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	/** 是否开启锁屏 */
	public static boolean getIsLock(Context context) {
		return getBoolean(context, "is_lock", true);
	}

	public static void setIsLock(Context context, boolean isLock) {
		putBoolean(context, "is_lock", isLock);
	}

	/** 触摸振动 */
	public static boolean isShake(Context context) {
		return getBoolean(context, "shake", true);
	}

	public static void setShake(Context context, boolean isShake) {
		putBoolean(context, "shake", isShake);
	}

	/** 一键锁屏悬浮窗 */
	public static boolean getOneKeyStart(Context context) {
		return getBoolean(context, "one_key_start", false);
	}

	public static void setOneKeyStart(Context context, boolean isStart) {
		putBoolean(context, "one_key_start", isStart);
	}

	/** 锁屏全屏显示（无设置项） */
	public static boolean isFullScreen(Context context) {
		return getBoolean(context, "full_screen", true);
	}

	/** 锁屏显示未接来电 */
	public static boolean isPhoneMessage(Context context) {
		return getBoolean(context, "phone_message", true);
	}

	public static void setPhoneMessage(Context context, boolean isShow) {
		putBoolean(context, "phone_message", isShow);
	}

	/** 锁屏显示新短信 */
	public static boolean isMessageAlarmMessage(Context context) {
		return getBoolean(context, "message_alarm_message", true);
	}

	public static void setMessageAlarmMessage(Context context, boolean isShow) {
		putBoolean(context, "message_alarm_message", isShow);
	}

	/** 锁屏显示应用消息 */
	public static boolean isAppMessage(Context context) {
		return getBoolean(context, "app_message", false);
	}

	public static void setAppMessage(Context context, boolean isShow) {
		putBoolean(context, "app_message", isShow);
	}

	/** 插件开关：计算器、录音机、手电筒、天气、音乐各一位，1 开 0 关 */
	public static String getPlus(Context context) {
		// Five characters, each '0' or '1'; the default turns every plug-in on. Nothing here
		// checks the length or the characters.
		return getString(context, "plus", "11111");
	}

	public static void setPlus(Context context, String plus) {
		putString(context, "plus", plus);
	}

	/** 相机环的快捷方式个数 2~6 */
	public static int getCamaraNum(Context context) {
		return getInt(context, "camara_num", 4);
	}

	/**
	 * Stores any int; keeping it within 2–6 is up to the caller.
	 */
	public static void setCamaraNum(Context context, int num) {
		putInt(context, "camara_num", num);
	}

	/** 消息环（我的应用）的快捷方式个数 2~6 */
	public static int getMyAppsNum(Context context) {
		return getInt(context, "my_apps_num", 4);
	}

	/**
	 * As with setCamaraNum, there is no range check.
	 */
	public static void setMyAppsNum(Context context, int num) {
		putInt(context, "my_apps_num", num);
	}

	/** 最近应用环的快捷方式个数 2~6 */
	public static int getRecentNum(Context context) {
		return getInt(context, "recent_num", 4);
	}

	/**
	 * As with setCamaraNum, there is no range check.
	 */
	public static void setRecentNum(Context context, int num) {
		putInt(context, "recent_num", num);
	}

	/** 锁屏背景：默认背景名或图片路径 */
	public static String getSelectorBg(Context context) {
		// Holds either Appconfig.DEFAULT_BG_0, DEFAULT_BG_1 or a file path. BitmapUtil tells them
		// apart by exact equality with the two names.
		return getString(context, "selector_bg", Appconfig.DEFAULT_BG_0);
	}

	public static void setSelectorBg(Context context, String path) {
		putString(context, "selector_bg", path);
	}

	/** 当前情景 0 日常 1 相亲 2 休息 3 会议 4 夜店 */
	public static int getSceneType(Context context) {
		return getInt(context, "scene_type", 0);
	}

	/**
	 * Stored as a plain int; values outside 0–4 are not rejected.
	 */
	public static void setSceneType(Context context, int type) {
		putInt(context, "scene_type", type);
	}

	/** 进入会议情景前的系统铃声模式 */
	public static int getCurrentSystemSceneType(Context context) {
		// Falls back to RINGER_MODE_NORMAL when no mode has been saved.
		return getInt(context, "current_system_scene_type", AudioManager.RINGER_MODE_NORMAL);
	}

	public static void setCurrentSystemSceneType(Context context, int mode) {
		putInt(context, "current_system_scene_type", mode);
	}

	/** 摇晃手机求助 */
	public static boolean getSharkShark(Context context) {
		return getBoolean(context, "shark_shark", false);
	}

	public static void setSharkShark(Context context, boolean isShark) {
		putBoolean(context, "shark_shark", isShark);
	}

	/** 求助短信开关 */
	public static boolean getAssistMessageStart(Context context) {
		return getBoolean(context, "assist_message_start", false);
	}

	public static void setAssistMessageStart(Context context, boolean isStart) {
		putBoolean(context, "assist_message_start", isStart);
	}

	/** 求助短信联系人 "姓名:号码"，未设置为空 */
	public static String getAssistMessagePhone(Context context) {
		// An empty string means no contact has been chosen.
		return getString(context, "assist_message_phone", "");
	}

	public static void setAssistMessagePhone(Context context, String phone) {
		putString(context, "assist_message_phone", phone);
	}

	/** 求助短信内容 */
	public static String getAssistMessageMessage(Context context) {
		return getString(context, "assist_message_message", "");
	}

	public static void setAssistMessageMessage(Context context, String message) {
		putString(context, "assist_message_message", message);
	}

	/** 求助电话开关 */
	public static boolean getAssistPhoneStart(Context context) {
		return getBoolean(context, "assist_phone_start", false);
	}

	public static void setAssistPhoneStart(Context context, boolean isStart) {
		putBoolean(context, "assist_phone_start", isStart);
	}

	/** 求助电话联系人 "姓名:号码"，未设置为空 */
	public static String getAssistPhonePhone(Context context) {
		return getString(context, "assist_phone_phone", "");
	}

	public static void setAssistPhonePhone(Context context, String phone) {
		putString(context, "assist_phone_phone", phone);
	}

	/** 录音邮件开关 */
	public static boolean getAssistRecordStart(Context context) {
		return getBoolean(context, "assist_record_start", false);
	}

	public static void setAssistRecordStart(Context context, boolean isStart) {
		putBoolean(context, "assist_record_start", isStart);
	}

	/** 录音发送的邮箱 */
	public static String getAssistRecordEmail(Context context) {
		return getString(context, "assist_record_email", "");
	}

	public static void setAssistRecordEmail(Context context, String email) {
		putString(context, "assist_record_email", email);
	}

	/** 相亲情景联系人 "姓名:号码"，未设置为空 */
	public static String getXingqinPhone(Context context) {
		return getString(context, "xingqin_phone", "");
	}

	public static void setXingqinPhone(Context context, String phone) {
		putString(context, "xingqin_phone", phone);
	}

	/** 相亲情景短信内容 */
	public static String getXingqinMessage(Context context) {
		return getString(context, "xingqin_message", "");
	}

	public static void setXingqinMessage(Context context, String message) {
		putString(context, "xingqin_message", message);
	}

	/** 夜店情景提醒时间 "HH:mm" */
	public static String getNightClubTime(Context context) {
		return getString(context, "night_club_time", "23:00");
	}

	public static void setNightClubTime(Context context, String time) {
		putString(context, "night_club_time", time);
	}

	/** 夜店情景联系人 "姓名:号码"，未设置为空 */
	public static String getNightClubPhone(Context context) {
		return getString(context, "night_club_phone", "");
	}

	public static void setNightClubPhone(Context context, String phone) {
		putString(context, "night_club_phone", phone);
	}

	/** 夜店情景短信内容 */
	public static String getNightClubMessage(Context context) {
		return getString(context, "night_club_message", "");
	}

	public static void setNightClubMessage(Context context, String message) {
		putString(context, "night_club_message", message);
	}

	/** 休息情景提醒时间 "HH:mm" */
	public static String getAlarmTime(Context context) {
		// CustomRestDialog splits this on ':' and parses both halves as integers, so any other
		// form makes its time picker throw.
		return getString(context, "alarm_time", "13:00");
	}

	public static void setAlarmTime(Context context, String time) {
		putString(context, "alarm_time", time);
	}

	/** 休息提醒的推迟分钟数，取 Appconfig.DELAY_TIME_VALUE 之一 */
	public static int getAlarmDelayMinutes(Context context) {
		// The key string "alarm_delay_day" must stay as is for saved values to be found. The
		// default is the first entry of DELAY_TIME_VALUE.
		return getInt(context, "alarm_delay_day", Appconfig.DELAY_TIME_VALUE[0]);
	}

	/**
	 * Any int is stored; membership in DELAY_TIME_VALUE is not checked.
	 */
	public static void setAlarmDelayMinutes(Context context, int delay) {
		putInt(context, "alarm_delay_day", delay);
	}
}
