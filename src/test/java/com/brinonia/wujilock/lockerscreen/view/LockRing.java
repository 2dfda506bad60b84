package com.brinonia.wujilock.lockerscreen.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.lockeractivity.LockActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 打开锁屏，手指按住圆点在圆环上拖动 */
class LockRing {
	final LockActivity activity = Robolectric.buildActivity(LockActivity.class).setup().get();
	final View slider = activity.findViewById(R.id.slider_layout);
	private final View dot = activity.findViewById(R.id.slider_circle_icon);
	/**
	 * These initializers need setup() to have laid out the dot; cx and cy are its centre.
	 */
	private final float cx = dot.getLeft() + dot.getWidth() / 2f, cy = dot.getTop() + dot.getHeight() / 2f;
	private final float r = activity.getResources().getDimension(R.dimen.lock_wuji_radius);

	void touch(int action, float[] at) {
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0], at[1], 0));
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** 按下圆点，拖到第一环 angle 度处的图标上，等展开动画走完并画出一帧 */
	float[] first(int angle) {
		// The angle is measured counter-clockwise from the right with y negated: 90° gives (cx, cy
		// − r) and 270° gives (cx, cy + r).
		float[] at = { cx + (float) Math.cos(Math.toRadians(angle)) * r, cy - (float) Math.sin(Math.toRadians(angle)) * r };
		touch(MotionEvent.ACTION_DOWN, new float[] { cx, cy });
		touch(MotionEvent.ACTION_MOVE, at);
		// 500 ms of looper time lets the expand animation finish.
		idle();
		// createBitmap throws on a zero size, so the slider must already be laid out.
		slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
		return at;
	}

	/** 第二环（manager 为 LockFirstChildItemManager 里的字段名）画出的图标 */
	@SuppressWarnings("unchecked")
	List<LockChildItemView> items(String manager) throws Exception {
		// Reads private fields by name: lockFirstChild, then manager, then lockChildItemViews;
		// renaming any of them breaks this at run time.
		return (List<LockChildItemView>) get(get(get(slider, "lockFirstChild"), manager), "lockChildItemViews");
	}

	/** 移到第二环第 i 个图标的中心 */
	float[] onto(String manager, int i) throws Exception {
		LockChildItemView item = items(manager).get(i);
		Point p = item.getPoint();
		int half = (Integer) get(item, "phoneChildWidth") / 2;
		// getPoint is taken as the corner; the same half-width is added to x and y, so the item is
		// treated as square.
		float[] at = { p.x + half, p.y + half };
		touch(MotionEvent.ACTION_MOVE, at);
		return at;
	}

	/** 在 at 处抬手，返回随之启动的界面 */
	Intent release(float[] at) {
		touch(MotionEvent.ACTION_UP, at);
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Object get(Object o, String name) throws Exception {
		// getDeclaredField looks only in the exact runtime class, not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** 装一个可启动的应用，图标为自适应图标（不是 BitmapDrawable） */
	static void install(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.applicationInfo = new android.content.pm.ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.icon = p.applicationInfo.labelRes = 1;
		// The label text comes from nonLocalizedLabel.
		p.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(p);
		// The component name pkg + ".Main" must match the base intent built in recent().
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		GradientDrawable foreground = new GradientDrawable();
		foreground.setSize(144, 144);
		// The 144×144 foreground gives the icon an intrinsic size; its background is null.
		pm.setUnbadgedApplicationIcon(pkg, new AdaptiveIconDrawable(null, foreground));
	}

	/** 最近任务：各应用的启动界面 */
	static void recent(String... packages) {
		List<ActivityManager.RecentTaskInfo> tasks = new ArrayList<ActivityManager.RecentTaskInfo>();
		for (String pkg : packages) {
			ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
			task.baseIntent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, pkg + ".Main"));
			tasks.add(task);
		}
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setRecentTasks(tasks);
	}

	/** 通话记录（拨出，新的在前）；联系人库里查不到头像 */
	static void calls(String... numbers) {
		// setupContentProvider returns the instance, so only the call-log provider gets the
		// numbers. The contacts provider keeps an empty array, so every lookup returns no rows.
		Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY).numbers = numbers;
		Robolectric.setupContentProvider(Calls.class, ContactsContract.AUTHORITY);
	}

	public static class Calls extends ContentProvider {
		String[] numbers = {};

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// addRow needs exactly as many values as projection columns, so callers must ask for
			// four columns: number, name, type, date.
			MatrixCursor c = new MatrixCursor(projection);
			for (String n : numbers) {
				// All rows share one date; order follows the array, newest first.
				c.addRow(new Object[] { n, null, CallLog.Calls.OUTGOING_TYPE, 1700000000000L });
			}
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
