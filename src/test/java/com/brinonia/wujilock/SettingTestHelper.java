package com.brinonia.wujilock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;

/** 设置界面测试共用：通讯录替身（只有一位联系人）、选联系人、装应用、开关图 */
public class SettingTestHelper extends ContentProvider {
	static final String CONTACT = "张三:13800138000";
	private static final List<String> COLS = Arrays.asList("_id", "display_name", "data1", "photo_id");
	private static final Object[] ROW = { 1, "张三", "13800138000", null };

	/** 界面刚发出 ACTION_PICK：替身通讯录里选中张三，把结果交回界面 */
	static void pickContact(Activity activity) {
		Robolectric.setupContentProvider(SettingTestHelper.class, ContactsContract.AUTHORITY);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
	}

	/** 装一个可启动的应用（有图标和名称资源，图标是自适应图标，不是 BitmapDrawable） */
	static void installApp(String pkg, String label) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
		info.applicationInfo.labelRes = android.R.string.untitled;
		Application app = RuntimeEnvironment.getApplication();
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		GradientDrawable foreground = new GradientDrawable();
		foreground.setSize(12, 12);
		pm.setApplicationIcon(pkg, new AdaptiveIconDrawable(null, foreground));
	}

	static boolean isOn(ImageView toggle) {
		return shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.pref_toggle_on;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String[] cols = projection != null ? projection : COLS.toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(cols);
		Object[] row = new Object[cols.length];
		for (int i = 0; i < cols.length; i++) {
			row[i] = COLS.contains(cols[i]) ? ROW[COLS.indexOf(cols[i])] : null;
		}
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
