/*
 * Builds short or long toasts from either a string resource id or a plain string. The make methods
 * return the toast without showing it, so the caller decides when to call show. The show methods
 * create the toast and display it at once.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * 创建短时间显示的Toast
	 */
	public static Toast makeToast(Context mContext, int resId) {
		Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
		return toast;
	}

	public static Toast makeToast(Context mContext, String text) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		return toast;
	}

	public static Toast makeLongToast(Context mContext, int resId) {
		Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
		return toast;
	}

	public static Toast makeLongToast(Context mContext, String text) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
		return toast;
	}

	/**
	 * Each call builds a new toast instead of reusing one, so repeated calls produce separate
	 * messages.
	 */
	public static void showToast(Context mContext, int resId) {
		Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToast(Context mContext, String text) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showLongToast(Context mContext, int resId) {
		Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void showLongToast(Context mContext, String text) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
		toast.show();
	}
}
