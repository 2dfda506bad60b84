package com.brinonia.wujilock.lockerscreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.SceneActivity;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneRingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** 拖到情景环第 i 项上松手 */
	private static Intent drop(LockRing ring, int i) throws Exception {
		ring.first(225);
		return ring.release(ring.onto("sceneItemManager", i));
	}

	private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	/**
	 * Exactly one alarm must exist, so switching scenes replaces the previous reminder instead of
	 * adding one. Returns the action of the alarm's pending intent.
	 */
	private String onlyAlarm() {
		assertEquals(1, alarms().size());
		return shadowOf(alarms().get(0).operation).getSavedIntent().getAction();
	}

	@Test
	public void eachSceneItemSwitchesScene() throws Exception {
		// Contacts are stored as name:number. The SMS is expected to go to the number part only.
		SharePreferencesManger.setXingqinPhone(app, "妈妈:13800000000");
		SharePreferencesManger.setXingqinMessage(app, "见面顺利");
		SharePreferencesManger.setNightClubPhone(app, "妈妈:13800000000");
		AudioManager audio = app.getSystemService(AudioManager.class);
		// Starting in vibrate makes the restored mode distinguishable from the default ringer
		// mode.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		LockRing ring = new LockRing();
		// 开会：记下原来的铃声模式后静音
		drop(ring, 3);
		assertEquals(3, SharePreferencesManger.getSceneType(app));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		// The ringer mode from before the meeting is saved so the next scene can restore it.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, SharePreferencesManger.getCurrentSystemSceneType(app));
		// 休息：恢复铃声，定好休息提醒
		drop(ring, 2);
		assertEquals(2, SharePreferencesManger.getSceneType(app));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(Appconfig.REST_ALARM, onlyAlarm());
		// 夜店：换成夜店提醒
		drop(ring, 4);
		assertEquals(4, SharePreferencesManger.getSceneType(app));
		assertEquals(Appconfig.NIGHT_CLUB_ALARM, onlyAlarm());
		// 日常：取消提醒
		drop(ring, 0);
		assertEquals(0, SharePreferencesManger.getSceneType(app));
		assertTrue(alarms().isEmpty());
		// 相亲：给存下的号码发短信
		drop(ring, 1);
		// The sent text is the send_message_start string followed by the saved message.
		assertEquals("13800000000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(app.getString(R.string.send_message_start) + "见面顺利",
				shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void sceneRingOpensAgainAfterLiftOnIcon() throws Exception {
		LockRing ring = new LockRing();
		// 拖到情景图标上改主意，就地抬手：什么也不启动
		assertEquals(null, ring.release(ring.first(225)));
		// 再拖到情景图标上：情景环重新打开，放到开会上切换成会议模式
		ring.first(225);
		TextView toast = (TextView) ring.activity.findViewById(R.id.toast);
		// A visible toast with scene_action_down shows the ring reopened after the earlier empty
		// lift.
		assertEquals(View.VISIBLE, toast.getVisibility());
		assertEquals(app.getString(R.string.scene_action_down), toast.getText().toString());
		ring.release(ring.onto("sceneItemManager", 3));
		assertEquals(3, SharePreferencesManger.getSceneType(app));
	}

	@Test
	public void noContactOpensSceneSettings() throws Exception {
		LockRing ring = new LockRing();
		// Items 1 and 4 are the scenes that need a stored contact. None is set in this test.
		int[] items = { 1, 4 };
		for (int i : items) {
			// Reset so the check reads this pass's toast, not the previous one.
			ShadowToast.reset();
			Intent started = drop(ring, i);
			assertEquals(app.getString(R.string.scene_non_phone_number), ShadowToast.getTextOfLatestToast());
			assertEquals(SceneActivity.class.getName(), started.getComponent().getClassName());
			// The item index is passed as perfern_click so the settings screen knows which scene
			// asked.
			assertEquals(i, started.getIntExtra("perfern_click", 0));
		}
		// Without a contact neither scene is applied, so the type stays at its default of 0.
		assertEquals(0, SharePreferencesManger.getSceneType(app));
	}
}
