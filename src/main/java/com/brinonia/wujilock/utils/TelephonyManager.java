/*
 * Builds the entries for the call-record area. getPhoneRecord reads the newest call-log rows and
 * gives each one a round avatar, taken from the matching contact's photo or from a default
 * drawable. It then lays app shortcuts stored by AppsManager over the first four slots. Avatars go
 * through BitmapUtil at 50x50 and are cut to circles; setDefaultBitmap gives the fallback and
 * getCircleEntityBitmap does the same for app entries. Cursors opened for a row are closed before
 * the next row and again in finally, and an exception ends the call-log pass but keeps the rows
 * already built.
 */
package com.brinonia.wujilock.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.common.dbmanager.AppsManager;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.entities.PhoneEntity;

import java.util.ArrayList;
import java.util.List;

public class TelephonyManager {
	private static final String TAG = ">>>>>>>>>>>>>>>>>>>>";

	/**
	 * Returns up to Appconfig.PHONE_NUME call entries, newest first, and then app shortcuts
	 * overwrite or append to slots 0 to 3. For example, with three calls and an app at pos 4, the
	 * app is appended as a fourth entry.
	 */
	public List<PhoneEntity> getPhoneRecord(Context context) {
		List<PhoneEntity> phoneEntities = new ArrayList<PhoneEntity>(Appconfig.PHONE_NUME);
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		Cursor photoIdCursor = null;
		Cursor photoCursor = null;
		try {
			cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[] {
					CallLog.Calls.NUMBER, // 0
					CallLog.Calls.CACHED_NAME, // 1
					CallLog.Calls.TYPE, // 2
					CallLog.Calls.DATE }, // 3
					null, null, "date DESC");
			// Stops after PHONE_NUME rows even when the log holds more; the cursor is walked by
			// position rather than by moveToNext.
			for (int i = 0; i < cursor.getCount(); i++) {
				if (i >= Appconfig.PHONE_NUME) {
					break;
				}
				cursor.moveToPosition(i);
				PhoneEntity phoneEntity = new PhoneEntity();
				phoneEntity.setPhoneNumberString(cursor.getString(0));// 0
				phoneEntity.setName(cursor.getString(1));// 1
				phoneEntity.setCallType(cursor.getInt(2));// 2
				// A date that does not parse throws, is caught below and ends the loop with the
				// rows added so far.
				phoneEntity.setTimeInMini(Long.parseLong(cursor.getString(3)));// 3
				phoneEntity.setTime(DateUtil.dateMMddHHmmFormate(phoneEntity
						.getTimeInMini()));
				// Looks the number up through the contacts phone filter to find the photo_id of a
				// matching contact; Uri.encode keeps characters such as '+' or '#' from breaking
				// the path.
				Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/"
						+ Uri.encode(phoneEntity.getPhoneNumberString()));
				// 关闭上一条记录用过的游标
				if (photoIdCursor != null) {
					photoIdCursor.close();
					photoIdCursor = null;
				}
				if (photoCursor != null) {
					photoCursor.close();
					photoCursor = null;
				}
				photoIdCursor = cr.query(uri, new String[] { "photo_id" },
						null, null, null);
				// Each case with no usable photo (no matching contact, a null photo_id, no photo
				// row, or data that does not decode) falls back to the default avatar.
				if (photoIdCursor.moveToFirst()) {
					byte[] photoData; // 图片数据
					String photoId = photoIdCursor.getString(0);
					Bitmap bitmap;
					LogUtil.zrbUnWriteSd("照片------->" + photoId);
					if (photoId != null) {
						photoCursor = cr.query(
								ContactsContract.Data.CONTENT_URI,
								new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
								ContactsContract.Data._ID + "=?", new String[] { photoId },
								null);

						if (photoCursor.moveToFirst()) {
							photoData = photoCursor.getBlob(0);
							bitmap = BitmapUtil.getBitmapBy(photoData, 50, 50);
							if (bitmap != null) {
								phoneEntity.setPhoneAvatarBitmap(BitmapUtil.getCircleBitmap(bitmap));
							} else {
								setDefaultBitmap(context, phoneEntity);
							}
							// The 50x50 decode is recycled once the circle version has been stored
							// on the entity.
							if(bitmap != null && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						} else {// 有头像 id 却没有头像数据
							setDefaultBitmap(context, phoneEntity);
						}
					} else {
						setDefaultBitmap(context, phoneEntity);
					}
				} else {
					setDefaultBitmap(context, phoneEntity);
				}
				phoneEntities.add(phoneEntity);
			}
		} catch (Exception e) {
			LogUtil.zrbw(TAG + "getPhoneRecord", e);
		} finally {
			if (photoCursor != null) {
				photoCursor.close();
			}
			if (photoIdCursor != null) {
				photoIdCursor.close();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		// Each stored app whose pos is 1 to 4 replaces the call entry at index pos-1. If the list
		// is too short, the app is appended at the end instead, so it may sit at a lower index
		// than its pos. Other pos values are ignored.
		AppsManager mAppsManager = new AppsManager(
				context.getApplicationContext());
		List<AppEntity> list = mAppsManager
				.getAppEntities(1);
		for (int i = 0; i < list.size(); i++) {
			PhoneEntity entity = new PhoneEntity();
			switch (list.get(i).getPos()) {
			case 1:
				entity.setName(list.get(i).getAppName());
				getCircleEntityBitmap(context, entity, list.get(i));
				entity.setPhoneNumberString(list.get(i).getPackageName());
				if (phoneEntities.size() > 0) {
					phoneEntities.set(0, entity);
				} else {
					phoneEntities.add(entity);
				}

				break;
			case 2:
				entity.setName(list.get(i).getAppName());
				getCircleEntityBitmap(context, entity, list.get(i));
				entity.setPhoneNumberString(list.get(i).getPackageName());
				if (phoneEntities.size() > 1) {
					phoneEntities.set(1, entity);
				} else {
					phoneEntities.add(entity);
				}
				break;
			case 3:
				entity.setName(list.get(i).getAppName());
				getCircleEntityBitmap(context, entity, list.get(i));
				entity.setPhoneNumberString(list.get(i).getPackageName());
				if (phoneEntities.size() > 2) {
					phoneEntities.set(2, entity);
				} else {
					phoneEntities.add(entity);
				}
				break;
			case 4:
				entity.setName(list.get(i).getAppName());
				getCircleEntityBitmap(context, entity, list.get(i));
				entity.setPhoneNumberString(list.get(i).getPackageName());
				if (phoneEntities.size() > 3) {
					phoneEntities.set(3, entity);
				} else {
					phoneEntities.add(entity);
				}
				break;
			}
		}
		return phoneEntities;
	}

	/**
	 * Uses the app's own icon cut to a circle, or the default avatar when the app entity has no
	 * bitmap.
	 */
	private void getCircleEntityBitmap(Context context, PhoneEntity entity,
			AppEntity appEntity) {
		if (appEntity.getBitmap() == null) {
			setDefaultBitmap(context, entity);
		} else {
			entity.setPhoneAvatarBitmap(BitmapUtil.getCircleBitmap(appEntity
					.getBitmap()));
		}
	}

	/**
	 * Decodes the theme drawable at 50x50, stores its circle version as the entry's avatar, logs
	 * it, then recycles the decoded source.
	 */
	public void setDefaultBitmap(Context context, PhoneEntity phoneEntity) {
		Bitmap bitmap = BitmapUtil.getBitmapBy(context,
				R.drawable.theme_icon_deers, 50, 50);
		phoneEntity.setPhoneAvatarBitmap(BitmapUtil.getCircleBitmap(bitmap));
		LogUtil
				.zrbUnWriteSd("phoneEntity.setPhoneAvatarBitmap(BitmapUtil.getCircleBitmap(bitmap))"
						+ phoneEntity.getPhoneAvatarBitmap());
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
