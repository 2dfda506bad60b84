/*
 * Measures text width for a paint and rounds up, so 12.3 px becomes 13.
 */
package com.brinonia.wujilock.utils;

import android.graphics.Paint;

public class FontCreate {
	/**
	 * 文字在该画笔下的宽度
	 */
	public static int getTextWidth(Paint paint, String str) {
		return (int) Math.ceil(paint.measureText(str));
	}
}
