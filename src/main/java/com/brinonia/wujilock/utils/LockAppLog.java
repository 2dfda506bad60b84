/*
 * Thin wrappers over android.util.Log that write to logcat only; unwritesdd behaves exactly like
 * d.
 */
package com.brinonia.wujilock.utils;

import android.util.Log;

public class LockAppLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * 只输出到logcat，不写入sd卡
	 */
	public static void unwritesdd(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg, Throwable t) {
		Log.w(tag, msg, t);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
