package com.brinonia.wujilock.lockerscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class RingShortcutTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void secondRingItemCallsOrLaunches() throws Exception {
		// The phone ring lists the numbers in the order given here, so its first item calls 10010.
		LockRing.calls("10010", "10000");
		LockRing.install("com.example.camera", "相机");
		LockRing.install("com.example.message", "信息");
		LockRing.install("com.example.game", "游戏");
		LockRing.recent("com.example.game");
		LockRing ring = new LockRing();
		// 电话、相机、短信、最近在第一环的角度
		int[] angles = { 180, 135, 0, 45 };
		String[] rings = { "phoneItemManager", "photoItemManager", "messageItemManager", "recentItemManager" };
		String[] packages = { null, "com.example.camera", "com.example.message", "com.example.game" };
		// Each pass opens a ring through its first-ring icon at that angle, then drops on the
		// ring's first item. A null package marks the phone item, which places a call instead of
		// launching an app.
		for (int i = 0; i < 4; i++) {
			ring.first(angles[i]);
			Intent started = ring.release(ring.onto(rings[i], 0));
			if (i == 0) {
				assertEquals(Intent.ACTION_CALL, started.getAction());
				assertEquals("tel:10010", started.getDataString());
			} else {
				assertEquals(packages[i], started.getComponent().getPackageName());
			}
			// Release must start exactly one activity. Anything still queued here would be a
			// second start.
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void firstRingItemOpensDialerCameraSms() {
		LockRing ring = new LockRing();
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		int[] angles = { 180, 135, 0 };
		String[] actions = { "android.intent.action.CALL_BUTTON", MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_MAIN };
		Intent started = null;
		for (int i = 0; i < 3; i++) {
			// first returns the icon's coordinates, which are reused as the lift point.
			float[] at = ring.first(angles[i]);
			// 进入图标时振动过一次，已停；在图标里接着移动不再振动
			assertFalse(vibrator.isVibrating());
			ring.touch(MotionEvent.ACTION_MOVE, new float[] { at[0] + 2, at[1] });
			assertFalse(vibrator.isVibrating());
			started = ring.release(at);
			assertEquals(actions[i], started.getAction());
		}
		// Only the last pass, the SMS icon at angle 0, uses this legacy MIME type. The check below
		// relies on no app handling it.
		assertEquals("vnd.android-dir/mms-sms", started.getType());
		// 没有应用处理这个旧的短信类型：锁屏不崩溃，提示没有安装
		shadowOf(app).checkActivities(true);
		// Once start resolution is checked, launching the SMS icon fails, and the ring must show a
		// toast instead of crashing.
		ring.release(ring.first(0));
		assertEquals("没有安装", ShadowToast.getTextOfLatestToast());
	}
}
