/*
 * Plain holder for one shortcut that mirrors the apps_table columns _id, app_name, bitmap_data
 * (held decoded as a Bitmap), package_name, pos and type. The setters store any value without
 * checking it.
 */
package com.brinonia.wujilock.entities;

import android.graphics.Bitmap;

/**
 * 快捷方式实体：应用或联系人（联系人时 packageName 存电话号码），对应 apps_table 一行
 */
public class AppEntity {

	/**
	 * Database row id, matching the _id column.
	 */
	private long id;
	private String appName;
	private Bitmap bitmap;
	private String packageName;
	/** 在环上的位置 1~8 */
	private int pos;
	/** 1 联系人 2 相机 3 我的应用 4 最近应用 */
	private int type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
