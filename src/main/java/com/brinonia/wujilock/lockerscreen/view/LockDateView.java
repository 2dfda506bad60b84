/*
 * Draws a right-aligned clock and, to its left, a battery icon with a percent or charging label,
 * all on one baseline. Each onDraw reads the current time and the 12/24-hour system setting, so
 * updateTime only needs to invalidate. Battery state lives in two fields that updateBattery sets
 * before redrawing, starting from 0% and not charging. Items are laid out right to left, each x
 * taken from the previous item's left edge.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.utils.BitmapUtil;
import com.brinonia.wujilock.utils.FontCreate;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.Calendar;

public class LockDateView extends View {
	Typeface dateDigitTypeface;

	public LockDateView(Context con, AttributeSet attrs) {
		super(con, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawDate(canvas);
		super.onDraw(canvas);
	}

	private void drawDate(Canvas canvas) {// 绘制时间和电量
		int hour;
		int minute;
		int am_pm;
		float dateFontSize = getContext().getResources().getDimension(
				R.dimen.text_size_16);
		Calendar cal = Calendar.getInstance();
		// The 12-hour branch also measures an AM/PM label, which later pushes the battery group
		// further left.
		boolean is24 = is_12_or_24(getContext());
		Paint mPaint = new Paint();
		mPaint.setTextSize(dateFontSize);
		mPaint.setColor(getResources().getColor(R.color.color_ffffff));

		String time = null;
		String amAndPm = null;
		int timeLength = 0;
		int amAndpLength = 0;
		if (is24) {
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
			// Each number is split into tens and units digits, so 9 hours 5 minutes becomes
			// "09:05".
			time = String.valueOf(hour / 10) + hour % 10 + ":" + minute / 10
					+ minute % 10;
			timeLength = FontCreate.getTextWidth(mPaint, time);
		} else {
			// Calendar.HOUR runs 0–11, so midnight and noon read 0 and are shown as 12.
			hour = cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR);
			minute = cal.get(Calendar.MINUTE);
			am_pm = cal.get(Calendar.AM_PM);
			if (am_pm == 0) {
				amAndPm = getContext().getString(R.string.am);
			} else {
				amAndPm = getContext().getString(R.string.pm);
			}
			time = String.valueOf(hour / 10) + hour % 10 + ":" + minute / 10
					+ minute % 10;
			timeLength = FontCreate.getTextWidth(mPaint, time);
			amAndpLength = FontCreate.getTextWidth(mPaint, amAndPm);
		}
		float dateMargin = getContext().getResources().getDimension(
				R.dimen.date_margin);
		float dateItemMargin = getContext().getResources().getDimension(
				R.dimen.date_item_margin);

		// Right edge minus margin minus text width gives the left x; e.g. width 1080, margin 20,
		// text 100 puts the time at 960. The baseline is font size plus two density-scaled pixels.
		float width = getWidth() - dateMargin - timeLength;
		canvas.drawText(time, width, dateFontSize + 2 * ScreenUtil.density,
				mPaint);

		if (amAndpLength > 0) {// 12进制
			width = width - dateItemMargin - amAndpLength;
			canvas.drawText(amAndPm, width,
					dateFontSize + 2 * ScreenUtil.density, mPaint);
		}

		Paint charingPaint = new Paint();
		String chaingSting = null;
		Bitmap bitmap = null;
		if (isCharging) {
			// While charging, only a full battery shows a percentage; any other level shows the
			// charging string and the empty icon.
			if (batteryPersent == 100) {
				chaingSting = "100%";
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_100);
			} else {
				chaingSting = getResources().getString(R.string.charging);
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_00);
			}
		} else {
			chaingSting = String.valueOf(batteryPersent) + "%";
			// Upper bounds are inclusive, so 95 picks the 95 icon and 96 the 100 icon; 5 or less,
			// and values outside 0–100, fall to the last icon.
			if (100 >= batteryPersent && batteryPersent > 95) {
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_100);
			} else if (95 >= batteryPersent && batteryPersent > 80) {
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_95);
			} else if (80 >= batteryPersent && batteryPersent > 60) {
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_80);
			} else if (60 >= batteryPersent && batteryPersent > 40) {
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_60);
			} else if (40 >= batteryPersent && batteryPersent > 20) {
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_40);
			} else if (20 >= batteryPersent && batteryPersent > 5) {
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_20);
			} else {
				bitmap = BitmapUtil.getBitmapBy(getContext(),
						R.drawable.icon_electric_05);
			}
		}

		int charingLength = FontCreate.getTextWidth(mPaint, chaingSting);

		// width now holds the left edge of the leftmost clock item; the icon sits a margin left of
		// it at y 0, and the text an item margin further left.
		canvas.drawBitmap(bitmap, width - bitmap.getWidth() - dateMargin, 0, charingPaint);
		canvas.drawText(chaingSting,width - bitmap.getWidth() - dateMargin - charingLength - dateItemMargin,
				dateFontSize + 2 * ScreenUtil.density, mPaint);
	}

	/**
	 * Returns true only when the system setting is exactly "24"; an unset (null) or any other
	 * value means 12-hour.
	 */
	private boolean is_12_or_24(Context context) {// 判断是否是24进制
		boolean b = false;
		String Ishave_12_or_24 = android.provider.Settings.System.getString(
				context.getContentResolver(), Settings.System.TIME_12_24);
		if (Ishave_12_or_24 != null) {
			if ("24".equals(Ishave_12_or_24)) {
				b = true;
			} else {
				b = false;
			}
		}
		return b;
	}

	public void updateTime() {
		invalidate();
	}

	boolean isCharging = false;
	int batteryPersent = 0;

	/**
	 * Stores the level and charging flag without range checks, then redraws.
	 */
	public void updateBattery(int bpercent, boolean charging) {
		this.batteryPersent = bpercent;
		this.isCharging = charging;
		invalidate();
	}

}
