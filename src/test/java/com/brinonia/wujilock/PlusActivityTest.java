package com.brinonia.wujilock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlusActivityTest {

	@Test
	public void onlyInstalledToolShownAndItsToggleSurvivesRestart() throws Exception {
		SettingTestHelper.installApp("com.example.calc", "计算器");
		Activity a = Robolectric.setupActivity(PlusActivity.class);
		assertEquals(View.VISIBLE, a.findViewById(R.id.calculate_layout).getVisibility());
		for (int id : new int[] { R.id.record_layout, R.id.flash_light_layout, R.id.weather_layout, R.id.music_layout }) {
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		}
		ImageView calc = (ImageView) a.findViewById(R.id.calculate_img);
		assertTrue(SettingTestHelper.isOn(calc));
		calc.performClick();
		assertFalse(SettingTestHelper.isOn(calc));
		assertEquals("01111", SharePreferencesManger.getPlus(a));

		a = Robolectric.setupActivity(PlusActivity.class);
		assertFalse(SettingTestHelper.isOn((ImageView) a.findViewById(R.id.calculate_img)));
	}
}
