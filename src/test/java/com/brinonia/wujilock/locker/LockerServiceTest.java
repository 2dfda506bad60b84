package com.brinonia.wujilock.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.locker.service.LockerService;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.utils.TelephonyStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Broadcasts are queued, so the main looper is idled to run the receivers; returns null if
	 * nothing was started.
	 */
	private Intent broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void screenOffOpensLockScreen() {
		// The service is created and started first; the lock-screen start below depends on it
		// running.
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		Intent started = broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
		// An activity started from outside an activity context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void screenOffLocksOnlyWhenOnAndNoCall() throws Exception {
		Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
		// With locking off, screen-off must start nothing.
		SharePreferencesManger.setIsLock(app, false);
		assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_OFF)));

		SharePreferencesManger.setIsLock(app, true);
		// TelephonyStatusManager 把 TelephonyManager 存在静态字段里，换成本次测试的实例
		Field cached = TelephonyStatusManager.class.getDeclaredField("tm");
		cached.setAccessible(true);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Only this instance's shadow sees the OFFHOOK call state set below.
		cached.set(null, phone);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertNull(broadcast(new Intent(Intent.ACTION_SCREEN_OFF)));
		// Restores the static field so later tests do not see this test's TelephonyManager.
		cached.set(null, null);
	}

	@Test
	public void bootStartsLockerService() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(LockerService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private void setHome(String packageName) {
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Home";
		// This becomes the only resolver of the HOME intent, so it decides which package counts as
		// the launcher.
		shadowOf(app.getPackageManager()).setResolveInfosForIntent(home, Collections.singletonList(info));
	}

	@Test
	public void homeKeyBringsLockBack() {
		// The lock screen is opened first; the home-key reaction is tested with it open.
		Robolectric.buildActivity(LockActivity.class).setup();
		// The "homekey" reason is what marks this dialog-close broadcast as a home press.
		Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
		// 无极锁屏自己是桌面时不用重新锁
		setHome(app.getPackageName());
		assertNull(broadcast(homeKey));

		// With another launcher as home, the lock screen is brought back and a toast explains why.
		setHome("com.example.launcher");
		Intent started = broadcast(homeKey);
		assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(app.getString(R.string.over_loader_tip), ShadowToast.getTextOfLatestToast());
	}
}
