/*
 * Application singleton that, at process start, copies the screen metrics into ScreenUtil's static
 * fields and creates one LocationClient with a listener. startLocation and stopLocation change
 * that client's state only when it differs from the current one. Each location result is posted as
 * a LOCATION_BACK message to the lock screen's handler, but only when a lock screen instance
 * exists. The class also keeps a list of open activities through pushActivity and removeActivity.
 */
package com.brinonia.wujilock.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.LinkedList;

public class LockApplication extends Application {
	private static LockApplication mInstance;

	/** 打开着的界面 */
	private LinkedList<Activity> activities = new LinkedList<Activity>();

	public LocationClient mLocationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns this object to any code that runs after onCreate;
		// before this line it returns null.
		mInstance = this;
		initScreen();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new LockLocationListener());
	}

	public static LockApplication getInstance() {
		return mInstance;
	}

	/**
	 * 屏幕宽高和密度，界面构造时会用到
	 */
	private void initScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		ScreenUtil.screenWidth = dm.widthPixels;
		ScreenUtil.screenHeight = dm.heightPixels;
		ScreenUtil.density = dm.density;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void startLocation() {
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	public void stopLocation() {
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	/**
	 * 定位结果交给锁屏界面发送短信
	 */
	private class LockLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.zrbd("定位返回 type:" + location.getLocType());
			// With no lock screen instance the result is dropped, not queued.
			if (LockActivity.mMainActivity != null) {
				Message msg = new Message();
				msg.what = LockActivity.LOCATION_BACK;
				msg.obj = location;
				LockActivity.mMainActivity.mainHandler.sendMessage(msg);
			}
		}
	}
}
