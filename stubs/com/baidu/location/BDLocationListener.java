/*
 * 替身：百度定位SDK（com.baidu.location）的定位回调接口，本地没有该SDK。
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
