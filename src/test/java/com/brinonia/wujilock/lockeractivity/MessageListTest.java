package com.brinonia.wujilock.lockeractivity;

import static com.brinonia.wujilock.lockeractivity.AlertTestHelper.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinonia.wujilock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	/** 系统通话记录和短信库的替身：uri 最后一段是表名，插入后通知观察者 */
	public static class PhoneProvider extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory database; its columns are untyped, so string values are stored as
			// given.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table calls(_id integer primary key, number, name, type, date)");
			db.execSQL("create table inbox(_id integer primary key, address, person, body, date, type)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) {
			return db.query(uri.getLastPathSegment(), projection, where, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			long id = db.insert(uri.getLastPathSegment(), null, values);
			// This notification is what makes the lock screen refresh its list.
			getContext().getContentResolver().notifyChange(uri, null);
			return ContentUris.withAppendedId(uri, id);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/** 插入一行；观察者的更新要等 idle 后才跑 */
	private static void insert(Uri uri, String... pairs) {
		ContentValues values = new ContentValues();
		// Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		// The date is the insert time, so a later insert sorts as newer.
		values.put("date", System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
	}

	/** 在第 row 行上横向划过 dx */
	private static void swipe(ListView list, int row, float dx) {
		View item = list.getChildAt(row);
		float x = list.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x + dx / 2, y);
		touch(list, MotionEvent.ACTION_MOVE, x + dx, y);
		touch(list, MotionEvent.ACTION_UP, x + dx, y);
		idle(100);
	}

	private static String row(ListView list, int row) {
		View item = list.getChildAt(row);
		return ((TextView) item.findViewById(R.id.item_name_1)).getText() + " "
				+ ((TextView) item.findViewById(R.id.item_content_1)).getText();
	}

	@Test
	public void missedCallAndSmsShowAndSwipe() {
		Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
		// One provider class serves both authorities, and each instance has its own database.
		Robolectric.setupContentProvider(PhoneProvider.class, "sms");
		LockActivity a = Robolectric.buildActivity(LockActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.slider_list_view);
		// The list stays hidden while it has no entries.
		assertEquals(View.GONE, list.getVisibility());
		insert(CallLog.Calls.CONTENT_URI, "number", "13800000004", "name", "张三", "type", "" + CallLog.Calls.MISSED_TYPE);
		// Each insert is followed by a wait, so the observer runs and the next date is later.
		idle(1000);
		insert(Uri.parse("content://sms/inbox"), "address", "10086", "body", "话费余额不足");
		idle(1000);
		assertEquals(2, list.getAdapter().getCount());
		// Newest first: the SMS inserted after the call is row 0.
		assertEquals("10086 话费余额不足", row(list, 0));
		assertEquals("张三 " + a.getString(R.string.has_un_phone), row(list, 1));
		// 左划去掉短信
		swipe(list, 0, -list.getWidth() / 2f);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("张三 " + a.getString(R.string.has_un_phone), row(list, 0));
		// 右划未接来电打开拨号
		swipe(list, 0, list.getWidth() / 2f);
		assertEquals(Intent.ACTION_CALL_BUTTON, shadowOf(a).getNextStartedActivity().getAction());
		// 短信的更新先跑：更早的未接来电照样显示
		insert(Uri.parse("content://sms/inbox"), "address", "10010", "body", "流量提醒");
		insert(CallLog.Calls.CONTENT_URI, "number", "13800000005", "name", "李四", "type", "" + CallLog.Calls.MISSED_TYPE);
		idle(1000);
		// The dismissed SMS stays gone; two new entries plus the old call make 3.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("李四 " + a.getString(R.string.has_un_phone), row(list, 0));
		// 没有应用处理旧的短信类型：右划短信不崩溃，提示没有安装
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		swipe(list, 1, list.getWidth() / 2f);
		assertEquals("没有安装", ShadowToast.getTextOfLatestToast());
	}
}
