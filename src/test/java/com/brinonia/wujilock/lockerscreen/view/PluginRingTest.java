package com.brinonia.wujilock.lockerscreen.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginRingTest {

	@Test
	public void enabledToolLaunchesFromPlusRing() throws Exception {
		LockRing.install("com.example.calc", "计算器");
		LockRing.install("com.example.torch", "手电筒");
		// 插件设置：只开计算器，手电筒关
		SharePreferencesManger.setPlus(RuntimeEnvironment.getApplication(), "10000");
		LockRing ring = new LockRing();
		ring.first(315);
		// Two tools are installed but only the enabled one gets a slot.
		assertEquals(1, ring.items("plusItemManager").size());
		float[] at = ring.onto("plusItemManager", 0);
		// Hovering over an item shows its name in the toast view before the finger lifts.
		assertEquals("计算器", ((TextView) ring.activity.findViewById(R.id.toast)).getText().toString());
		Intent started = ring.release(at);
		assertEquals("com.example.calc", started.getComponent().getPackageName());
	}
}
