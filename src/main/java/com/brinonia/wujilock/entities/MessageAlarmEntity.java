/*
 * Plain holder for one lock-screen notice. The id joins a kind prefix with a number, so repeated
 * notices from one number can share an entry, and count holds how many were merged.
 */
package com.brinonia.wujilock.entities;

import android.graphics.Bitmap;

/**
 * 锁屏消息列表的一条提醒（未接来电、新短信、应用消息）
 */
public class MessageAlarmEntity {

	/** "phone"/"message" + 号码，同一号码合并计数 */
	private String id;
	private String name;
	private String content;
	private long time;
	/** 0 来电 1 短信 3 应用 */
	private int type;
	/**
	 * Starts at 0 until a caller sets it; the entity itself never increments it.
	 */
	private int count;
	private Bitmap bitmap;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
