/*
 * start() asks the package manager for the app's launch intent, loads the class it names as an
 * Activity, and setup() drives that activity to resumed before print walks the decor view tree
 * depth first. print writes each visible view's class, then its resource entry name or raw id,
 * then any non-empty text, indenting two spaces per level; a view that is not visible hides its
 * whole subtree.
 */
package com.brinonia.wujilock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动器（不是测试）：以 Robolectric 为宿主，像 Android 一样从清单解析 MAIN/LAUNCHER，
 * 依次 create-start-resume 启动界面，打印屏幕上可见的文字和控件 id 后退出。
 * 运行：mvn -B -q test -Dtest=LockScreenStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenStart {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("启动界面: " + launcher.getName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		// Views without an id have -1, so only positive ids are looked up; an id with no resource
		// entry, such as a generated one, makes the lookup throw and falls back to the number.
		if (view.getId() > 0) {
			try {
				line += " #" + view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				line += " #" + view.getId();
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
