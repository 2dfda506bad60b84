/*
 * Holder for one entry on the phone ring, either a call-log record or a fixed contact, with name,
 * number, avatar, call type, and the time as both a millisecond value and a formatted string.
 */
package com.brinonia.wujilock.entities;

import android.graphics.Bitmap;

import com.brinonia.wujilock.utils.ScreenUtil;

/**
 * 电话环上的一项：通话记录或固定的联系人
 */
public class PhoneEntity {

	/** 二级环上图标的边长（像素），各管理类按此缩放图标 */
	public static int iconWidth = ScreenUtil.dip2px(48);

	private String name;
	private String phoneNumberString;
	private Bitmap phoneAvatarBitmap;
	/** CallLog.Calls.TYPE */
	private int callType;
	private long timeInMini;
	/** "MM-dd HH:mm" */
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumberString() {
		return phoneNumberString;
	}

	public void setPhoneNumberString(String phoneNumberString) {
		this.phoneNumberString = phoneNumberString;
	}

	public Bitmap getPhoneAvatarBitmap() {
		return phoneAvatarBitmap;
	}

	public void setPhoneAvatarBitmap(Bitmap phoneAvatarBitmap) {
		this.phoneAvatarBitmap = phoneAvatarBitmap;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public long getTimeInMini() {
		return timeInMini;
	}

	public void setTimeInMini(long timeInMini) {
		this.timeInMini = timeInMini;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
