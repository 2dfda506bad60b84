package com.brinonia.wujilock.lockeractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonia.wujilock.LockBgSelectorActivity;
import com.brinonia.wujilock.PlusActivity;
import com.brinonia.wujilock.R;
import com.brinonia.wujilock.SafeActivity;
import com.brinonia.wujilock.SceneActivity;
import com.brinonia.wujilock.SettingCommonActivity;
import com.brinonia.wujilock.WujiSettingActivity;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.locker.service.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private LockActivity launch() {
		// 像桌面一样从清单解析 MAIN/LAUNCHER
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This proves the manifest's launcher entry is LockActivity.
		assertEquals(LockActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void launcherOpensLockScreen() {
		// Starting with locking off shows that launching the app turns it on.
		SharePreferencesManger.setIsLock(app, false);
		LockActivity a = launch();
		assertNotNull(((ImageView) a.findViewById(R.id.lock_bg)).getDrawable());
		assertTrue(a.findViewById(R.id.lockdate_view).isShown());
		assertTrue(a.findViewById(R.id.slider_circle_icon).isShown());
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(SharePreferencesManger.getIsLock(app));
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void slideDotOntoLockUnlocks() {
		LockActivity a = launch();
		View slider = a.findViewById(R.id.slider_layout);
		View dot = a.findViewById(R.id.slider_circle_icon);
		float x = dot.getLeft() + dot.getWidth() / 2f;
		float y = dot.getTop() + dot.getHeight() / 2f;
		// 解锁图标在圆环 270° 处：圆点正下方 lock_wuji_radius
		float lockY = y + a.getResources().getDimension(R.dimen.lock_wuji_radius);
		touch(slider, MotionEvent.ACTION_DOWN, x, y);
		idle(300);
		// The drag passes through a midpoint rather than jumping straight onto the icon.
		touch(slider, MotionEvent.ACTION_MOVE, x, (y + lockY) / 2);
		touch(slider, MotionEvent.ACTION_MOVE, x, lockY);
		touch(slider, MotionEvent.ACTION_UP, x, lockY);
		// Release does not finish at once; the closing animation runs first, covered by the 1500
		// ms wait.
		assertFalse(a.isFinishing());
		idle(1500);
		// 两半背景拉开的关闭动画跑完后结束界面
		assertEquals(View.VISIBLE, a.findViewById(R.id.close_lock_bg_layout).getVisibility());
		assertTrue(a.isFinishing());
	}

	private static String drawn(View v) {
		// A Canvas with no bitmap: ShadowCanvas only records the drawn text, which is returned
		// joined with "|".
		Canvas canvas = new Canvas();
		v.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		String text = "";
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			text += shadow.getDrawnTextEvent(i).text + "|";
		}
		return text;
	}

	@Test
	public void timeAndBatteryFollowBroadcasts() {
		LockActivity a = launch();
		View date = a.findViewById(R.id.lockdate_view);
		// The invalidation flag is cleared so the assert below sees only the redraw caused by
		// TIME_TICK.
		shadowOf(date).clearWasInvalidated();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(0);
		assertTrue(shadowOf(date).wasInvalidated());
		// level 87 out of scale 100 is drawn as 87%.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 87).putExtra("scale", 100));
		idle(0);
		assertTrue(drawn(date).contains("87%"));
		// 25 out of 50 is 50%, but while charging the charging text replaces the percentage.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 25).putExtra("scale", 50)
				.putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
		idle(0);
		String text = drawn(date);
		assertTrue(text.contains(a.getString(R.string.charging)));
		assertFalse(text.contains("50%"));
		// 12 进制：本地时间 12:30 画成 12:30 而不是 00:30
		TimeZone zone = TimeZone.getDefault();
		// offset = 45000000 − (now mod 86400000) puts local time at 12:30, since 45000000 ms =
		// 12.5 h. For example, at 03:00 UTC (10800000) the offset is 34200000 (9.5 h).
		TimeZone.setDefault(new SimpleTimeZone((int) (45000000L - new Date().getTime() % 86400000L), "noon"));
		try {
			// Matching only "12:3" tolerates the clock moving a few minutes during the test.
			assertTrue(drawn(date).contains("12:3"));
		} finally {
			// The default zone is restored so later tests see real local time.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void menuIconShowsSettingRows() {
		LockActivity a = launch();
		View icon = a.findViewById(R.id.icon_open_menu);
		// rows and screens are parallel arrays: row i must open screens[i].
		int[] rows = { R.id.setting_phone_layout, R.id.setting_camara_layout, R.id.setting_message_layout,
				R.id.setting_recent_layout, R.id.setting_plus_layout, R.id.setting_safe_layout,
				R.id.setting_scene_layout, R.id.wuji_bg_layout, R.id.setting_bg_layout };
		Class<?>[] screens = { SettingCommonActivity.class, SettingCommonActivity.class, SettingCommonActivity.class,
				SettingCommonActivity.class, PlusActivity.class, SafeActivity.class, SceneActivity.class,
				WujiSettingActivity.class, LockBgSelectorActivity.class };
		assertFalse(a.findViewById(rows[0]).isShown());
		icon.performClick();
		for (int i = 0; i < rows.length; i++) {
			ViewGroup row = (ViewGroup) a.findViewById(rows[i]);
			assertTrue(row.isShown());
			// A row's first child is its label, which must not be empty.
			assertTrue(((TextView) row.getChildAt(0)).getText().length() > 0);
			row.performClick();
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// The first four rows all open SettingCommonActivity; they differ only by the "type"
			// extra, 1 to 4 in row order.
			if (i < 4) {
				assertEquals(i + 1, started.getIntExtra("type", 0));
			}
		}
		icon.performClick();
		assertFalse(a.findViewById(rows[0]).isShown());
	}
}
