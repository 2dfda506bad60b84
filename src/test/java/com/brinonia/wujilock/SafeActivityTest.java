package com.brinonia.wujilock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** 点界面上的一行，返回弹出的设置框 */
	private static Dialog open(Activity a, int rowId) {
		a.findViewById(rowId).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static TextView content(Dialog d, int rowId) {
		return (TextView) d.findViewById(rowId).findViewById(R.id.item_content);
	}

	/** 点设置框里的开关，返回开关图 */
	private static ImageView toggle(Dialog d) {
		ImageView toggle = (ImageView) d.findViewById(R.id.assist_start_layout).findViewById(R.id.item_content);
		toggle.performClick();
		return toggle;
	}

	@Test
	public void assistSettingsAreKeptAndShownAgain() {
		Activity a = Robolectric.setupActivity(SafeActivity.class);
		ImageView shake = (ImageView) a.findViewById(R.id.shark_img);
		shake.performClick();
		assertTrue(SharePreferencesManger.getSharkShark(app));
		assertTrue(SettingTestHelper.isOn(shake));

		Dialog sms = open(a, R.id.assist_message_layout);
		sms.findViewById(R.id.assist_phone_layout).performClick();
		SettingTestHelper.pickContact(a);
		content(sms, R.id.dialog_message_layout).setText("我遇到危险");
		sms.cancel();
		assertEquals(SettingTestHelper.CONTACT, SharePreferencesManger.getAssistMessagePhone(app));

		a = Robolectric.setupActivity(SafeActivity.class);
		sms = open(a, R.id.assist_message_layout);
		assertEquals(SettingTestHelper.CONTACT, content(sms, R.id.assist_phone_layout).getText().toString());
		assertEquals("我遇到危险", content(sms, R.id.dialog_message_layout).getText().toString());
		content(sms, R.id.dialog_message_layout).setText("");
		sms.cancel();
		sms = open(Robolectric.setupActivity(SafeActivity.class), R.id.assist_message_layout);
		assertEquals("", content(sms, R.id.dialog_message_layout).getText().toString());
		assertEquals("", SharePreferencesManger.getAssistMessageMessage(app));

		assertTrue(SettingTestHelper.isOn(toggle(open(a, R.id.assist_phone_layout))));
		assertTrue(SharePreferencesManger.getAssistPhoneStart(app));
		assertTrue(SettingTestHelper.isOn(toggle(open(a, R.id.record_layout))));
		assertTrue(SharePreferencesManger.getAssistRecordStart(app));
	}
}
