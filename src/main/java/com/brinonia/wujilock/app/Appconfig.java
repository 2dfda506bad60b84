/*
 * Groups shared constants: asset file names, identifier strings prefixed with the package name
 * paired with short key strings, event name tables and file suffixes. It holds no state or logic,
 * and every field is static final.
 */
package com.brinonia.wujilock.app;

public class Appconfig {
	
	public static final String LOCAL_BITMAP="local/custom_local.jpg";
	public static final String BLUR_BITMAP="blurBitmap.jpg";
	public static final int MESSAGE_NUM = 40;
	public static final String PACKAGE_NAME = "com.brinonia.wujilock";
	public static final String REST_ALARM="com.brinonia.wujilock.rest";
	public static final String REST_EXTRA="rest";
	public static final String NIGHT_CLUB_EXTRA="nightclub";
	public static final String NIGHT_CLUB_ALARM="com.brinonia.wujilock.nightclub";
	public static final String REST_DELAY_ALARM="com.brinonia.wujilock.delay";
	public static final String REST_DELAY_EXTRA="delay";
	/**
	 * Holds three entries, indexed 0 to 2; an index of 3 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] DELAY_TIME_VALUE=new int[]{5,10,15};
	public static final String LOCK_BG_DIR = "/LockBg";
	/**
	 * As a compile-time constant, its value is inlined into callers, so changing it takes effect
	 * only after they are recompiled.
	 */
	public static final boolean isDebug = false;
	
	public static final String svnVersion="1.0.0";  
	public static final String SUCCESS_PLUB="success_plub";  
	public static final String SUCCESS_SAFE="success_safe";
	/**
	 * Six names, each starting with "see_"; index 5 gives "see_phone".
	 */
	public static final String[] SEE_EVENT={
		"see_scene","see_plugin","see_messages","see_recent","see_camera","see_phone"
	};
	/**
	 * Thirteen names, each starting with "use_".
	 */
	public static final String[] USER_EVENT={
		"use_lock","use_safe","use_phone","use_camera","use_recent","use_messages",
		"use_scene_daily","use_scene_blinddate","use_scene_rest","use_scene_meeting",
		"use_scene_plub","use_plugin","use_addbackground"
	};
    public static final int PHONE_NUME = 4;

	public static final String DEFAULT_BG_0 = "default0";
	public static final String DEFAULT_BG_1 = "default1";
	
	public static final String DEFAULT_BG_DEFAULT_LAST = "defaultlast";
	
	public static final String IMAGE_URI = "iamge_uri";
	public static final String CROP_IMAGE_URI = "crop_image_uri";
	
/** 文件后缀 **/	
	public static final class FileSuffix{
		/**
		 * Each suffix includes the leading dot, so appending it to a base name such as "clip"
		 * gives "clip.m4a" directly.
		 */
		public static final String M4A=".m4a";
		public static final String PNG=".png";
		public static final String MP4=".mp4";
		public static final String JPG=".jpg";
		public static final String AMR=".amr";
		public static final String THREE_GPP=".3gp";
		public static final String BMP=".bmp";

	}
	
}
