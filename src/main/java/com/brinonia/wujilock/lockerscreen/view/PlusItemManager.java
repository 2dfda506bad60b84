/*
 * Builds one LockChildItemView for each recent app returned by RecentAppManger, giving each the id
 * 400 plus its list index, and drives those views for the lock screen slider. Nothing is laid out,
 * moved, drawn or launched until setIsRecentItemSeleted(true) sets the shared flag. After that,
 * onMesure places up to eight icons around a centre point, onMove and draw pass touch and drawing
 * through, and handleActionUpEvent starts the app whose icon reports itself selected. The icon
 * list and resolveInfos share indices, so the i-th icon names and launches the i-th app, and the
 * selection callbacks show or hide that name through the owning SliderLockView.
 */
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
import com.brinonia.wujilock.utils.PlusManager;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 常用应用的图标管理
 */
public class PlusItemManager {

	PlusManager plusManager = new PlusManager();

	ArrayList<LockChildItemView> lockChildItemViews;

	PackageManager pManager;
	private ArrayList<AppEntity> resolveInfos; // 常用应用的图标集合
	private boolean isSelected;
	private SliderLockView sliderLockView;
	private Context mContext;

	private final int BASE_PULS = 700;

	public PlusItemManager(Context context, SliderLockView sliderLockView) {
		lockChildItemViews = new ArrayList<LockChildItemView>();
		mContext = context;
		this.sliderLockView = sliderLockView;
		pManager = context.getPackageManager();
		// 初始化常用应用的图标
		resolveInfos = plusManager.getPlusApp(context);
		isSelected = false;
		for (int i = 0; i < resolveInfos.size(); i++) {
			AppEntity resolveInfo = resolveInfos.get(i);
			LockChildItemView lockChildItemView = new LockChildItemView(context,
					resolveInfo.getBitmap(), i + BASE_PULS);
			lockChildItemView.setImageSelete(false);

			lockChildItemView
					.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {

						@Override
						public void firstSlect(LockChildItemView lockChildItemView) {
							switch (lockChildItemView.getId()) {
							case BASE_PULS:
								showToast(0, BASE_PULS);
								break;
							case BASE_PULS + 1:
								showToast(1, BASE_PULS + 1);
								break;
							case BASE_PULS + 2:
								showToast(2, BASE_PULS + 2);
								break;
							case BASE_PULS + 3:
								showToast(3, BASE_PULS + 3);
								break;
							case BASE_PULS + 4:
								showToast(4, BASE_PULS + 4);
								break;

							default:
								break;
							}

						}

						@Override
						public void unSelect(LockChildItemView lockChildItemView) {
							switch (lockChildItemView.getId()) {
							case BASE_PULS:
								hintToast(BASE_PULS);
								break;
							case BASE_PULS + 1:
								hintToast(BASE_PULS + 1);
								break;
							case BASE_PULS + 2:
								hintToast(BASE_PULS + 2);
								break;
							case BASE_PULS + 3:
								hintToast(BASE_PULS + 3);
								break;
							case BASE_PULS + 4:
								hintToast(BASE_PULS + 4);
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
	 * 设置是否选中常用图标的管理各个图标
	 * 
	 * @param isSeleted
	 */
	public void setIsPlusItemSeleted(boolean isSeleted) {
		this.isSelected = isSeleted;
		if (isSeleted) {

			for (LockChildItemView lockChildItemView : lockChildItemViews) {
				lockChildItemView.setImageSelete(true);
			}
		} else {
			return;
		}
	}

	public boolean isPlusItemSeleted() {
		return this.isSelected;
	}

	/**
	 * 主要是给常用，最近，联系人的各个图标定位
	 * 
	 * @param viewPoint
	 *            中心点坐标
	 */
	public void onMesure(Point viewPoint) {
		if (isSelected) {
			int[] phoneLocation = new int[] { viewPoint.x, viewPoint.y };
			int size = lockChildItemViews.size();
			for (int i = 0; i < size; i++) {
				Point point = new Point();
				switch (i) {
				case 0:
					point.x = phoneLocation[0] + (int) (16 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (75.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 1:
					point.x = phoneLocation[0] + (int) (10 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (133.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 2:
					point.x = phoneLocation[0] - (int) (22 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (175.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 3:
					point.x = phoneLocation[0] - (int) (74 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (204.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 4:
					point.x = phoneLocation[0]
							- (int) (132 * ScreenUtil.density);
					point.y = phoneLocation[1]
							- (int) (199.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				}

			}
		} else {
			return;
		}
	}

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

	public void handleActionUpEvent() {
		if (isSelected) {
			for (int i = 0; i < lockChildItemViews.size(); i++) {
				LockChildItemView lockChildItemView = lockChildItemViews.get(i);
				if (lockChildItemView.isSelectToUnlock()) {
					MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[11]);
					CommonUtils.startAPP(resolveInfos.get(i).getPackageName(),
							mContext);
				}
			}
		} else {
			return;
		}

	}

	private void showToast(int i, int currentNum) {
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
		for (int i = 0; i < lockChildItemViews.size(); i++) {
			LockChildItemView lockChildItemView = lockChildItemViews.get(i);
			lockChildItemView.setScale(scale, -rotate, translate, transX,
					transY, true);
		}

	}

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
