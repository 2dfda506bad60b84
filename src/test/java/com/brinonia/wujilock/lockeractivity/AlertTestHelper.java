package com.brinonia.wujilock.lockeractivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 提醒和求救测试共用：推进时间、定位、已发短信、触摸 */
class AlertTestHelper {
	/**
	 * The link expected in SMS bodies for the fix set by fix().
	 */
	static final String URL = "http://api.map.baidu.com/geocoder?location=39.9,116.4&coord_type=bd09ll&output=html";

	static void idle(long ms) {
		// Runs every main-looper task due within ms and advances the clock by ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** GPS 最后已知位置 39.9,116.4 */
	static void fix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** 最后一条短信 "号码 内容"，没有时 null */
	static String sms() {
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams p = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		// Clearing makes each call consume the message, so the next call returns null unless a new
		// SMS is sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		return p == null ? null : p.getDestinationAddress() + " " + p.getText();
	}

	static String text(LockActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The down time and event time are the same; meta state is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}
}
