/*
 * Turns the records from TelephonyManager.getPhoneRecord into child icon views with ids 100, 101
 * and so on, labelled with the contact name or, when that is null, the number.
 * setIsPhoneItemSeleted gates layout, touch forwarding, drawing and release handling. Icon
 * callbacks show a "you will call" toast or hide it. On release, a picked icon places a call to
 * its number with ACTION_CALL. onDestroy recycles the avatar bitmaps and clears both lists.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.R;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.entities.PhoneEntity;
import com.brinonia.wujilock.utils.ScreenUtil;
import com.brinonia.wujilock.utils.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneItemManager {
	TelephonyManager telephonyManager=new TelephonyManager();
	ArrayList<LockChildItemView> lockChildItemViews=new ArrayList<LockChildItemView>();
	private Context context;
	private boolean isSelected;
	private SliderLockView sliderLockView;
	List<PhoneEntity> phoneEntities;
	public PhoneItemManager(Context context,SliderLockView sliderLockView){
		this.context=context;
		this.sliderLockView=sliderLockView;
		// The order of this list fixes each icon's id and its slot in onMesure.
		phoneEntities=telephonyManager.getPhoneRecord(context.getApplicationContext());
		isSelected=false;
		for(int i=0;i<phoneEntities.size();i++){
			PhoneEntity phoneEntity = phoneEntities.get(i);
			// setDefaultBitmap runs first so that the getPhoneAvatarBitmap read on the next line
			// sees its result.
			if(phoneEntity.getPhoneAvatarBitmap()==null){
				telephonyManager.setDefaultBitmap(context,phoneEntity);
			}
			LockChildItemView lockChildItemView=new LockChildItemView(context,phoneEntity.getPhoneAvatarBitmap(),(100+i));
			if(phoneEntity.getName()!=null){
				lockChildItemView.setPhoneName(phoneEntity.getName());
			}else{
				lockChildItemView.setPhoneName(phoneEntity.getPhoneNumberString());
			}
			lockChildItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
				@Override
				public void firstSlect(LockChildItemView lockChildItemView) {
					// Only ids 100 to 103 are matched, e.g. 102 becomes showToast(2,102); other
					// ids do nothing.
					switch (lockChildItemView.getId()) {
					case 100:
						showToast(0,100);
						break;
					case 101:
						showToast(1,101);
						break;
					case 102:
						showToast(2,102);
						break;
					case 103:
						showToast(3,103);
						break;
					default:
						break;
					}
				}

				@Override
				public void unSelect(LockChildItemView lockChildItemView) {
					switch (lockChildItemView.getId()) {
					case 100:
						hintToast(100);
						break;
					case 101:
						hintToast(101);
						break;
					case 102:
						hintToast(102);
						break;
					case 103:
						hintToast(103);
						break;
					default:
						break;
					}
				}
			});
			lockChildItemView.setImageSelete(false);
			lockChildItemViews.add(lockChildItemView);
		}

	}
	/**
	 * The toast text is the you_will_call string, a newline, then the name, or the number when the
	 * name is null, matching the label chosen in the constructor.
	 */
	private void showToast(int i, int currentNum){
		if(phoneEntities.get(i).getName()!=null){
			sliderLockView.showToast(new StringBuilder(String.valueOf(context.getString(R.string.you_will_call))).append("\n").append(phoneEntities.get(i).getName()).toString(),"",currentNum);
		}else{
			sliderLockView.showToast(new StringBuilder(String.valueOf(context.getString(R.string.you_will_call))).append("\n").append(phoneEntities.get(i).getPhoneNumberString()).toString(),"",currentNum);
		}
	}
	private void hintToast(int i){
		sliderLockView.hintToast(i);
	}

	/**
	 * Passing true also marks each icon's image selected; passing false clears only the flag.
	 */
	public void setIsPhoneItemSeleted(boolean isSeleted){
		this.isSelected=isSeleted;
		if(isSeleted){
			for(LockChildItemView lockChildItemView:lockChildItemViews){
				lockChildItemView.setImageSelete(true);
			}
		}

	}

	public boolean isPhoneItemSeleted(){
		return isSelected;
	}

	/**
	 * Four slots with x offsets added, so the icons fan up and to the right of the point. With
	 * density 3.0, item 1 sits at x+183, y-519 (61.33*3=183.99→183, 173.33*3=519.99→519). Index 4
	 * or later gets no position.
	 */
	public void onMesure(Point point) {
		if(isSelected){
			int[] location=new int[]{point.x,point.y};
			for(int i=0;i<lockChildItemViews.size();i++){
				Point tempPoint=new Point();
				switch (i) {
					case 0:
						tempPoint.x=location[0]+(int)(5.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(209.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 1:
						tempPoint.x=location[0]+(int)(61.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(173.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 2:
						tempPoint.x=location[0]+(int)(105.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(127.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					case 3:
						tempPoint.x=location[0]+(int)(129.33*ScreenUtil.density);
						tempPoint.y=location[1]-(int)(67.33*ScreenUtil.density);
						lockChildItemViews.get(i).setPoint(tempPoint);
						break;
					default:
						break;
				}
			}
		}

	}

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
	 * For each icon reporting isSelectToUnlock, this logs an analytics event and starts a call to
	 * "tel:" plus that record's number. ACTION_CALL dials without a confirmation screen and needs
	 * the CALL_PHONE permission; without it, startActivity throws a SecurityException.
	 */
	public void handleActionUpEvent(){
		if(isSelected){
			for(int i=0;i<lockChildItemViews.size();i++){
				LockChildItemView lockChildItemView=lockChildItemViews.get(i);
				if(lockChildItemView.isSelectToUnlock()){
					MobclickAgent.onEvent(context,Appconfig.USER_EVENT[2]);
					Uri uri = Uri.parse("tel:" + phoneEntities.get(i).getPhoneNumberString());
					Intent intent = new Intent(Intent.ACTION_CALL , uri);
					context.startActivity(intent);
				}
			}
		}
	}
	/**
	 * rotate is negated, and it is passed before translate, the reverse of the parameter order;
	 * this runs even when the group is not selected.
	 */
	public void setAnimProgress(float scale, float translate,float rotate,float transX,float transY) {
		for(int i=0;i<lockChildItemViews.size();i++){
			LockChildItemView lockChildItemView=lockChildItemViews.get(i);
			lockChildItemView.setScale(scale, -rotate, translate,transX,transY,false);
		}
    }
	
	/**
	 * Recycles every avatar not yet recycled, including the default ones set in the constructor,
	 * then empties both lists and requests a garbage collection.
	 */
	public void onDestroy(){
		if(phoneEntities!=null){
			for(PhoneEntity phoneEntity:phoneEntities){
				if(phoneEntity.getPhoneAvatarBitmap()!=null&&!phoneEntity.getPhoneAvatarBitmap().isRecycled()){
					phoneEntity.getPhoneAvatarBitmap().recycle();
				}
			}
		}
		phoneEntities.clear();
		lockChildItemViews.clear();
		System.gc();
	}
}
