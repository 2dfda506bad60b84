/*
 * Builds icon views for the apps from PhotoManger.getPhotoApps, with ids 300, 301 and so on, and
 * manages them as one group. When the group is marked selected, onMesure places up to eight icons
 * around a centre point. onMove and draw forward to each icon, and handleActionUpEvent launches
 * the app of any icon reporting isSelectToUnlock. Icon callbacks turn ids back into list indexes
 * to show the app's name or hide the toast through SliderLockView. onDestroy recycles the app
 * bitmaps and clears the lists.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.entities.AppEntity;
import com.brinonia.wujilock.utils.CommonUtils;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.PhotoManger;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.ArrayList;

public class PhotoItemManager {
	PhotoManger photoManger=new PhotoManger();
	ArrayList<LockChildItemView> lockChildItemViews=new ArrayList<LockChildItemView>();
	/**
	 * Kept in the same order as lockChildItemViews, so index i in one matches index i in the
	 * other.
	 */
	private ArrayList<AppEntity> resolveInfos;
	PackageManager pManager;
	private Context context;
	private boolean isSelected;
	private SliderLockView sliderLockView;
	
	public PhotoItemManager(Context context, SliderLockView sliderLockView){
		this.context=context;
		this.sliderLockView=sliderLockView;
		pManager = context.getPackageManager();
		resolveInfos=photoManger.getPhotoApps(context);
		isSelected=false;
		for(int i=0;i<resolveInfos.size();i++){
			AppEntity resolveInfo=resolveInfos.get(i);
			// The id is 300 plus the index, so the fifth app gets 304.
			LockChildItemView lockChildItemView=new LockChildItemView(context,resolveInfo.getBitmap(),(300+i));
			lockChildItemView.setImageSelete(false);
			lockChildItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
				@Override
				public void firstSlect(LockChildItemView lockChildItemView) {
					// Ids 300 to 307 map to indexes 0 to 7, e.g. 305 becomes showToast(5,305); any
					// other id falls to default.
					switch (lockChildItemView.getId()) {
					case 300:
						showToast(0,300);
						break;
					case 301:
						showToast(1,301);
						break;
					case 302:
						showToast(2,302);
						break;
					case 303:
						showToast(3,303);
						break;
					case 304:
						showToast(4,304);
						break;
					case 305:
						showToast(5,305);
						break;
					case 306:
						showToast(6,306);
						break;
					case 307:
						showToast(7,307);
						break;

					default:
						break;
					}
				}

				@Override
				public void unSelect(LockChildItemView lockChildItemView) {
					switch (lockChildItemView.getId()) {
					case 300:
						hintToast(300);
						break;
					case 301:
						hintToast(301);
						break;
					case 302:
						hintToast(302);
						break;
					case 303:
						hintToast(303);
						break;
					case 304:
						hintToast(304);
						break;
					case 305:
						hintToast(305);
						break;
					case 306:
						hintToast(306);
						break;
					case 307:
						hintToast(307);
						break;

					default:
						break;
					}
				}
			});
			lockChildItemViews.add(lockChildItemView);
			// Logs the running icon count after each add.
			LogUtil.zrbd("dddddddddddddddddddddddddddllllllllllllllll:"+lockChildItemViews.size());
		}

	}

	/**
	 * Passing true also marks each icon's image selected; passing false leaves the images
	 * unchanged.
	 */
	public void setIsPhotoItemSeleted(boolean isSeleted){
		this.isSelected=isSeleted;
		if(isSeleted){
			for(LockChildItemView lockChildItemView:lockChildItemViews){
				lockChildItemView.setImageSelete(true);
			}
		}
	}

	public boolean isPhotoItemSeleted(){
		return isSelected;
	}

	/**
	 * Eight slots run clockwise from above-left of the point (0), through above-right (1, 2) and
	 * the right side (3), to below (4, 5) and lower-left (6, 7). With density 1.5, item 3 sits at
	 * x+123, y+16 (82*1.5=123, 10.67*1.5=16.005→16). Nothing moves unless the group is selected,
	 * and index 8 or later gets no slot.
	 */
	public void onMesure(Point point) {
		if(isSelected){
			int[] location=new int[]{point.x,point.y};
			for(int i=0;i<lockChildItemViews.size();i++){
				Point tempPoint=new Point();
				switch (i) {
					case 0:
						tempPoint.x=location[0]-(int)(34*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(85.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 1:
						tempPoint.x=location[0]+(int)(26*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(85.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 2:
						tempPoint.x=location[0]+(int)(72*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(47.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 3:
						tempPoint.x=location[0]+(int)(82*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(10.67*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;

					case 4:
						tempPoint.x=location[0]+(int)(52*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(62.67*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 5:
						tempPoint.x=location[0]-(int)(4*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(82.67*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;

					case 6:
						tempPoint.x=location[0]-(int)(95*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(55*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 7:
						tempPoint.x=location[0]-(int)(35*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(85*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					default:
						break;
				}
			}
		}

	}

	/**
	 * Hands the coordinates to every icon only while the group is selected.
	 */
	public void onMove(int x, int y) {
		if(isSelected){
			for(LockChildItemView lockChildItemView:lockChildItemViews){
				lockChildItemView.onMove(x, y);
			}
		}

	}

	public void draw(Canvas canvas) {
		if(isSelected){
			for(LockChildItemView lockChildItemView:lockChildItemViews){
				lockChildItemView.draw(canvas);
			}
		}
	}
	/**
	 * Draws the drawable into a bitmap of its intrinsic size, using ARGB_8888 unless the drawable
	 * is opaque. A drawable with no intrinsic size reports -1, which makes Bitmap.createBitmap
	 * throw IllegalArgumentException.
	 */
	public static  Bitmap drawableToBitmap(Drawable drawable) {

		Bitmap bitmap;

		Config config =

		drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888

		: Config.RGB_565;

		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),

		drawable.getIntrinsicHeight(), config);

		Canvas canvas = new Canvas(bitmap);

		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),

		drawable.getIntrinsicHeight());

		drawable.draw(canvas);

		 return bitmap;

	}

	/**
	 * Each icon reporting isSelectToUnlock logs analytics event 3 and launches the package at the
	 * same index through CommonUtils.startAPP.
	 */
	public void handleActionUpEvent(){
	if(isSelected){
		for(int i=0;i<lockChildItemViews.size();i++){
			LockChildItemView lockChildItemView=lockChildItemViews.get(i);
			if(lockChildItemView.isSelectToUnlock()){
				MobclickAgent.onEvent(context,Appconfig.USER_EVENT[3]);
				CommonUtils.startAPP(resolveInfos.get(i).getPackageName(),
						context);
			}
		}
	}
	}



	/**
	 * i must be a valid resolveInfos index; the app name is shown, with an empty second text.
	 */
	private void showToast(int i,int currentNum){
		sliderLockView.showToast(resolveInfos.get(i).getAppName(),"",currentNum);
	}

	private void hintToast(int i){
		sliderLockView.hintToast(i);
	}
	
	/**
	 * rotate is negated and passed before translate; this applies to every icon whether or not the
	 * group is selected.
	 */
	public void setAnimProgress(float scale, float translate,float rotate,float transX,float transY) {
		for(int i=0;i<lockChildItemViews.size();i++){
			LockChildItemView lockChildItemView=lockChildItemViews.get(i);
			lockChildItemView.setScale(scale, -rotate, translate,transX,transY,false);
		}
    }
	
	/**
	 * The icons share these bitmaps, so after they are recycled the icons must not be drawn again;
	 * both lists are then cleared and a garbage collection is requested.
	 */
	public void onDestroy(){
		if(resolveInfos!=null){
			for(AppEntity reAppEntity:resolveInfos){
				if(reAppEntity.getBitmap()!=null&&!reAppEntity.getBitmap().isRecycled()){
					reAppEntity.getBitmap().recycle();
				}
			}
		}
		resolveInfos.clear();
		lockChildItemViews.clear();
		System.gc();
	}
}
