package com.brinonia.wujilock.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Toast;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.entities.MessageAlarmEntity;
import com.brinonia.wujilock.entities.PhoneEntity;
import com.brinonia.wujilock.lockerscreen.view.PlusItemManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
	private static final String TAG = "CommonUtil>>>>>>>>>>>>>>>>>>>>>";

	private Uri SMS_INBOX = Uri.parse("content://sms/");

	private static Toast mToast;


    /**
     * 获取两点间的距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    public static int getLengthBetweenPoints(int x1, int y1, int x2, int y2) {
        // The result is truncated toward zero, so (0,0) to (3,4) gives 5 and (0,0) to (1,1) gives
        // 1. A difference above 46340 on either axis overflows the int square.
        int x, y;
        x = x1 - x2;
        y = y1 - y2;

        return (int) Math.sqrt(x * x + y * y);
    }
    /**
     * Starts an app.
     *
     * @param packageName
     *            the application's package name
     * @param context
     *            a Context used to get the PackageManager
     */
    public static void startAPP(String packageName, Context context) {
        // getLaunchIntentForPackage gives null for a package with no launcher activity, and
        // startActivity then throws. Any failure here, not just a missing package, ends in the
        // same long toast.
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            Toast.makeText(context, "没有安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Toast
     */
    public static Toast makeToast(Context mContext, int resId) {
        return Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context mContext, String text) {
        return Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeLongToast(Context mContext, int resId) {
        return Toast.makeText(mContext, resId, Toast.LENGTH_LONG);
    }

    public static Toast makeLongToast(Context mContext, String text) {
        return Toast.makeText(mContext, text, Toast.LENGTH_LONG);
    }

    /**
     * All show*Toast methods share one static Toast. The previous one is cancelled before a new
     * one is made, so rapid calls replace the message instead of queueing behind it. Each shows at
     * top centre, 50 px down.
     */
    public static void showShortToast(Context context, int res) {
        if (mToast == null) {
            mToast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
        } else {
            cancelToast();
            mToast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        mToast.show();
    }

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public static void showShortToast(Context context, String tip) {
        if (mToast == null) {
            mToast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        } else {
            cancelToast();
            mToast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        mToast.show();
    }

    public static void showLongToast(Context context, int res) {
        if (mToast == null) {
            mToast = Toast.makeText(context, res, Toast.LENGTH_LONG);
        } else {
            cancelToast();
            mToast = Toast.makeText(context, res, Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        mToast.show();
    }

    public static void showLongToast(Context context, String tip) {
        if (mToast == null) {
            mToast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
        } else {
            cancelToast();
            mToast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
        }
        mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
        mToast.show();
    }

    /**
     * Despite the name, this only collapses an already open status bar panel once. It goes through
     * the hidden "statusbar" service by reflection. The method is "collapse" below API 17 and
     * "collapsePanels" from 17 on. Failures are logged and never thrown to the caller.
     */
    public static void disAblePullDownStatusBar(Context mContext) {


        Object statusbarService = mContext.getSystemService("statusbar");
        Method disablePullCollapses = null;
        try {
            if (Build.VERSION.SDK_INT < 17) {
                disablePullCollapses = statusbarService.getClass().getMethod("collapse");
            } else {
                disablePullCollapses = statusbarService.getClass().getMethod("collapsePanels");
            }
            disablePullCollapses.invoke(statusbarService);
        } catch (InvocationTargetException e) {
            // Logs the exception raised inside the invoked method rather than the reflection
            // wrapper.
            LogUtil.zrbUnWriteSd(TAG + "关闭statusbar异常" + e.getTargetException());
        } catch (Exception e) {
            LogUtil.zrbUnWriteSd(TAG + "关闭statusbar异常" + e);
        }
    }

    /**
     * Queries PackageManager on every call with no caching. An app is kept only if it is enabled,
     * has an icon and a label resource, is not test-only, does not target the in-development SDK,
     * and has a launcher intent.
     */
    public static List<ApplicationInfo> getLaunchAppsNonCached(Context context) {
        List<ApplicationInfo> appInfos = context.getPackageManager().getInstalledApplications(0);
        List<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();
        for (int i = 0; i < appInfos.size(); i++) {
            ApplicationInfo appInfo = appInfos.get(i);
            if ((
                    appInfo.enabled)
                    && (appInfo.icon != 0)
                    && (appInfo.labelRes != 0)
                    && ((ApplicationInfo.FLAG_TEST_ONLY & appInfo.flags) == 0)
                    && (appInfo.targetSdkVersion != Build.VERSION_CODES.CUR_DEVELOPMENT)
                    && context.getPackageManager().getLaunchIntentForPackage(appInfo.packageName) != null) {

                applicationInfos.add(appInfo);
            }
        }
        return applicationInfos;
    }

    /**
     * Exact package-name match. A name listed twice in packageNames adds the app twice. pManager
     * is not used.
     */
    public static List<ApplicationInfo> getAppsWithPack(Context context, String[] packageNames, PackageManager pManager) {
        List<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();

        for (ApplicationInfo appInfo : getLaunchAppsNonCached(context)) {
            for (String packageName : packageNames) {
                boolean isContains = appInfo.packageName.equals(packageName);
                if (isContains) {
                    applicationInfos.add(appInfo);
                }
            }
        }
        return applicationInfos;
    }

    /**
     * An app matches a key if the key is a substring of its package name, or else of its
     * className. The app is added once per matching key, so it can appear several times.
     */
    public static List<ApplicationInfo> getApplicationInfoWithString(Context context, String[] keys, PackageManager pManager) {
        List<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();

        for (ApplicationInfo appInfo : getLaunchAppsNonCached(context)) {
            for (String key : keys) {
                boolean isContains = appInfo.packageName.contains(key);
                if (!isContains && appInfo.className != null) {
                    isContains = appInfo.className.contains(key);
                }
                if (isContains) {
                    applicationInfos.add(appInfo);
                }
            }
        }
        return applicationInfos;
    }

    /**
     * Same matching as getApplicationInfoWithString, but each hit becomes an AppEntity with its
     * label and an icon scaled to iconWidth square.
     */
    public static List<AppEntity> getAppsWithString(Context context, String[] keys, PackageManager pManager) {
        List<AppEntity> appEntities = new ArrayList<AppEntity>();
        for (ApplicationInfo appInfo : getLaunchAppsNonCached(context)) {
            for (String key : keys) {
                boolean isContains = appInfo.packageName.contains(key);
                if (!isContains && appInfo.className != null) {
                    isContains = appInfo.className.contains(key);
                }
                if (isContains) {
                    AppEntity appEntity = new AppEntity();
                    appEntity.setAppName(appInfo.loadLabel(pManager).toString());
                    appEntity.setBitmap(BitmapUtil.zoomBitmap(PlusItemManager.drawableToBitmap(appInfo.loadIcon(pManager)),
                            PhoneEntity.iconWidth, PhoneEntity.iconWidth));
                    appEntity.setPackageName(appInfo.packageName);
                    appEntities.add(appEntity);
                }
            }
        }
        return appEntities;
    }

    /**
     * Keys are matched against each app's visible label. Key indexes form five groups: 0-2, 3-4,
     * 5-9, 10-12 and 13-16. Only the first hit in a group is added, in launchable-app order,
     * because the group flags persist across all apps. Indexes above 16 fall in no group and every
     * hit is added. A key of "nop" is skipped.
     */
    public static List<AppEntity> getAppsWithAppName(Context context, ArrayList<String> keyArrayList, PackageManager pManager) {
        List<AppEntity> appEntities = new ArrayList<AppEntity>();
        boolean firstFind = false, secondFind = false, thirdFind = false, forthFind = false, fiveFind = false;
        for (ApplicationInfo appInfo : getLaunchAppsNonCached(context)) {
            for (int i = 0, j = keyArrayList.size(); i < j; i++) {
                String key = keyArrayList.get(i);
                if (key.equals("nop")) {
                    continue;
                }
                LogUtil.zrbd("get apps by string: " + key);
                LogUtil.zrbd("get apps by string appInfo.loadLabel(pManager).toString(): "
                        + appInfo.loadLabel(pManager).toString());
                boolean isContains = appInfo.loadLabel(pManager).toString().contains(key);
                if (isContains) {
                    boolean isAdd = true;
                    // The flag is set even when isAdd is false, so a group stays closed after its
                    // first hit.
                    switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        if (firstFind) {
                            isAdd = false;
                        }
                        firstFind = true;
                        break;
                    case 3:
                    case 4:
                        if (secondFind) {
                            isAdd = false;
                        }
                        secondFind = true;
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (thirdFind) {
                            isAdd = false;
                        }
                        thirdFind = true;
                        break;
                    case 10:
                    case 11:
                    case 12:
                        if (forthFind) {
                            isAdd = false;
                        }
                        forthFind = true;
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        if (fiveFind) {
                            isAdd = false;
                        }
                        fiveFind = true;
                        break;
                    }
                    if (isAdd) {
                        AppEntity appEntity = new AppEntity();
                        appEntity.setAppName(appInfo.loadLabel(pManager).toString());
                        appEntity.setBitmap(BitmapUtil.zoomBitmap(PlusItemManager.drawableToBitmap(appInfo.loadIcon(pManager)),
                                PhoneEntity.iconWidth, PhoneEntity.iconWidth));
                        appEntity.setPackageName(appInfo.packageName);
                        appEntities.add(appEntity);
                    }
                }
            }
        }
        return appEntities;
    }

    /**
     * Uses the same five key groups as getAppsWithAppName and returns one digit per group. For
     * example, hits only in groups 1 and 3 give "10100". "nop" is not skipped here and matches
     * like any other key.
     */
    public static String getExistAppsWithAppName(Context context, ArrayList<String> keyArrayList, PackageManager pManager) {
        boolean firstFind = false, secondFind = false, thirdFind = false, forthFind = false, fiveFind = false;
        for (ApplicationInfo appInfo : getLaunchAppsNonCached(context)) {
            for (int i = 0, j = keyArrayList.size(); i < j; i++) {
                String key = keyArrayList.get(i);
                boolean isContains = appInfo.loadLabel(pManager).toString().contains(key);
                if (isContains) {
                    switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        if (!firstFind) {
                            firstFind = true;
                        }
                        break;
                    case 3:
                    case 4:
                        if (!secondFind) {
                            secondFind = true;
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (!thirdFind) {
                            thirdFind = true;
                        }
                        break;
                    case 10:
                    case 11:
                    case 12:
                        if (!forthFind) {
                            forthFind = true;
                        }
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        if (!fiveFind) {
                            fiveFind = true;
                        }
                        break;
                    }
                }
            }
        }
        return (firstFind ? 1 : 0) + "" + (secondFind ? 1 : 0) + "" + (thirdFind ? 1 : 0) + "" + (forthFind ? 1 : 0) + ""
                + (fiveFind ? 1 : 0);
    }

    /**
     * 获取收件箱中指定时间之后的短信
     *
     * @return 短信列表
     */
    public static ArrayList<MessageAlarmEntity> getSmsFromPhone(Context context, long time) {
        ArrayList<MessageAlarmEntity> messageAlarmEntities = new ArrayList<MessageAlarmEntity>();
        Cursor cur = null;
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};
        String where = " date >  " + time;
        try {
            cur = cr.query(Uri.parse("content://sms/inbox"), projection, where, null, "date desc");
            // A null cursor, for instance when SMS access is refused, yields an empty list. Any
            // later failure returns whatever was collected before it.
            if (null == cur) {
                return messageAlarmEntities;
            }
            while (cur.moveToNext()) {
                String number = cur.getString(cur.getColumnIndex("address"));// 手机号
                boolean isExist = false;
                for (MessageAlarmEntity messageAlarmEntity : messageAlarmEntities) {
                    // The "message" prefix keeps SMS ids apart from the "phone" ids of
                    // getPhoneFromPhone when both lists are merged.
                    if (messageAlarmEntity.getId().equals("message" + number)) {
                        messageAlarmEntity.setCount(messageAlarmEntity.getCount() + 1);
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    continue;
                }
                String name = null;// 联系人姓名
                LogUtil.zrbd("phone name:" + name);
                LogUtil.zrbd("phone number:" + number);
                if (null == name) {
                    name = getContactNameByNumber(context, number);
                }
                // 联系人名字
                if (null == name || name.length() <= 0) {
                    // Falls back to the raw address when no contact name is found.
                    name = number;
                }
                String body = cur.getString(cur.getColumnIndex("body"));
                MessageAlarmEntity messageAlarmEntity = new MessageAlarmEntity();
                messageAlarmEntity.setTime(System.currentTimeMillis());
                messageAlarmEntity.setId("message" + number);
                messageAlarmEntity.setBitmap(null);
                messageAlarmEntity.setContent(body);
                messageAlarmEntity.setName(name);
                messageAlarmEntity.setType(1);
                messageAlarmEntity.setCount(1);
                messageAlarmEntities.add(messageAlarmEntity);
            }
        } catch (Exception e) {
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return messageAlarmEntities;
    }

    /**
     * 获取未读电话
     *
     * @return 所有未读电话列表
     */
    public static ArrayList<MessageAlarmEntity> getPhoneFromPhone(Context context, long time) {
        ArrayList<MessageAlarmEntity> messageAlarmEntities = new ArrayList<MessageAlarmEntity>();

        Cursor cur = null;
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{"number", "name", "type", "date"};
        String where = " date >  " + time;
        try {
            cur = cr.query(CallLog.Calls.CONTENT_URI, projection, where, null, "date desc");

            if (null == cur) {
                return messageAlarmEntities;
            }
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                // Column indexes follow the projection order: 0 number, 1 name, 2 type.
                int type = cur.getInt(2);
                if (CallLog.Calls.MISSED_TYPE == type) {// 未接来电
                    String number = cur.getString(0);// 手机号
                    boolean isExist = false;
                    for (MessageAlarmEntity messageAlarmEntity : messageAlarmEntities) {
                        if (messageAlarmEntity.getId().equals("phone" + number)) {
                            messageAlarmEntity.setCount(messageAlarmEntity.getCount() + 1);
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        continue;
                    }
                    // Uses the name cached in the call log, not a fresh contacts lookup.
                    String name = cur.getString(1);// 联系人姓名
                    // 联系人名字
                    if (null == name || name.length() <= 0) {
                        name = number;
                    }
                    MessageAlarmEntity messageAlarmEntity = new MessageAlarmEntity();
                    messageAlarmEntity.setTime(System.currentTimeMillis());
                    messageAlarmEntity.setId("phone" + number);
                    messageAlarmEntity.setBitmap(null);
                    messageAlarmEntity.setContent(context.getString(
                            R.string.has_un_phone));
                    messageAlarmEntity.setName(name);
                    messageAlarmEntity.setType(0);
                    messageAlarmEntity.setCount(1);
                    messageAlarmEntities.add(messageAlarmEntity);
                }
            }
        } catch (Exception e) {
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return messageAlarmEntities;
    }

    /**
     * 根据号码查姓名
     */
    public static String getContactNameByNumber(Context context, String phoneNum) {
        Cursor cursor = null;
        // The number is encoded so characters such as '+' or '#' stay inside the path segment.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + Uri.encode(phoneNum));
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try {
            cursor = resolver.query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
                LogUtil.zrbUnWriteSd(TAG + name);
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * A row matches on the exact stored number or on PHONE_NUMBERS_EQUAL, whose last argument 0
     * selects the loose comparison. When several rows match, the last one's name is returned. The
     * result is null on no match or failure.
     */
    public static String getPeople(Context context, String address) {
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cur = null;
        String name = null;
        try {
            LogUtil.zrbd(TAG + "getPeople ---------");

            cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " = ? OR PHONE_NUMBERS_EQUAL(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ?, 0)",
                    new String[]{address, address}, null);

            if (null == cur) {
                LogUtil.zrbd(TAG + "getPeople null");
                return null;
            }

            LogUtil.zrbd(TAG + "getPeople cursor.getCount() = " + cur.getCount());
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                int nameFieldColumnIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                name = cur.getString(nameFieldColumnIndex);
                LogUtil.zrbd(TAG + name + " .... " + nameFieldColumnIndex);
            }
        } catch (Exception e) {
        } finally {
            if (null != cur) {
                cur.close();
            }
        }
        return name;
    }

	/**
	 * 计算字符长度，ASCII字符按半个计算，结果四舍五入
	 */
	public static long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

}
