package com.brinonia.wujilock.lockerscreen.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.brinonia.wujilock.common.dbmanager.AppsManager;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.entities.PhoneEntity;
import com.brinonia.wujilock.utils.MessageManager;
import com.brinonia.wujilock.utils.PhotoManger;
import com.brinonia.wujilock.utils.RecentAppManger;
import com.brinonia.wujilock.utils.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutSlotTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** 装 camera1..n、message1..n，并把 camera1..n 作为最近任务；三个环的个数都设为 2 */
	private void apps(int n) {
		String[] cameras = new String[n];
		for (int i = 1; i <= n; i++) {
			cameras[i - 1] = "com.example.camera" + i;
			LockRing.install(cameras[i - 1], "相机" + i);
			LockRing.install("com.example.message" + i, "信息" + i);
		}
		LockRing.recent(cameras);
		SharePreferencesManger.setCamaraNum(app, 2);
		SharePreferencesManger.setMyAppsNum(app, 2);
		SharePreferencesManger.setRecentNum(app, 2);
	}

	private String packages(List<AppEntity> apps) {
		StringBuilder s = new StringBuilder();
		for (AppEntity e : apps) {
			s.append(e.getPackageName()).append(' ');
		}
		// trim drops the trailing space. The phone check below builds its string without trim and
		// keeps one.
		return s.toString().trim();
	}

	/** 像设置界面那样把应用（或联系人号码）存进第 pos 格 */
	private void pin(int type, int pos, String pkg) {
		AppEntity e = new AppEntity();
		e.setAppName(pkg);
		e.setPackageName(pkg);
		e.setBitmap(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		e.setPos(pos);
		e.setType(type);
		new AppsManager(app).insertRebackId(e);
	}

	@Test
	public void countFromSeekBarLimitsDefaults() {
		apps(3);
		// Three of each are installed, but the count of 2 keeps only the first two, in install or
		// recent order.
		assertEquals("com.example.camera1 com.example.camera2", packages(new PhotoManger().getPhotoApps(app)));
		assertEquals("com.example.message1 com.example.message2", packages(new MessageManager().getShareApps(app)));
		assertEquals("com.example.camera1 com.example.camera2", packages(new RecentAppManger().getRecentApps(app)));
	}

	@Test
	public void userSlotReplacesItsPosOrIsAppended() {
		apps(2);
		// 第 1 格顶替默认的第一个；第 5 格超出列表，接在末尾（不受个数限制）
		for (int type = 2; type <= 4; type++) {
			pin(type, 1, "pin1");
			pin(type, 5, "pin5");
		}
		// Slot positions start at 1. pin1 replaces the first default, and pin5 is appended, giving
		// three items despite a count of 2.
		assertEquals("pin1 com.example.camera2 pin5", packages(new PhotoManger().getPhotoApps(app)));
		assertEquals("pin1 com.example.message2 pin5", packages(new MessageManager().getShareApps(app)));
		assertEquals("pin1 com.example.camera2 pin5", packages(new RecentAppManger().getRecentApps(app)));
		// 电话环：第 2 格的联系人顶替第二条通话记录
		LockRing.calls("10010", "10000", "10001");
		// Type 1 is the phone ring; the number goes in as the package name.
		pin(1, 2, "10086");
		StringBuilder numbers = new StringBuilder();
		for (PhoneEntity e : new TelephonyManager().getPhoneRecord(app)) {
			numbers.append(e.getPhoneNumberString()).append(' ');
		}
		// Position 2 replaces the second of three call records: 10010, 10086, 10001.
		assertEquals("10010 10086 10001 ", numbers.toString());
	}
}
