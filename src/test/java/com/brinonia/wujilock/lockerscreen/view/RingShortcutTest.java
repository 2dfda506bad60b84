package com.brinonia.wujilock.lockerscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingShortcutTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void secondRingItemCallsOrLaunches() throws Exception {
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
		for (int i = 0; i < 4; i++) {
			ring.first(angles[i]);
			Intent started = ring.release(ring.onto(rings[i], 0));
			if (i == 0) {
				assertEquals(Intent.ACTION_CALL, started.getAction());
				assertEquals("tel:10010", started.getDataString());
			} else {
				assertEquals(packages[i], started.getComponent().getPackageName());
			}
			assertNull(shadowOf(app).getNextStartedActivity());
		}
	}

	@Test
	public void firstRingItemOpensDialerCameraSms() {
		LockRing ring = new LockRing();
		int[] angles = { 180, 135, 0 };
		String[] actions = { "android.intent.action.CALL_BUTTON", MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_MAIN };
		Intent started = null;
		for (int i = 0; i < 3; i++) {
			started = ring.release(ring.first(angles[i]));
			assertEquals(actions[i], started.getAction());
		}
		assertEquals("vnd.android-dir/mms-sms", started.getType());
	}
}
