/*
 * 替身：百度定位SDK（com.baidu.location）的 LocationClient，本地没有该SDK。
 * start() 用 Android LocationManager 的最后已知位置（先GPS，再网络）回调监听者；
 * 都没有时回调 TypeNone。
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Calls every listener synchronously inside start(), unlike the Baidu SDK, which starts its
	 * location service and delivers results later and asynchronously.
	 */
	public void start() {
		started = true;
		BDLocation location = lastKnownLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
		started = false;
	}

	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gps != null) {
				return new BDLocation(BDLocation.TypeGpsLocation, gps.getLatitude(),
						gps.getLongitude());
			}
			Location network = manager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (network != null) {
				return new BDLocation(BDLocation.TypeNetWorkLocation,
						network.getLatitude(), network.getLongitude());
			}
		} catch (SecurityException e) {
			// 没有定位权限，按定位失败处理
		}
		return new BDLocation(BDLocation.TypeNone, 0, 0);
	}
}
