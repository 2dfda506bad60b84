/*
 * Holder for one entry on the scene ring: a numeric scene type, its display name and its icon
 * bitmap.
 */
package com.brinonia.wujilock.entities;

import android.graphics.Bitmap;

/**
 * 情景环上的一项
 */
public class SceneEntity {

	/** 0 日常 1 相亲 2 休息 3 会议 4 夜店 */
	private int type;
	private String name;
	private Bitmap bitmap;

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
