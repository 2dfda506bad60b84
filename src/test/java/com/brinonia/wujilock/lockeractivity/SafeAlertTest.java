package com.brinonia.wujilock.lockeractivity;

import static com.brinonia.wujilock.lockeractivity.AlertTestHelper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.SafeActivity;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SafeAlertTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The sensor has to be added to the SensorManager before the activity registers for it.
	 */
	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private LockActivity a;
	private View slider;
	private float x, y;

	/** 打开锁屏：开摇晃求救；phone 为 null 时不开求救短信 */
	private void open(String phone) {
		// Settings are written before the activity is built; errorPaths also shows they are
		// re-read on each shake.
		SharePreferencesManger.setAssistMessageStart(app, phone != null);
		SharePreferencesManger.setAssistMessagePhone(app, phone == null ? "" : phone);
		SharePreferencesManger.setAssistMessageMessage(app, "我在学校门口");
		SharePreferencesManger.setSharkShark(app, true);
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		a = Robolectric.buildActivity(LockActivity.class).setup().get();
		slider = a.findViewById(R.id.slider_layout);
		View dot = a.findViewById(R.id.slider_circle_icon);
		x = dot.getLeft() + dot.getWidth() / 2f;
		y = dot.getTop() + dot.getHeight() / 2f;
	}

	/** 摇晃：x 轴加速度超过 19 */
	private void shake() {
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] { 25, 0, 0 }).build());
		idle(0);
	}

	/** 按一下中心圆点 */
	private void tapDot() {
		touch(slider, MotionEvent.ACTION_DOWN, x, y);
		touch(slider, MotionEvent.ACTION_UP, x, y);
		idle(300);
	}

	@Test
	public void dropOnSafeSendsLocationSms() throws Exception {
		open("妈妈:13800000002");
		SharePreferencesManger.setAssistPhoneStart(app, true);
		SharePreferencesManger.setAssistPhonePhone(app, "爸爸:13900000003");
		fix();
		// 安全图标在圆环 90° 处：圆点正上方 lock_wuji_radius
		float safeY = y - a.getResources().getDimension(R.dimen.lock_wuji_radius);
		touch(slider, MotionEvent.ACTION_DOWN, x, y);
		idle(300);
		touch(slider, MotionEvent.ACTION_MOVE, x, (y + safeY) / 2);
		touch(slider, MotionEvent.ACTION_MOVE, x, safeY);
		touch(slider, MotionEvent.ACTION_UP, x, safeY);
		assertEquals(View.VISIBLE, a.findViewById(R.id.alarm_layout).getVisibility());
		assertEquals(a.getString(R.string.safe_alarm_start), text(a, R.id.common_alarm_tip));
		// The countdown starts at 10, so 9000 ms sends nothing and the next 1000 ms sends.
		assertEquals("10", text(a, R.id.common_rest_second));
		idle(9000);
		assertNull(sms());
		idle(1000);
		// The sent intent is taken before sms() clears the stored params.
		PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
		assertEquals("13800000002 " + URL, sms());
		assertEquals(a.getString(R.string.un_safe_alarm_start), text(a, R.id.common_alarm_tip));
		// 短信发出后拨打求救电话
		sent.send();
		idle(0);
		assertEquals("tel:13900000003", shadowOf(app).getNextStartedActivity().getDataString());
		// 定位已返回，超时不再补发
		idle(LockActivity.TIME_OUT);
		assertNull(sms());
	}

	@Test
	public void errorPaths() {
		// 什么都没设置：提示并打开安全设置
		open(null);
		shake();
		// With neither SMS nor call enabled, a shake only shows a toast and opens the safety
		// settings.
		assertEquals(a.getString(R.string.safe_non_phone_number), ShadowToast.getTextOfLatestToast());
		assertEquals(SafeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// 没有定位、求救内容为空：只发固定开头，不带链接
		SharePreferencesManger.setAssistMessageStart(app, true);
		SharePreferencesManger.setAssistMessagePhone(app, "妈妈:13800000002");
		SharePreferencesManger.setAssistMessageMessage(app, "");
		shake();
		idle(10000);
		assertEquals("13800000002 " + a.getString(R.string.send_safe_message_start), sms());
		// 只开求救电话：倒计时结束拨打求救电话
		tapDot();
		SharePreferencesManger.setAssistMessageStart(app, false);
		SharePreferencesManger.setAssistPhoneStart(app, true);
		SharePreferencesManger.setAssistPhonePhone(app, "爸爸:13900000003");
		shake();
		idle(10000);
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000003", call.getDataString());
		assertNull(sms());
		// 求救短信没开：定位超时后也不给之前存的短信联系人发短信
		idle(LockActivity.TIME_OUT);
		assertNull(sms());
	}

	@Test
	public void countdownEnds() {
		open("妈妈:13800000002");
		fix();
		// 点倒计时数字立即发出
		shake();
		// Tapping the countdown number sends at once without waiting out the 10 s.
		a.findViewById(R.id.common_rest_second).performClick();
		idle(0);
		assertEquals("13800000002 " + URL, sms());
		// 倒计时中按圆点取消：不发短信
		tapDot();
		shake();
		idle(3000);
		tapDot();
		assertEquals(View.GONE, a.findViewById(R.id.alarm_layout).getVisibility());
		idle(10000);
		assertNull(sms());
	}

	@Test
	public void unsetContactAndTimeout() {
		// 联系人没有号码：不发短信
		open("妈妈");
		shake();
		idle(10000);
		assertNull(sms());
		// 定位超时：有位置也只发不带链接的内容
		tapDot();
		SharePreferencesManger.setAssistMessagePhone(app, "妈妈:13800000002");
		fix();
		shake();
		// Posts the timeout directly instead of waiting out TIME_OUT; even though a fix exists,
		// the message carries no link.
		a.mainHandler.sendEmptyMessage(LockActivity.LOCATION_TIMEOUT);
		idle(0);
		// The body is the fixed opening followed by the user's text.
		assertEquals("13800000002 " + a.getString(R.string.send_safe_message_start) + "我在学校门口", sms());
	}
}
