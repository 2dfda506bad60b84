/*
 * Builds one child icon view per app returned by MessageManager.getShareApps and drives them as a
 * group for the slider lock view, with ids 200, 201 and so on in list order. While the group is
 * marked selected, onMesure places up to eight icons at fixed density-scaled offsets around a
 * centre point. In the same state, onMove forwards touch coordinates to each icon, draw paints
 * them, and handleActionUpEvent launches the app of any icon that reports it was picked. Icon
 * callbacks turn ids back into list positions to ask the SliderLockView to show or hide an app
 * name. onDestroy recycles the app bitmaps and empties both lists.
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
import com.brinonia.wujilock.utils.MessageManager;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.ArrayList;

public class MessageItemManager {
	MessageManager messageManager=new MessageManager();
	/**
	 * Parallel to resolveInfos: the icon at index i was built from the app at index i, which
	 * handleActionUpEvent and showToast rely on.
	 */
	ArrayList<LockChildItemView> lockChildItemViews=new ArrayList<LockChildItemView>();
	private ArrayList<AppEntity> resolveInfos;
	PackageManager pManager;
	private Context context;
	/**
	 * Gates onMesure, onMove, draw and handleActionUpEvent; it is false after construction, so
	 * nothing is laid out, drawn or launched until setIsMessageItemSeleted(true).
	 */
	private boolean isSelected;
	private SliderLockView sliderLockView;
	
	public MessageItemManager(Context context, SliderLockView sliderLockView){
		this.context=context;
		this.sliderLockView=sliderLockView;
		pManager = context.getPackageManager();
		resolveInfos=messageManager.getShareApps(context);
		isSelected=false;
		for(int i=0;i<resolveInfos.size();i++){
			AppEntity resolveInfo=resolveInfos.get(i);
			// The id is 200 plus the list index, so the third app gets 202; the callbacks below
			// match these ids literally to recover the index.
			LockChildItemView lockChildItemView=new LockChildItemView(context,resolveInfo.getBitmap(),(200+i));
			lockChildItemView.setImageSelete(false);
			lockChildItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
				@Override
				public void firstSlect(LockChildItemView lockChildItemView) {
					// Maps the id back to its index, e.g. 203 becomes showToast(3,203); only ids
					// 200 to 207 are matched, and any other id falls to default and shows nothing.
					switch (lockChildItemView.getId()) {
					case 200:
						showToast(0,200);
						break;
					case 201:
						showToast(1,201);
						break;
					case 202:
						showToast(2,202);
						break;
					case 203:
						showToast(3,203);
						break;
					case 204:
						showToast(4,204);
						break;
					case 205:
						showToast(5,205);
						break;
					case 206:
						showToast(6,206);
						break;
					case 207:
						showToast(7,207);
						break;

					default:
						break;
					}
				}

				@Override
				public void unSelect(LockChildItemView lockChildItemView) {
					// Same id range as above; the id is handed on so the slider view can hide the
					// toast tied to that icon.
					switch (lockChildItemView.getId()) {
					case 200:
						hintToast(200);
						break;
					case 201:
						hintToast(201);
						break;
					case 202:
						hintToast(202);
						break;
					case 203:
						hintToast(203);
						break;
					case 204:
						hintToast(204);
						break;
					case 205:
						hintToast(205);
						break;
					case 206:
						hintToast(206);
						break;
					case 207:
						hintToast(207);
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
	 * Passing true also switches every icon's image to its selected state; passing false only
	 * clears the flag and leaves the images as they were.
	 */
	public void setIsMessageItemSeleted(boolean isSeleted){
		this.isSelected=isSeleted;
		if(isSeleted){
			for(LockChildItemView lockChildItemView:lockChildItemViews){
				lockChildItemView.setImageSelete(true);
			}
		}
	}

	public boolean isMessageItemSeleted(){
		return isSelected;
	}

	/**
	 * Positions change only while selected. Each offset is a value times ScreenUtil.density,
	 * truncated to int: with density 2.0, item 0 lands at x-10, y-418 (5.33*2=10.66→10,
	 * 209.33*2=418.66→418). Items 0 to 3 sit left of and above the point, 4 and 5 left and below,
	 * 6 and 7 right and below; index 8 or later gets no position.
	 */
	public void onMesure(Point point) {
		if(isSelected){
			int[] location=new int[]{point.x,point.y};
			for(int i=0;i<lockChildItemViews.size();i++){
				Point tempPoint=new Point();
				switch (i) {
					case 0:
						tempPoint.x=location[0]-(int)(5.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(209.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 1:
						tempPoint.x=location[0]-(int)(61.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(173.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 2:
						tempPoint.x=location[0]-(int)(105.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(127.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 3:
						tempPoint.x=location[0]-(int)(129.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(67.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 4:
						tempPoint.x=location[0]-(int)(105.33*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(56.67*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;

					case 5:
						tempPoint.x=location[0]-(int)(61.33*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(102.67*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 6:
						tempPoint.x=location[0]+(int)(95*ScreenUtil.density);
						tempPoint.y=location[1]+(int)(55*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 7:
						tempPoint.x=location[0]+(int)(35*ScreenUtil.density);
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
	 * Passes the raw coordinates to every icon, which handles them itself; nothing happens while
	 * the group is not selected.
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
	 * Renders a drawable into a new bitmap at its intrinsic size; opaque drawables use RGB_565 at
	 * 2 bytes per pixel, any other opacity uses ARGB_8888 to keep alpha.
	 */
	public static  Bitmap drawableToBitmap(Drawable drawable) {

		Bitmap bitmap;

		Config config =

		drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888

		: Config.RGB_565;

		bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),

		drawable.getIntrinsicHeight(), config);

		Canvas canvas = new Canvas(bitmap);

		// Bounds are set to the full bitmap before drawing, because a drawable paints only inside
		// its bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),

		drawable.getIntrinsicHeight());

		drawable.draw(canvas);

		 return bitmap;

	}
	/**
	 * Checks every icon in turn; each one reporting isSelectToUnlock logs an analytics event and
	 * launches the package at the same index in resolveInfos.
	 */
	public void handleActionUpEvent(){
		if(isSelected){
			for(int i=0;i<lockChildItemViews.size();i++){
				LockChildItemView lockChildItemView=lockChildItemViews.get(i);
				if(lockChildItemView.isSelectToUnlock()){
					MobclickAgent.onEvent(context,Appconfig.USER_EVENT[5]);
					CommonUtils.startAPP(resolveInfos.get(i).getPackageName(),
							context);
				}
			}
		}
	}
	/**
	 * Runs whether or not the group is selected. The call passes rotate before translate, the
	 * reverse of this method's parameter order, and rotate is not negated here.
	 */
	public void setAnimProgress(float scale, float translate,float rotate,float transX,float transY) {
		for(int i=0;i<lockChildItemViews.size();i++){
			LockChildItemView lockChildItemView=lockChildItemViews.get(i);
			lockChildItemView.setScale(scale, rotate, translate,transX,transY,false);
		}

    }
	/**
	 * i must be a valid resolveInfos index; the app name is the toast text, and currentNum tells
	 * the slider view which icon the toast belongs to.
	 */
	private void showToast(int i,int currentNum){
		sliderLockView.showToast(resolveInfos.get(i).getAppName(),"",currentNum);
	}

	private void hintToast(int currentNum){
		sliderLockView.hintToast(currentNum);
	}
	/**
	 * Recycles each app bitmap that is not already recycled, so icons built from those bitmaps
	 * must not be drawn afterwards; both lists are then emptied and a garbage collection is
	 * requested.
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
