/*
 * 替身：百度定位SDK（com.baidu.location）的 BDLocation，本地没有该SDK。
 * 只含 LockActivity 读取的成员：定位类型和经纬度。类型常量的取值为自定。
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeNone = 0;
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;
	public static final int TypeOffLineLocation = 3;
	public static final int TypeCacheLocation = 4;

	private int locType;
	private double latitude;
	private double longitude;

	/**
	 * Package-private, unlike the SDK's public constructors.
	 */
	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
