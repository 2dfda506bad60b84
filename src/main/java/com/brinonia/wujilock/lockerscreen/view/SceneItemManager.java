/*
 * Builds one child item view per scene loaded from SceneManager, each given the id 900 plus its
 * list index. The isSelected flag gates onMesure, onMove, draw and handleActionUpEvent, so
 * setIsSceneItemSeleted(true) must come before items are positioned, moved, drawn or triggered. On
 * touch release, each item that reports it was chosen runs the action tied to its index: ring mode
 * changes, alarm notices, an SMS, or opening SceneActivity. Every action ends by calling back into
 * SliderLockView, except one early return.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.telephony.SmsManager;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.R;
import com.brinonia.wujilock.SceneActivity;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.app.NotifycationMr;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.entities.SceneEntity;
import com.brinonia.wujilock.utils.CommonUtils;
import com.brinonia.wujilock.utils.LogUtil;
import com.brinonia.wujilock.utils.SceneManager;
import com.brinonia.wujilock.utils.ScreenUtil;

import java.util.ArrayList;

public class SceneItemManager {
	/**
	 * Index i here matches index i in lockChildItemViews and the view id 900+i.
	 */
	private ArrayList<SceneEntity> scenes;
	private Context mContext;
	SceneManager sceneManager = new SceneManager();
	ArrayList<LockChildItemView> lockChildItemViews = new ArrayList<LockChildItemView>();
	/**
	 * Starts false in the constructor and is changed only through setIsSceneItemSeleted.
	 */
	private boolean isSelected;
	private SliderLockView sliderLockView;
	
	public SceneItemManager(Context mContext,SliderLockView sliderLockView){
		this.mContext = mContext;
		this.sliderLockView = sliderLockView;
		scenes = sceneManager
				.getScenes(mContext);
		isSelected = false;
		for(int i = 0;i<scenes.size();i++){
		SceneEntity scene = scenes.get(i);
		// The id encodes the index: the third scene gets 902, and the listener cases map 900 to
		// 904 back to indexes 0 to 4.
		LockChildItemView lockChildItemView = new LockChildItemView(mContext,scene.getBitmap(),900+i);
		lockChildItemView.setImageSelete(false);
		lockChildItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {

			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Ids past 904 fall to default, so only the first five scenes show or hide a
				// toast.
				switch (lockChildItemView.getId()) {
				case 900:
					showToast(0,900);
					break;
				case 901:
					showToast(1,901);
					break;
				case 902:
					showToast(2,902);
					break;
				case 903:
					showToast(3,903);
					break;
				case 904:
					showToast(4,904);
					break;
				default:
					break;
				}
			}

			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				switch (lockChildItemView.getId()) {
				case 900:
					hintToast(900);
					break;
				case 901:
					hintToast(901);
					break;
				case 902:
					hintToast(902);
					break;
				case 903:
					hintToast(903);
					break;
				case 904:
					hintToast(904);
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
	 * Passing true marks every item image selected, while false only clears the flag and leaves
	 * the images as they were.
	 */
	public void setIsSceneItemSeleted(boolean isSeleted) {
		this.isSelected = isSeleted;
		if (isSeleted) {			
			for (LockChildItemView lockChildItemView : lockChildItemViews) {
				lockChildItemView.setImageSelete(true);
			}
		}
	}

	public boolean isSceneItemSeleted() {
		return isSelected;
	}

	/**
	 * Offsets are in dp scaled by ScreenUtil.density. With density 2, a point of (100,500) and
	 * index 1, x is 100-20=80 and y is 500-(int)266.66=234. Items past index 4 get no point.
	 */
	public void onMesure(Point viewPoint) {
		if (isSelected) {
			int phoneLocation[] = { viewPoint.x, viewPoint.y };
			for (int i = 0; i < lockChildItemViews.size(); i++) {
				Point point = new Point();
				switch (i) {
				case 0:// 响指
					point.x = phoneLocation[0] - (int) (16 * ScreenUtil.density);
					point.y = phoneLocation[1] - (int) (75.33*ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 1:// 星情
					point.x = phoneLocation[0] - (int) (10 * ScreenUtil.density);
					point.y = phoneLocation[1] - (int) (133.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 2:// 省电
					point.x = phoneLocation[0] + (int) (22 * ScreenUtil.density);
					point.y = phoneLocation[1] - (int) (175.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 3:// 开会
					point.x = phoneLocation[0] + (int) (74 * ScreenUtil.density);
					point.y = phoneLocation[1] - (int) (204.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				case 4:// 夜店
					point.x = phoneLocation[0] + (int) (132 * ScreenUtil.density);
					point.y = phoneLocation[1] - (int) (199.33 * ScreenUtil.density);
					lockChildItemViews.get(i).setPoint(point);
					break;
				
				default:
					break;
				}
			}
		}
	}

	public void onMove(int touchX, int touchY) {
		if (isSelected) {
			for (LockChildItemView lockChildItemView : lockChildItemViews) {
				lockChildItemView.onMove(touchX, touchY);
			}
		}
	}

	public void draw(Canvas canvas) {
		if (isSelected) {
			for (LockChildItemView lockChildItemView : lockChildItemViews) {
				lockChildItemView.draw(canvas);
			}
		}
	}

	/**
	 * The drawable needs a positive intrinsic width and height for createBitmap. Non-opaque
	 * drawables get ARGB_8888 so alpha survives, while opaque ones use the smaller RGB_565.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), // 取drawable的长宽
				drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565); // 注意这里的图片设置类型，否则无法支持有透明度渐变的绘制
		Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas); // 画布的内容及存入bitmap
		return bitmap;
	}
	
	/**
	 * 处理action_up事件，比如场景是否被触发。
	 */
	public void handleActionUpEvent() {
		// Every item is checked, and each one whose isSelectToUnlock is true runs the action
		// chosen by its list index.
		if (isSelected) {
			for(int i = 0;i<lockChildItemViews.size();i++){
				LockChildItemView lockChildItemView = lockChildItemViews.get(i);
			if (lockChildItemView.isSelectToUnlock()) {
				switch (i) {
				case 0:// 响指，正常模式
					nomalMode();
					MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[6]);
					break;
				case 1:// 星情，自动发一条短信给亲人
					String xingqin =	SharePreferencesManger.getXingqinPhone(mContext.getApplicationContext());
					// The stored value is split on ':' and part [1] is the SMS destination. With
					// fewer than two parts, the whole method returns, skipping sliderSceneEvent
					// and any later items.
					if(xingqin!=null&&xingqin.length()>0){
						String pst[] = xingqin.split(":");
						if(pst.length<2){
							return;
						}
						nomalMode();
						// The message is the send_message_start string followed by the stored
						// message text.
						String message = mContext.getString(R.string.send_message_start)+SharePreferencesManger.getXingqinMessage(mContext.getApplicationContext());
						SmsManager smsManager=SmsManager.getDefault();
						smsManager.sendTextMessage(pst[1],null,message,null,null);
					}else{
						// With no number stored, SceneActivity opens with perfern_click set to
						// this scene's index so a number can be entered. Case 4 does the same with
						// 4.
						CommonUtils.showLongToast(mContext, R.string.scene_non_phone_number);
						Intent intent = new Intent(mContext,SceneActivity.class);
						intent.putExtra("perfern_click", 1);
						mContext.startActivity(intent);
					}
					MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[7]);
					break;
				case 2:// 省电，恢复响铃模式并显示休息提醒
					// Records scene type 2, puts back the saved ringer mode, then shows the rest
					// notice.
					SharePreferencesManger.setSceneType(mContext.getApplicationContext(), 2);
					resetRingMode();
					NotifycationMr.showRestAlarm(mContext.getApplicationContext());
					MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[8]);
					break;
				case 3:// 开会，保存当前响铃模式后静音
					// The current mode is saved before switching to silent, because saving
					// afterwards would store silent and resetRingMode could never bring back the
					// real mode.
					cancleAlarm();
					
					AudioManager am = (AudioManager) mContext
							.getSystemService(Context.AUDIO_SERVICE);
					int mode = am.getRingerMode();
					SharePreferencesManger.setCurrentSystemSceneType(mContext.getApplicationContext(),mode);
					LogUtil.zrbd("SceneItemManager ringmode current>>>>>>>"+mode);
					am.setRingerMode(AudioManager.RINGER_MODE_SILENT);

					SharePreferencesManger.setSceneType(mContext.getApplicationContext(), 3);
					MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[9]);
					break;
				case 4:// 夜店，读取手机号，启动夜店提醒
					String nightClub = SharePreferencesManger.getNightClubPhone(mContext.getApplicationContext());
					if(nightClub!=null&&nightClub.length()>0){
						// The scene type is stored and older alarms are cleared before the night
						// club notice is shown.
						SharePreferencesManger.setSceneType(mContext.getApplicationContext(), 4);
						cancleAlarm();
						resetRingMode();
						NotifycationMr.showNightClubAlarm(mContext.getApplicationContext());
					}else{
						CommonUtils.showLongToast(mContext, R.string.scene_non_phone_number);
						Intent intent = new Intent(mContext,SceneActivity.class);
						intent.putExtra("perfern_click", 4);
						mContext.startActivity(intent);
					}
					MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[10]);
					break;
				default:
					break;
				}
				// Runs after whichever branch ran, including the branches that only opened
				// SceneActivity.
				sliderLockView.sliderSceneEvent();
			}
			}
		}
	}

	/**
	 * Scene type 0 means normal. The ringer is restored from the saved value and all three alarm
	 * kinds are cancelled.
	 */
	private void nomalMode() {
		SharePreferencesManger.setSceneType(mContext.getApplicationContext(), 0);
		resetRingMode();
		cancleAlarm();
	}

	private void resetRingMode() {
		AudioManager am = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Uses whatever setCurrentSystemSceneType last stored, which in this file happens only
		// when the meeting scene is chosen.
		am.setRingerMode(SharePreferencesManger.getCurrentSystemSceneType(mContext.getApplicationContext()));
		LogUtil.zrbd("SceneItemManager ringmode current>>>>>>>"+SharePreferencesManger.getCurrentSystemSceneType(mContext.getApplicationContext()));
	}

	/**
	 * Cancels the delayed rest, night club and rest alarms together, so any scene switch that
	 * calls this leaves none pending.
	 */
	private void cancleAlarm() {
		NotifycationMr.cancelDelayRestAlarm(mContext.getApplicationContext());
		NotifycationMr.cancelNightClubAlarm(mContext.getApplicationContext());
		NotifycationMr.cancelRestAlarm(mContext.getApplicationContext());
	}
	
	/**
	 * i indexes scenes for the name, while currentNum is the view id passed on for SliderLockView
	 * to match later in hintToast.
	 */
	private void showToast(int i,int currentNum) {
		sliderLockView.showToast(scenes.get(i).getName(), "",currentNum);
	}

	private void hintToast(int i) {
		sliderLockView.hintToast(i);
	}

	/**
	 * Unlike the other methods, this ignores isSelected and applies the same values to every item.
	 */
	public void setAnimProgress(float scale, float translate, float rotate, float centerX, float centerY) {
		for(int i = 0;i<lockChildItemViews.size();i++){
		LockChildItemView lockChildItemView = lockChildItemViews.get(i);
		lockChildItemView.setScale(scale, rotate, translate,
				centerX, centerY, true);
		}
	}
}
