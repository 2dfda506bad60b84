package com.brinonia.wujilock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.lockeractivity.LockActivity;
import com.brinonia.wujilock.lockerscreen.view.LockChildItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static Dialog open(Activity a, int rowId) {
		a.findViewById(rowId).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static TextView content(Dialog d, int rowId) {
		return (TextView) d.findViewById(rowId).findViewById(R.id.item_content);
	}

	/** 点时间一行，在时间选择框里选 hour:minute 后确定 */
	private static void setTime(Dialog d, int hour, int minute) {
		d.findViewById(R.id.dialog_time_layout).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void restBlindDateAndNightClubDialogsSave() {
		Activity a = Robolectric.setupActivity(SceneActivity.class);
		Dialog rest = open(a, R.id.rest_layout);
		setTime(rest, 7, 5);
		rest.findViewById(R.id.dialog_delay_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		rest.cancel();
		assertEquals("07:05", SharePreferencesManger.getAlarmTime(app));
		assertEquals(Appconfig.DELAY_TIME_VALUE[2], SharePreferencesManger.getAlarmDelayMinutes(app));

		Dialog date = open(a, R.id.xiangqing_layout);
		date.findViewById(R.id.assist_phone_layout).performClick();
		SettingTestHelper.pickContact(a);
		content(date, R.id.dialog_message_layout).setText("有急事");
		date.cancel();
		assertEquals(SettingTestHelper.CONTACT, SharePreferencesManger.getXingqinPhone(app));
		assertEquals("有急事", SharePreferencesManger.getXingqinMessage(app));

		Dialog night = open(a, R.id.night_club_layout);
		night.findViewById(R.id.assist_phone_layout).performClick();
		SettingTestHelper.pickContact(a);
		content(night, R.id.dialog_message_layout).setText("来接我");
		night.cancel();
		assertEquals(SettingTestHelper.CONTACT, SharePreferencesManger.getNightClubPhone(app));
		assertEquals("来接我", SharePreferencesManger.getNightClubMessage(app));
	}

	/** 选联系人期间界面被重建：相亲、夜店框重新打开并填上选中的联系人 */
	@Test
	public void contactPickedAfterRecreateReopensDialog() {
		for (int row : new int[] { R.id.xiangqing_layout, R.id.night_club_layout }) {
			ActivityController<SceneActivity> c = Robolectric.buildActivity(SceneActivity.class).setup();
			open(c.get(), row).findViewById(R.id.assist_phone_layout).performClick();
			c.recreate();
			SettingTestHelper.pickContact(c.get());
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(SettingTestHelper.CONTACT, content(d, R.id.assist_phone_layout).getText().toString());
			d.cancel();
		}
		assertEquals(SettingTestHelper.CONTACT, SharePreferencesManger.getXingqinPhone(app));
		assertEquals(SettingTestHelper.CONTACT, SharePreferencesManger.getNightClubPhone(app));
	}

	/** 场景环上选"夜店"时，闹钟定在夜店框里设的时间（提前 10 秒） */
	@Test
	public void nightClubAlarmIsArmedForTheDialogTime() throws Exception {
		// 没有联系人时情景环把用户带到这里，直接打开夜店框
		Activity a = Robolectric.buildActivity(SceneActivity.class,
				new Intent(app, SceneActivity.class).putExtra(SceneActivity.PERFORM_CICK, 4)).setup().get();
		Dialog night = ShadowDialog.getLatestDialog();
		setTime(night, 22, 30);
		night.findViewById(R.id.assist_phone_layout).performClick();
		SettingTestHelper.pickContact(a);
		night.cancel();

		// 锁屏上把圆点拖到"情景"，再拖到"夜店"松手
		LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		View slider = lock.findViewById(R.id.slider_layout);
		View dot = slider.findViewById(R.id.slider_circle_icon);
		touch(slider, MotionEvent.ACTION_DOWN, new Point(dot.getLeft() + dot.getWidth() / 2, dot.getTop() + dot.getHeight() / 2));
		Object ring = field(slider, "lockFirstChild");
		touch(slider, MotionEvent.ACTION_MOVE, centre(field(ring, "sceneItemView")));
		slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
		Point nightClub = centre(((List<?>) field(field(ring, "sceneItemManager"), "lockChildItemViews")).get(4));
		touch(slider, MotionEvent.ACTION_MOVE, nightClub);
		touch(slider, MotionEvent.ACTION_UP, nightClub);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(Appconfig.NIGHT_CLUB_ALARM, shadowOf(alarm.operation).getSavedIntent().getAction());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime + 10000);
		assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
	}

	private static void touch(View v, int action, Point p) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static Point centre(Object item) throws Exception {
		Point p = ((LockChildItemView) item).getPoint();
		int half = (Integer) field(item, "phoneChildWidth") / 2;
		return new Point(p.x + half, p.y + half);
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
