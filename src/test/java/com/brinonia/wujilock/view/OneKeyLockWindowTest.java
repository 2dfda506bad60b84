package com.brinonia.wujilock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.WujiSettingActivity;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.lockeractivity.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLockWindowTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private List<View> windowViews() {
		// The shadow lists the views added through the window manager, which is where the floating
		// button goes.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void toggleShowsFloatingLockButton() {
		WujiSettingActivity setting = Robolectric.buildActivity(WujiSettingActivity.class).setup().get();
		View toggle = setting.findViewById(R.id.one_key_img);
		toggle.performClick();
		assertTrue(SharePreferencesManger.getOneKeyStart(app));
		// The toggle only records a service start. The service is created by hand below, as
		// Robolectric does not run it.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(OneKeyLockWindow.class.getName(), service.getComponent().getClassName());

		// 服务像系统那样建起来：窗口上加一个悬浮的锁按钮，点它打开锁屏
		ServiceController<OneKeyLockWindow> window = Robolectric.buildService(OneKeyLockWindow.class, service).create();
		List<View> views = windowViews();
		// The floating button is taken to be the last view added.
		View button = views.get(views.size() - 1);
		assertTrue(button instanceof ImageView);
		button.performClick();
		assertEquals(LockActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// A second click turns the setting off and stops the service.
		toggle.performClick();
		assertFalse(SharePreferencesManger.getOneKeyStart(app));
		assertEquals(OneKeyLockWindow.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		window.destroy();
		// Destroying the service must remove the button from the window manager.
		assertFalse(windowViews().contains(button));
	}
}
