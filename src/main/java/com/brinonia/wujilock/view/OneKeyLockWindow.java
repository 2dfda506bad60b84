/*
 * Keeps a lock button floating at the right edge of the screen, vertically centred, for as long as
 * this service runs: onCreate adds the image view to the window manager and onDestroy removes that
 * same view. Clicking the button starts LockActivity. The service can only be started, not bound,
 * because onBind returns null.
 */
package com.brinonia.wujilock.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.lockeractivity.LockActivity;

/**
 * 一键锁屏：服务运行时屏幕上一直显示一个悬浮的锁屏按钮，点击打开锁屏界面
 * 
 * @className: OneKeyLockWindow.java
 * 
 * @packageName: com.brinonia.wujilock.view
 * 
 */
public class OneKeyLockWindow extends Service {

	private WindowManager windowManager;

	private ImageView lockImg;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		lockImg = new ImageView(getApplicationContext());
		lockImg.setImageResource(R.drawable.icon_lock);
		lockImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 一键锁屏
				Intent intent = new Intent(OneKeyLockWindow.this,
						LockActivity.class);
				// Required because the activity is started from a service context, which has no
				// task of its own.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// TYPE_PHONE draws over other apps and needs overlay permission; FLAG_NOT_FOCUSABLE leaves
		// key input to the window underneath while the button still takes clicks.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// 悬浮在屏幕右侧中间
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		windowManager.addView(lockImg, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		windowManager.removeView(lockImg);
	}

}
