package com.brinonia.wujilock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.lockeractivity.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingCommonActivityTest {
	private static final String NOTES = "com.example.notes";
	private final Application app = RuntimeEnvironment.getApplication();

	private SettingCommonActivity start(int type) {
		return Robolectric.buildActivity(SettingCommonActivity.class,
				new Intent(app, SettingCommonActivity.class).putExtra(SettingCommonActivity.TYPE, type)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点一个位置，在弹出的选择框里点第 row 行 */
	private static void choose(Activity a, int iconId, int row) {
		a.findViewById(iconId).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private Cursor appsRows() {
		return app.getContentResolver().query(
				Uri.parse("content://com.brinonia.wujilock.provider.database/name/apps_table"), null, "type = 3", null, null);
	}

	@Test
	public void appPutInSlotIsKeptAcrossRestartAndCleared() throws Exception {
		SettingTestHelper.installApp(NOTES, "记事本");

		SettingCommonActivity a = start(3);
		a.findViewById(R.id.child_app2_icon).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.select_list);
		assertNull(list.getAdapter().getItem(0)); // 第一行清空
		int row = 1;
		while (!NOTES.equals(((PackageInfo) list.getAdapter().getItem(row)).packageName)) {
			row++;
		}
		list.performItemClick(null, row, row);
		assertEquals("记事本", text(a, R.id.child_app2_txt));
		choose(a, R.id.child_app2_icon, row); // 再选一次：替换原来的一行

		a = start(3);
		assertEquals("记事本", text(a, R.id.child_app2_txt));
		Cursor c = appsRows();
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		assertEquals(NOTES, c.getString(c.getColumnIndex("package_name")));
		assertEquals(2, c.getInt(c.getColumnIndex("pos")));

		choose(a, R.id.child_app2_icon, 0);
		assertEquals(a.getString(R.string.shot_cut_item_recnet), text(a, R.id.child_app2_txt));
		assertEquals(0, appsRows().getCount());

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent change = sent.get(sent.size() - 1);
		assertEquals(LockActivity.ACTION_SETTING_CHANGE, change.getAction());
		assertEquals(3, change.getIntExtra(LockActivity.ACTION_SETTING_CHANGE_VALUE, 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void pickedContactFillsSlot() {
		SettingCommonActivity a = start(1);
		choose(a, R.id.child_app1_icon, 1);
		SettingTestHelper.pickContact(a);
		assertEquals("张三", text(a, R.id.child_app1_txt));
		assertEquals("13800138000", text(a, R.id.child_app1_pos));
		assertEquals("张三", text(start(1), R.id.child_app1_txt));
	}

	/** 进度 0→2 个，1~33→3，34~66→4，67~99→5，100→6（每步个数都变）；多出的位置隐藏 */
	@Test
	public void seekBarProgressMapsToSlotCount() {
		SettingCommonActivity a = start(2);
		SeekBar bar = (SeekBar) a.findViewById(R.id.seek_weight);
		int[][] map = { { 0, 2 }, { 33, 3 }, { 34, 4 }, { 1, 3 }, { 66, 4 }, { 67, 5 }, { 100, 6 }, { 99, 5 } };
		for (int[] m : map) {
			bar.setProgress(m[0]);
			assertEquals(m[1], SharePreferencesManger.getCamaraNum(app));
			assertEquals(View.VISIBLE, slot(a, m[1]).getVisibility());
			assertEquals(View.GONE, slot(a, m[1] + 1).getVisibility());
		}
	}

	private static View slot(Activity a, int n) {
		return a.findViewById(a.getResources().getIdentifier("child_app" + n + "_layout", "id", a.getPackageName()));
	}
}
