package com.brinonia.wujilock.lockeractivity;

import static com.brinonia.wujilock.lockeractivity.AlertTestHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.app.NotifycationMr;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow lets the test see and fire the alarms that NotifycationMr schedules.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** NotifycationMr 设下的闹钟到时：CustomAlarm 收到广播，打开 LockActivity */
	private LockActivity fire(int scene) {
		// The scene type is set before firing so it is in place when the alarm is handled.
		SharePreferencesManger.setSceneType(app, scene);
		// Fires the earliest scheduled alarm, which is the one the caller just set.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle(0);
		// The activity is built from the intent the receiver actually started.
		return Robolectric.buildActivity(LockActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void nightClubCountdownSendsSmsWithLocation() {
		SharePreferencesManger.setNightClubPhone(app, "小王:13800000001");
		NotifycationMr.showNightClubAlarm(app);
		LockActivity a = fire(4);
		assertEquals(View.VISIBLE, a.findViewById(R.id.alarm_layout).getVisibility());
		assertEquals(a.getString(R.string.night_club_start), text(a, R.id.common_alarm_tip));
		int left = Integer.parseInt(text(a, R.id.common_rest_second));
		// A fix is set before the countdown ends so the SMS carries the location link.
		fix();
		idle(1000);
		assertEquals(left - 1 + "", text(a, R.id.common_rest_second));
		// Total elapsed = 1000 + (left·1000 − 2000) = left·1000 − 1000, one second short, so
		// nothing is sent yet. With left = 10 that is 9000 ms.
		idle(left * 1000 - 2000);
		assertNull(sms());
		idle(1000);
		// The number is the part after the colon in the stored "name:number" value.
		assertEquals("13800000001 " + URL, sms());
		assertEquals(View.GONE, a.findViewById(R.id.alarm_layout).getVisibility());
	}

	@Test
	public void restPlaysAlarmAndArmsDelay() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
				+ R.raw.alarm), new ShadowMediaPlayer.MediaInfo(5000, 0));
		MediaPlayer[] player = new MediaPlayer[1];
		// Captures the player the activity creates so its state can be checked.
		ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = p);
		NotifycationMr.showRestAlarm(app);
		LockActivity a = fire(2);
		assertEquals(a.getString(R.string.rest_start), text(a, R.id.common_alarm_tip));
		assertTrue(player[0].isPlaying());
		// The delay alarm is identified by the action of its PendingIntent's saved intent.
		assertTrue(alarms.getScheduledAlarms().stream().anyMatch(s -> Appconfig.REST_DELAY_ALARM
				.equals(shadowOf(s.operation).getSavedIntent().getAction())));
		// 响铃结束后收起提醒面板
		idle(5000);
		assertEquals(View.GONE, a.findViewById(R.id.alarm_layout).getVisibility());
	}
}
