package com.brinonia.wujilock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.view.OneKeyLockWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WujiSettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** 点一行，按 Android 的方式启动它打开的界面 */
	private Activity openFrom(Activity a, int rowId, Class<? extends Activity> screen) {
		a.findViewById(rowId).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	@Test
	public void togglesSaveAndRowsOpenMessageAlarmAndAbout() {
		Activity a = Robolectric.setupActivity(WujiSettingActivity.class);
		ImageView lock = (ImageView) a.findViewById(R.id.is_lock_img);
		lock.performClick();
		assertFalse(SharePreferencesManger.getIsLock(app));
		assertFalse(SettingTestHelper.isOn(lock));
		a.findViewById(R.id.shake_img).performClick();
		assertFalse(SharePreferencesManger.isShake(app));
		a.findViewById(R.id.one_key_img).performClick();
		assertTrue(SharePreferencesManger.getOneKeyStart(app));
		assertEquals(OneKeyLockWindow.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Activity alarm = openFrom(a, R.id.message_alarm_layout, MessageAlarmActivity.class);
		alarm.findViewById(R.id.call_img).performClick();
		alarm.findViewById(R.id.message_img).performClick();
		alarm.findViewById(R.id.app_img).performClick();
		assertFalse(SharePreferencesManger.isPhoneMessage(app));
		assertFalse(SharePreferencesManger.isMessageAlarmMessage(app));
		assertTrue(SharePreferencesManger.isAppMessage(app));

		Activity about = openFrom(a, R.id.about_layout, AboutActivity.class);
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("1.0.0"));
		about.findViewById(R.id.left_icon).performClick();
		assertTrue(about.isFinishing());
	}
}
