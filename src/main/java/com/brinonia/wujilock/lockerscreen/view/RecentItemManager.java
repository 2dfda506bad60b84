package com.brinonia.wujilock.lockerscreen.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.utils.CommonUtils;
import com.brinonia.wujilock.utils.RecentAppManger;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 最近图标管理
 */
public class RecentItemManager {

	RecentAppManger recentAppManger = new RecentAppManger();

	/**
	 * Parallel to resolveInfos. Entry i is built from resolveInfos.get(i), and showToast and
	 * handleActionUpEvent look up the app by that same index.
	 */
	ArrayList<LockChildItemView> lockChildItemViews;

	PackageManager pManager;
	/**
	 * Shared with the icon list by index. onDestroy recycles these bitmaps and empties the list,
	 * so it must not be used after that.
	 */
	private ArrayList<AppEntity> resolveInfos; // 最近应用的图标集合
	/**
	 * Gates onMesure, onMove, draw and handleActionUpEvent. setAnimProgress ignores it.
	 */
	private boolean isSelected;
	private SliderLockView sliderLockView;
	private Context context;

	public RecentItemManager(Context context, SliderLockView sliderLockView) {
		lockChildItemViews = new ArrayList<LockChildItemView>();
		this.context = context;
		this.sliderLockView = sliderLockView;
		pManager = context.getPackageManager();
		// 初始化最近应用的图标
		resolveInfos = recentAppManger.getRecentApps(context);
		isSelected = false;
		for (int i = 0; i < resolveInfos.size(); i++) {
			AppEntity resolveInfo = resolveInfos.get(i);
			LockChildItemView lockChildItemView = new LockChildItemView(context,
					resolveInfo.getBitmap(), i + 400);
			lockChildItemView.setImageSelete(false);
			lockChildItemView
					.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {

						@Override
						public void firstSlect(LockChildItemView lockChildItemView) {
							// Maps ids 400 to 407 back to list indices 0 to 7. A ninth or later
							// app falls to default and shows no name. The id is passed as the
							// toast key, matching the id that unSelect later hands to hintToast.
							switch (lockChildItemView.getId()) {
							case 400:
								showToast(0, 400);
								break;
							case 401:
								showToast(1, 401);
								break;
							case 402:
								showToast(2, 402);
								break;
							case 403:
								showToast(3, 403);
								break;
							case 404:
								showToast(4, 404);
								break;
							case 405:
								showToast(5, 405);
								break;
							case 406:
								showToast(6, 406);
								break;
							case 407:
								showToast(7, 407);
								break;
							default:
								break;
							}

						}

						@Override
						public void unSelect(LockChildItemView lockChildItemView) {
							// Hides the toast keyed by this icon's id. Ids outside 400 to 407 are
							// ignored, the same as in firstSlect.
							switch (lockChildItemView.getId()) {
							case 400:
								hintToast(400);
								break;
							case 401:
								hintToast(401);
								break;
							case 402:
								hintToast(402);
								break;
							case 403:
								hintToast(403);
								break;
							case 404:
								hintToast(404);
								break;
							case 405:
								hintToast(405);
								break;
							case 406:
								hintToast(406);
								break;
							case 407:
								hintToast(407);
								break;
							default:
								break;
							}

						}
					});
			lockChildItemViews.add(lockChildItemView);
		}
	}

	/**
	 * 设置是否选中最近图标的管理各个图标
	 * 
	 * @param isSeleted
	 */
	public void setIsRecentItemSeleted(boolean isSeleted) {
		// Turning selection on switches every icon to its selected image. Turning it off only
		// clears the flag and leaves the images unchanged.
		this.isSelected = isSeleted;
		if (isSeleted) {

			for (LockChildItemView lockChildItemView : lockChildItemViews) {
				lockChildItemView.setImageSelete(true);
			}
		} else {
			return;
		}
	}

	public boolean isRecentItemSeleted() {
		return isSelected;
	}

	/**
	 * 主要是给常用，最近，联系人的各个图标定位
	 * 
	 * @param viewPoint
	 *            中心点坐标
	 */
	public void onMesure(Point viewPoint) {
		// Offsets are dp values scaled by ScreenUtil.density and truncated by the int cast. Icons
		// 0 to 2 sit above the centre and 3 to 7 below it. With density 1.5 and centre (360, 640),
		// icon 3 lands at (237, 656), because 82*1.5 = 123 and 10.67*1.5 = 16.005 truncates to 16.
		// Indices past 7 get no point.
		if (isSelected) {
			int[] phoneLocation = new int[] { viewPoint.x, viewPoint.y };
			int size = lockChildItemViews.size();
			for (int i = 0; i < size; i++) {
				Point point = new Point();
				switch (i) {
				case 0:
					point.x = phoneLocation[0] + (int) (34 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (85.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 1:
					point.x = phoneLocation[0] - (int) (26 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (85.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 2:
					point.x = phoneLocation[0] - (int) (72 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (47.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 3:
					point.x = phoneLocation[0] - (int) (82 * ScreenUtil.density);
					point.y = phoneLocation[1]
							+ (int) (10.67 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 4:
					point.x = phoneLocation[0] - (int) (52 * ScreenUtil.density);
					point.y = phoneLocation[1]
							+ (int) (62.67 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 5:
					point.x = phoneLocation[0] - (int) (4 * ScreenUtil.density);
					point.y = phoneLocation[1]
							+ (int) (82.67 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 6:
					point.x = phoneLocation[0] - (int) (75 * ScreenUtil.density);
					point.y = phoneLocation[1] + (int) (55 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 7:
					point.x = phoneLocation[0] - (int) (45 * ScreenUtil.density);
					point.y = phoneLocation[1] + (int) (85 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				}

			}
		} else {
			return;
		}
	}

	/**
	 * Passes the raw touch position to every icon, but only while selected.
	 */
	public void onMove(int touchX, int touchY) {
		if (isSelected) {
			for (LockChildItemView lockChildItemView : lockChildItemViews) {
				lockChildItemView.onMove(touchX, touchY);
			}
		} else {
			return;
		}
	}

	public void draw(Canvas canvas) {
		if (isSelected) {
			for (LockChildItemView lockChildItemView : lockChildItemViews) {
				lockChildItemView.draw(canvas);
			}
		} else {
			return;
		}

	}

	/**
	 * Draws the Drawable into a new bitmap at its intrinsic size. It uses ARGB_8888 unless the
	 * drawable is fully opaque, so transparency is kept, and RGB_565 otherwise.
	 * Bitmap.createBitmap rejects sizes that are not positive, so a drawable without an intrinsic
	 * size throws.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Runs when the touch is released. Each icon that reports isSelectToUnlock records analytics
	 * event USER_EVENT[4] and starts the app at the same index by package name. If several report
	 * it, each is started, in list order.
	 */
	public void handleActionUpEvent() {
		if (isSelected) {
			for (int i = 0; i < lockChildItemViews.size(); i++) {
				LockChildItemView lockChildItemView = lockChildItemViews.get(i);
				if (lockChildItemView.isSelectToUnlock()) {
					MobclickAgent.onEvent(context, Appconfig.USER_EVENT[4]);
					CommonUtils.startAPP(resolveInfos.get(i).getPackageName(),
							context);
				}
			}
		} else {
			return;
		}

	}

	private void showToast(int i, int currentNum) {
		// The index chooses the app name from resolveInfos. An empty string is passed as the
		// second text, and currentNum is the view id used as the toast key.
		sliderLockView.showToast(resolveInfos.get(i).getAppName(), "",
				currentNum);
	}

	private void hintToast(int i) {
		sliderLockView.hintToast(i);
	}

	/**
	 * 参数设置动画
	 * 
	 * @param scale
	 * @param translate
	 * @param rotate
	 * @param transX
	 * @param transY
	 */
	public void setAnimProgress(float scale, float translate, float rotate,
			float transX, float transY) {
		// Applies to every icon even when not selected. Rotation is passed unchanged with a final
		// argument of false, while the frequent-apps manager negates rotation and passes true.
		for (int i = 0; i < lockChildItemViews.size(); i++) {
			LockChildItemView lockChildItemView = lockChildItemViews.get(i);
			lockChildItemView.setScale(scale, rotate, translate, transX, transY,
					false);
		}

	}

	/**
	 * Recycles each icon bitmap that is present and not yet recycled, then empties both lists.
	 * Later calls to onMesure, onMove, draw and handleActionUpEvent therefore find no icons.
	 */
	public void onDestroy() {
		if (resolveInfos != null) {
			for (AppEntity reAppEntity : resolveInfos) {
				if (reAppEntity.getBitmap() != null
						&& !reAppEntity.getBitmap().isRecycled()) {
					reAppEntity.getBitmap().recycle();
				}
			}
		}
		resolveInfos.clear();
		lockChildItemViews.clear();
		System.gc();
	}

}
