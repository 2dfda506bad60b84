/*
 * Static screen metrics filled once at application start, plus helpers that use them.
 */
package com.brinonia.wujilock.utils;

import android.content.Context;

/**
 * 屏幕尺寸，由 LockApplication.onCreate 根据 DisplayMetrics 填充
 */
public class ScreenUtil {
	public static int screenWidth;
	public static int screenHeight;
	public static float density;

	public static int dip2px(float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 48 dp at density 2.75 gives 132.5, which
		// truncates to 132.
		return (int) (dpValue * density + 0.5f);
	}

	/**
	 * 状态栏高度
	 */
	public static int getStatusBar(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// Looks up the platform dimension by name and returns 0 when that resource is absent.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
