/*
 * Content provider over one SQLite table of ring shortcuts; each row holds a name, icon bytes,
 * package name, position and type. Every query, insert, update and delete goes to that table
 * whatever URI is passed. applyBatch wraps a batch in a single transaction, and the base class
 * hands each operation back to these methods, so the batch commits together or not at all.
 */
package com.brinonia.wujilock.common.dbmanager;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

/**
 * 快捷方式数据库：content://com.brinonia.wujilock.provider.database/name/apps_table
 * insert 返回的 Uri 只含新行的 id（AppsManager.insertRebackId 直接把它转成 long）
 */
public class AppsProvider extends ContentProvider {

	private static final String DATABASE_NAME = "wujilock.db";
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, which loses every stored
	 * shortcut.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_APPS = "apps_table";

	private DatabaseHelper mHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_APPS + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "app_name TEXT,"
					+ "bitmap_data BLOB,"
					+ "package_name TEXT,"
					+ "pos INTEGER,"
					+ "type INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS);
			onCreate(db);
		}
	}

	@Override
	public boolean onCreate() {
		// The helper opens the database lazily on the first read or write, not here.
		mHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return mHelper.getReadableDatabase().query(TABLE_APPS, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(TABLE_APPS, null, values);
		// The returned Uri is only the decimal row id, e.g. "42"; SQLiteDatabase.insert yields -1
		// on failure, so the Uri is then "-1".
		return Uri.parse(String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(TABLE_APPS, selection,
				selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(TABLE_APPS, values,
				selection, selectionArgs);
	}

	/**
	 * 批量操作放在一个事务里，逐条交给 insert/update/delete
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The base implementation applies each operation by calling this provider's insert,
			// update or delete, which use the same writable database and so join the open
			// transaction.
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			// setTransactionSuccessful is reached only if no operation threw; otherwise ending the
			// transaction rolls back the whole batch.
			db.endTransaction();
		}
	}
}
