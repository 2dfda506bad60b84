/*
 * Drives the eight icons on the first ring of the slider lock screen and the six second-level item
 * managers attached to them. The owning SliderLockView calls in here for layout (setPoint,
 * setScale), drawing and touch events. Each icon's first-select callback makes that icon the only
 * highlighted one and opens its manager's flag. It may also start one of two reveal animations,
 * whose progress callbacks drive the selected manager and redraw the view. On release,
 * handleActionUpEvent launches the matching activity or fires the safe or unlock event.
 * secondItemViewReversionAinm plays back whichever animation isAnim records, and isActionUp and
 * isCenterSelect tell animationEnd what to do next.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.brinonia.wujilock.R;
import com.brinonia.wujilock.anim.LockChildAnimate;
import com.brinonia.wujilock.anim.LockChildSecondAnimate;
import com.brinonia.wujilock.app.Appconfig;
import com.brinonia.wujilock.utils.BitmapUtil;
import com.brinonia.wujilock.utils.CommonUtils;
import com.brinonia.wujilock.utils.ScreenUtil;

public class LockFirstChildItemManager{
	//phone bitmap
	private LockChildItemView phoneItemView;

	//camara bitmap
	private LockChildItemView camaraItemView;

	//message bitmap
	private LockChildItemView messageItemView;
	
	//recent bitmap
	private LockChildItemView recentItemView;
	
	//scene bitmap
	private LockChildItemView sceneItemView;
	
	//safe bitmap
	private LockChildItemView safeItemView;

	//plus bitmap
	private LockChildItemView plusItemView;

	//unlock bitmap
	private LockChildItemView unlockItemView;
	

	private Context mContext;
	
	/**
	 * Icons decoded once in the constructor. Their widths and heights also turn an item's top-left
	 * point into its centre for the animations and size the unlock hit box.
	 */
	private Bitmap phoneBitmap;
	private Bitmap camaraBitmap;
	private Bitmap messageBitmap;
	private Bitmap recentBitmap;
	private Bitmap sceneBitmap;
	private Bitmap safeBitmap;
	private Bitmap plusBitmap;
	private Bitmap unlockBitmap;
	//y of the center point of the item circle
	private float centerPointY;
	
	/**
	 * lockChildAnimate reveals the second level for phone, camera, message and recent;
	 * lockChildSecondAnimate does it for scene and plus. Both are assigned after the item views'
	 * listeners are set, so those listeners only work once the constructor has returned.
	 */
	LockChildAnimate lockChildAnimate;
	LockChildSecondAnimate lockChildSecondAnimate;
	
	private SliderLockView sliderLockView;
	/**
	 * Angles in degrees, read in index order by setPoint: 135 camera, 90 safe, 45 recent, 180
	 * phone, 0 message, 225 scene, 270 unlock, 315 plus. Reordering this array moves icons around
	 * the ring.
	 */
	private Integer[] mDotProgress = {135, 90, 45, 180, 0, 225, 270, 315};
	/**
	 * Distance in pixels from the ring centre to each icon's centre, read from a dimension
	 * resource.
	 */
	private float radius;

	//second child itemView manager
	private PhotoItemManager photoItemManager;
	/**
	 * Each manager owns the second level of one first-ring item; the photo manager belongs to the
	 * camera icon, and safe and unlock have none. Their selected flags decide which manager the
	 * animation callbacks drive and what getSecondChildImageSelect reports.
	 */
	private PhoneItemManager phoneItemManager;
	private MessageItemManager messageItemManager;
	private RecentItemManager recentItemManager;
	private PlusItemManager plusItemManager;
	private SceneItemManager sceneItemManager;
	
	public LockFirstChildItemManager(Context context, SliderLockView sliderLock){
		mContext = context;
		
		sliderLockView = sliderLock;
		//set the center point
		centerPointY = ScreenUtil.screenHeight - context.getResources().getDimension(R.dimen.lock_ceter_point_margin_bottom);
		radius = context.getResources().getDimension(R.dimen.lock_wuji_radius);
		
		//get bitmap
		phoneBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_phone);
		camaraBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_camera);
		messageBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_messages);
		recentBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_recent);
		sceneBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_scene);
		safeBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_safe);
		plusBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_plugin);
		unlockBitmap = BitmapUtil.getBitmapBy(context, R.drawable.icon_lock);
		
		//new lockChildView
		phoneItemView = new LockChildItemView(context, phoneBitmap, 502); 
		phoneItemView.setImageSelete(false);
		// The listener reads the managers, the other item views and lockChildAnimate, which are
		// assigned later in this constructor. It must therefore not fire before the constructor
		// returns.
		phoneItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Unless the phone manager is already open, this closes every other manager, hides
				// the slider background and highlights only this icon. It then records isAnim 2 so
				// a later reversal picks lockChildAnimate, and starts that animation. The toast is
				// shown either way, so re-entering an open item only refreshes the hint.
				if(!phoneItemManager.isPhoneItemSeleted()){
					phoneItemManager.setIsPhoneItemSeleted(true);
					photoItemManager.setIsPhotoItemSeleted(false);
					messageItemManager.setIsMessageItemSeleted(false);
					recentItemManager.setIsRecentItemSeleted(false);
					plusItemManager.setIsPlusItemSeleted(false);
					sceneItemManager.setIsSceneItemSeleted(false);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(true);
					camaraItemView.setImageSelete(false);
					messageItemView.setImageSelete(false);
					recentItemView.setImageSelete(false);
					sceneItemView.setImageSelete(false);
					safeItemView.setImageSelete(false);
					plusItemView.setImageSelete(false);
					unlockItemView.setImageSelete(false);
					isAnim = 2;
					lockChildAnimate.startAnimation();
					MobclickAgent.onEvent(mContext, Appconfig.SEE_EVENT[5]);
				}
				showToast(mContext.getResources().getString(R.string.select_contact), mContext.getResources().getString(R.string.phone_action_down_tip), 502);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				// Leaving the icon hides the toast shown under the same position number.
				hintToast(502);
			}
		});//end firstSelect set listener

		camaraItemView = new LockChildItemView(context, camaraBitmap, 503); 
		camaraItemView.setImageSelete(false);
		camaraItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Same steps as the phone item, but for the camera icon and the photo manager,
				// with its own analytics event index.
				if(!photoItemManager.isPhotoItemSeleted()){
					phoneItemManager.setIsPhoneItemSeleted(false);
					photoItemManager.setIsPhotoItemSeleted(true);
					messageItemManager.setIsMessageItemSeleted(false);
					recentItemManager.setIsRecentItemSeleted(false);
					plusItemManager.setIsPlusItemSeleted(false);
					sceneItemManager.setIsSceneItemSeleted(false);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(false);
					camaraItemView.setImageSelete(true);
					messageItemView.setImageSelete(false);
					recentItemView.setImageSelete(false);
					sceneItemView.setImageSelete(false);
					safeItemView.setImageSelete(false);
					plusItemView.setImageSelete(false);
					unlockItemView.setImageSelete(false);
					isAnim = 2;
					lockChildAnimate.startAnimation();
					MobclickAgent.onEvent(mContext, Appconfig.SEE_EVENT[4]);
				}
				showToast(mContext.getResources().getString(R.string.camara_action_down), mContext.getResources().getString(R.string.camara_action_down_tip), 503);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				hintToast(503);
			}
		});//end firstSelect set listener

	
		messageItemView = new LockChildItemView(context, messageBitmap, 504); 
		messageItemView.setImageSelete(false);
		messageItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Same pattern for message; its manager is the first one tested in
				// lockChildAnimate's progress callback.
				if(!messageItemManager.isMessageItemSeleted()){
					phoneItemManager.setIsPhoneItemSeleted(false);
					photoItemManager.setIsPhotoItemSeleted(false);
					messageItemManager.setIsMessageItemSeleted(true);
					recentItemManager.setIsRecentItemSeleted(false);
					plusItemManager.setIsPlusItemSeleted(false);
					sceneItemManager.setIsSceneItemSeleted(false);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(false);
					camaraItemView.setImageSelete(false);
					messageItemView.setImageSelete(true);
					recentItemView.setImageSelete(false);
					sceneItemView.setImageSelete(false);
					safeItemView.setImageSelete(false);
					plusItemView.setImageSelete(false);
					unlockItemView.setImageSelete(false);
					isAnim = 2;
					lockChildAnimate.startAnimation();
					MobclickAgent.onEvent(mContext, Appconfig.SEE_EVENT[2]);
				}
				showToast(mContext.getResources().getString(R.string.message_action_down), mContext.getResources().getString(R.string.message_action_down_tip), 504);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				hintToast(504);
			}
		});//end firstSelect set listener

		recentItemView = new LockChildItemView(context, recentBitmap, 505); 
		recentItemView.setImageSelete(false);
		recentItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Same pattern for recent, using lockChildAnimate.
				if(!recentItemManager.isRecentItemSeleted()){
					phoneItemManager.setIsPhoneItemSeleted(false);
					photoItemManager.setIsPhotoItemSeleted(false);
					messageItemManager.setIsMessageItemSeleted(false);
					recentItemManager.setIsRecentItemSeleted(true);
					plusItemManager.setIsPlusItemSeleted(false);
					sceneItemManager.setIsSceneItemSeleted(false);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(false);
					camaraItemView.setImageSelete(false);
					messageItemView.setImageSelete(false);
					recentItemView.setImageSelete(true);
					sceneItemView.setImageSelete(false);
					safeItemView.setImageSelete(false);
					plusItemView.setImageSelete(false);
					unlockItemView.setImageSelete(false);
					isAnim = 2;
					lockChildAnimate.startAnimation();
					MobclickAgent.onEvent(mContext, Appconfig.SEE_EVENT[3]);
				}
				showToast(mContext.getResources().getString(R.string.select_app), mContext.getResources().getString(R.string.recent_action_down_tip), 505);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				hintToast(505);
			}
		});//end firstSelect set listener
		
		sceneItemView = new LockChildItemView(context, sceneBitmap, 506); 
		sceneItemView.setImageSelete(false);
		sceneItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Scene and plus use the second animation, so isAnim is 1 here and a reversal runs
				// lockChildSecondAnimate instead.
				if(!sceneItemManager.isSceneItemSeleted()){
					phoneItemManager.setIsPhoneItemSeleted(false);
					photoItemManager.setIsPhotoItemSeleted(false);
					messageItemManager.setIsMessageItemSeleted(false);
					recentItemManager.setIsRecentItemSeleted(false);
					plusItemManager.setIsPlusItemSeleted(false);
					sceneItemManager.setIsSceneItemSeleted(true);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(false);
					camaraItemView.setImageSelete(false);
					messageItemView.setImageSelete(false);
					recentItemView.setImageSelete(false);
					sceneItemView.setImageSelete(true);
					safeItemView.setImageSelete(false);
					plusItemView.setImageSelete(false);
					unlockItemView.setImageSelete(false);
					isAnim = 1;
					lockChildSecondAnimate.startAnimation();
					MobclickAgent.onEvent(mContext, Appconfig.SEE_EVENT[0]);
				}
				showToast(mContext.getResources().getString(R.string.scene_action_down), mContext.getResources().getString(R.string.scene_action_down_tip), 506);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				hintToast(506);
			}
		});//end firstSelect set listener
		
		safeItemView = new LockChildItemView(context, safeBitmap, 507); 
		safeItemView.setImageSelete(false);
		safeItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Safe has no second-level manager, so it only closes the others and highlights
				// itself; isAnim is left unchanged and no animation starts. The guard reads the
				// unlock icon's isSelectToUnlock.
				if(!unlockItemView.isSelectToUnlock()){
					phoneItemManager.setIsPhoneItemSeleted(false);
					photoItemManager.setIsPhotoItemSeleted(false);
					messageItemManager.setIsMessageItemSeleted(false);
					recentItemManager.setIsRecentItemSeleted(false);
					plusItemManager.setIsPlusItemSeleted(false);
					sceneItemManager.setIsSceneItemSeleted(false);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(false);
					camaraItemView.setImageSelete(false);
					messageItemView.setImageSelete(false);
					recentItemView.setImageSelete(false);
					sceneItemView.setImageSelete(false);
					safeItemView.setImageSelete(true);
					plusItemView.setImageSelete(false);
					unlockItemView.setImageSelete(false);
				}
				showToast(mContext.getResources().getString(R.string.safe_action_down), mContext.getResources().getString(R.string.safe_action_down_tip), 507);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				hintToast(507);
			}
		});//end firstSelect set listener
		
		plusItemView = new LockChildItemView(context, plusBitmap, 508); 
		plusItemView.setImageSelete(false);
		plusItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				if(!plusItemManager.isPlusItemSeleted()){
					phoneItemManager.setIsPhoneItemSeleted(false);
					photoItemManager.setIsPhotoItemSeleted(false);
					messageItemManager.setIsMessageItemSeleted(false);
					recentItemManager.setIsRecentItemSeleted(false);
					plusItemManager.setIsPlusItemSeleted(true);
					sceneItemManager.setIsSceneItemSeleted(false);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(false);
					camaraItemView.setImageSelete(false);
					messageItemView.setImageSelete(false);
					recentItemView.setImageSelete(false);
					sceneItemView.setImageSelete(false);
					safeItemView.setImageSelete(false);
					plusItemView.setImageSelete(true);
					unlockItemView.setImageSelete(false);
					isAnim = 1;
					lockChildSecondAnimate.startAnimation();
					MobclickAgent.onEvent(mContext, Appconfig.SEE_EVENT[1]);
				}
				showToast(mContext.getResources().getString(R.string.plus_action_down), mContext.getResources().getString(R.string.plus_action_down_tip), 508);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				hintToast(508);
			}
		});//end firstSelect set listener
		
		unlockItemView = new LockChildItemView(context, unlockBitmap, 509);
		unlockItemView.setImageSelete(false);
		unlockItemView.setItemFirstSelect(new LockChildItemView.ItemFirstSelect() {
			
			@Override
			public void firstSlect(LockChildItemView lockChildItemView) {
				// Unlock follows the safe pattern: no manager, no animation, and isAnim is left as
				// it was.
				if(!unlockItemView.isSelectToUnlock()){
					phoneItemManager.setIsPhoneItemSeleted(false);
					photoItemManager.setIsPhotoItemSeleted(false);
					messageItemManager.setIsMessageItemSeleted(false);
					recentItemManager.setIsRecentItemSeleted(false);
					plusItemManager.setIsPlusItemSeleted(false);
					sceneItemManager.setIsSceneItemSeleted(false);
					setSliderBg(View.INVISIBLE);
					phoneItemView.setImageSelete(false);
					camaraItemView.setImageSelete(false);
					messageItemView.setImageSelete(false);
					recentItemView.setImageSelete(false);
					sceneItemView.setImageSelete(false);
					safeItemView.setImageSelete(false);
					plusItemView.setImageSelete(false);
					unlockItemView.setImageSelete(true);;
				}
				showToast(mContext.getResources().getString(R.string.unlock_action_down), mContext.getResources().getString(R.string.unlock_action_down_tip), 509);
				
			}
			
			@Override
			public void unSelect(LockChildItemView lockChildItemView) {
				hintToast(509);
			}
		});//end firstSelect set listener
		
		// Managers share this view and context; onReCreate may later swap individual instances.
		photoItemManager = new PhotoItemManager(context, sliderLock);
		phoneItemManager = new PhoneItemManager(context, sliderLock);
		messageItemManager = new MessageItemManager(context, sliderLock);
		recentItemManager = new RecentItemManager(context, sliderLock);
		plusItemManager = new PlusItemManager(context, sliderLock);
		sceneItemManager = new SceneItemManager(context, sliderLock);
		
		lockChildAnimate = new LockChildAnimate();
		lockChildAnimate.setIAnimationListener(new LockChildAnimate.IAnimationListener() {
			
			@Override
			public void animationStart() {
				// Redraw so the first animation frame is painted immediately.
				sliderLockView.invalidate();
			}
			
			@Override
			public void animationProgress(float scale, float degrees,
					float transTime) {
				// Only the first selected manager in the order message, phone, photo, recent
				// receives the frame. It is given the centre of its parent icon (top-left point
				// plus half the bitmap size) as the pivot.
				if(messageItemManager.isMessageItemSeleted()){
					messageItemManager.setAnimProgress(scale, transTime, degrees,
							messageItemView.getPoint().x + messageBitmap.getWidth()/2,
							messageItemView.getPoint().y + messageBitmap.getHeight()/2);
				}else if(phoneItemManager.isPhoneItemSeleted()){
					phoneItemManager.setAnimProgress(scale, transTime, degrees,
							phoneItemView.getPoint().x + phoneBitmap.getWidth()/2,
							phoneItemView.getPoint().y + phoneBitmap.getHeight()/2);
				}else if(photoItemManager.isPhotoItemSeleted()){
					photoItemManager.setAnimProgress(scale, transTime, degrees,
							camaraItemView.getPoint().x + camaraBitmap.getWidth()/2,
							camaraItemView.getPoint().y + camaraBitmap.getHeight()/2);
				}else if(recentItemManager.isRecentItemSeleted()){
					recentItemManager.setAnimProgress(scale, transTime, degrees,
							recentItemView.getPoint().x + recentBitmap.getWidth()/2,
							recentItemView.getPoint().y + recentBitmap.getHeight()/2);
				}
				sliderLockView.invalidate();
			}
			
			@Override
			public void animationEnd() {
				// After a reversal requested by release or by a return to the centre, the pending
				// centre flag is cleared and all managers are closed. On release, the slider
				// view's own lockChildAnimate (a different object from this class's field) is also
				// reversed. isActionUp is not cleared here; handleActionDownEvent does that.
				if(isCenterSelect || isActionUp){
					isCenterSelect = false;
					setSecondChildImageSelect(false);
					if (isActionUp()){
						sliderLockView.lockChildAnimate.reverseAnimation();
					}
				}
				sliderLockView.invalidate();
			}
			
			@Override
			public void animationCancel() {
				
			}
		});
		
		lockChildSecondAnimate = new LockChildSecondAnimate();
		lockChildSecondAnimate.setIAnimationListener(new LockChildSecondAnimate.IAnimationListener() {
			
			@Override
			public void animationStart() {
				sliderLockView.invalidate();
			}
			
			@Override
			public void animationProgress(float scale,
					float degrees, float transTime) {
				// Plus is checked before scene; the pivot is the centre of the selected icon.
				if(plusItemManager.isPlusItemSeleted()){
					plusItemManager.setAnimProgress(scale, transTime, degrees,
							plusItemView.getPoint().x + plusBitmap.getWidth()/2,
							plusItemView.getPoint().y + plusBitmap.getHeight()/2);
				}else if(sceneItemManager.isSceneItemSeleted()){
					sceneItemManager.setAnimProgress(scale, transTime, degrees,
							sceneItemView.getPoint().x + sceneBitmap.getWidth()/2,
							sceneItemView.getPoint().y + sceneBitmap.getHeight()/2);
				}
				sliderLockView.invalidate();
				
			}
			
			@Override
			public void animationEnd() {
				// Same end handling as the first animation, so both reveal paths finish a reversal
				// the same way.
				if(isCenterSelect || isActionUp){
					isCenterSelect = false;
					setSecondChildImageSelect(false);
					if (isActionUp()){
						sliderLockView.lockChildAnimate.reverseAnimation();
					}
				}
				sliderLockView.invalidate();
				
			}
			
			@Override
			public void animationCancel() {
				
			}
		});
		
		// No animation is recorded and nothing is pending, so a reversal requested before any item
		// opens does nothing.
		isAnim = 0;
		isActionUp = false;
		isCenterSelect = false;
	}
	
	/**
	 * The first ring is drawn before the second-level managers, so the opened rings paint on top
	 * of the icons.
	 */
	public void draw(Canvas canvas){
		phoneItemView.draw(canvas);
		camaraItemView.draw(canvas);
		messageItemView.draw(canvas);
		recentItemView.draw(canvas);
		sceneItemView.draw(canvas);
		safeItemView.draw(canvas);
		plusItemView.draw(canvas);
		unlockItemView.draw(canvas);
		
		//second item view draw
		secondCildDraw(canvas);
	}
	
	/**
	 * Every icon and every manager gets each move, and each one decides for itself whether the
	 * point concerns it.
	 */
	public void onMove(int x, int y){
		phoneItemView.onMove(x, y);
		camaraItemView.onMove(x, y);
		messageItemView.onMove(x, y);
		recentItemView.onMove(x, y);
		sceneItemView.onMove(x, y);
		safeItemView.onMove(x, y);
		plusItemView.onMove(x, y);
		unlockItemView.onMove(x, y);
		
		secondCildMove(x,y);
	}
	
	/**
	 * Set when a reversal is requested without a release, such as the finger returning to the
	 * centre. animationEnd then closes the managers and clears it.
	 */
	private boolean isCenterSelect = false;
	
	public void handleActionDownEvent(SliderLockView.SliderEvent event){
		// Clearing the release flag at touch-down keeps a finished gesture from reversing the
		// slider animation at the end of the next reveal.
		isActionUp = false;
		phoneItemView.isSelectToUnlock();
		messageItemView.isSelectToUnlock();
		camaraItemView.isSelectToUnlock();
		recentItemView.isSelectToUnlock();
		plusItemView.isSelectToUnlock();
		sceneItemView.isSelectToUnlock();
	}
	/**
	 * Only the first icon reporting isSelectToUnlock is acted on, in the order phone, message,
	 * camera, recent, then safe and unlock. Each launched action closes the managers and sets
	 * every icon's flag to false before logging its analytics event.
	 */
	public void handleActionUpEvent(SliderLockView.SliderEvent event){
		if (phoneItemView.isSelectToUnlock()){
			Intent intent = new Intent("android.intent.action.CALL_BUTTON");
			mContext.startActivity(intent);
			setSecondChildImageSelect(false);
			this.setImageSelect(false);
			MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[2]);
		} else if(messageItemView.isSelectToUnlock()){
			// Opens the default messaging app by its old MIME type; when nothing handles it, a
			// long toast is shown and the cleanup still runs.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setType("vnd.android-dir/mms-sms");
			try {
				mContext.startActivity(i);
			} catch (ActivityNotFoundException e) {// 新系统上没有应用处理这个旧类型
				CommonUtils.showLongToast(mContext.getApplicationContext(), "没有安装");
			}
			setSecondChildImageSelect(false);
			this.setImageSelect(false);
			MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[5]);
		}else if(camaraItemView.isSelectToUnlock()){
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			mContext.startActivity(cameraIntent);
			setSecondChildImageSelect(false);
			this.setImageSelect(false);
			MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[3]);
		}else{
			if(recentItemView.isSelectToUnlock()){
				try{
					// Opens the system app management screen by explicit component. On success the
					// return skips the safe and unlock checks. If no activity is found, the flags
					// are left untouched and the code goes on to the checks below.
					Intent intent = new Intent("/");
					ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.ManageApplications");
					intent.setComponent(cm); 
					intent.setAction("android.intent.action.VIEW");
					mContext.startActivity(intent);
					setSecondChildImageSelect(false);
					this.setImageSelect(false);
					MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[4]);
					return;
				}catch(ActivityNotFoundException e){
				}
			}
			//also reached when the app settings screen could not be opened
			if(safeItemView.isSelectToUnlock()){
				// With no event listener the safe action is skipped, but the flags are still reset
				// and the analytics event is still logged.
				if(event != null){
					event.sliderSafeEvent();
				}
				setSecondChildImageSelect(false);
				this.setImageSelect(false);
				MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[1]);
			}else if(unlockItemView.isSelectToUnlock()){
				sliderUnLock(event);
			}else{
				// Released over no first-ring item: every icon's flag is set to true, the same
				// state sliderUnLock leaves.
				setImageSelect(true);
			}
		}
	
	}
	
	/**
	 * Only a non-null event marks the slider finished and triggers the unlock callback. The icon
	 * flags and the analytics event are updated in every case.
	 */
	public void sliderUnLock(SliderLockView.SliderEvent event){
		if(event != null){
			sliderLockView.setFinish(true);
			event.sliderUnLock();
		}
		this.setImageSelect(true);
		//add umeng statistics event
		MobclickAgent.onEvent(mContext, Appconfig.USER_EVENT[0]);
	}

	/**
	 * Writes one value to all eight icons, unlike the first-select callbacks, which highlight only
	 * one.
	 */
	public void setImageSelect(boolean is){
		phoneItemView.setImageSelete(is);
		camaraItemView.setImageSelete(is);
		messageItemView.setImageSelete(is);
		recentItemView.setImageSelete(is);
		sceneItemView.setImageSelete(is);
		safeItemView.setImageSelete(is);
		plusItemView.setImageSelete(is);
		unlockItemView.setImageSelete(is);
	}
	
	@SuppressWarnings("unused")
	private boolean isImageSelet(){
		return phoneItemView.isImageSelete() && camaraItemView.isImageSelete() && messageItemView.isImageSelete() && recentItemView.isImageSelete()
				&& sceneItemView.isImageSelete() && safeItemView.isImageSelete() && plusItemView.isImageSelete() && unlockItemView.isImageSelete();
	}
	
	/**
	 * All eight icons share the same pivot, the horizontal screen centre at centerPointY, so they
	 * scale and rotate as one ring.
	 */
	public void setScale(float scaleRate, float rotateRate, float transTime){
		phoneItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
		camaraItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
		messageItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
		recentItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
		sceneItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
		safeItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
		plusItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
		unlockItemView.setScale(scaleRate, rotateRate, transTime, ScreenUtil.screenWidth/2, centerPointY, false);
	}
	
	/**
	 * Places each icon on a circle of the given radius around point, converting angles to radians.
	 * The y term is subtracted because screen y grows downward, so 90 degrees sits above the
	 * centre. Example: centre (540, 1500), radius 200, 100x100 icon, index 0 (135 degrees). x =
	 * (int)(540 - 141.4) - 50 = 348 and y = (int)(1500 - 141.4) - 50 = 1308, the upper left of the
	 * ring.
	 */
	public void setPoint(Point point){
		for(int i=0; i<8; i++){
			Point mPoint = new Point();
			// The camera bitmap's size offsets every icon, so each stored point is the top-left of
			// a camera-sized box centred on the circle.
			mPoint.x = (int) (point.x + Math.cos(Math.PI * mDotProgress[i] / 180) * radius) - camaraBitmap.getWidth()/2;
			mPoint.y = (int) (point.y - Math.sin(Math.PI * mDotProgress[i] / 180) * radius) - camaraBitmap.getHeight()/2;
			// The index-to-icon mapping must match the angle order in mDotProgress.
			switch (i) {
			case 0:
				camaraItemView.setPoint(mPoint);
				break;
			case 1:
				safeItemView.setPoint(mPoint);
				break;
			case 2:
				recentItemView.setPoint(mPoint);
				break;
			case 3:
				phoneItemView.setPoint(mPoint);
				break;
			case 4:
				messageItemView.setPoint(mPoint);
				break;
			case 5:
				sceneItemView.setPoint(mPoint);
				break;
			case 6:
				unlockItemView.setPoint(mPoint);
				break;
			case 7:
				plusItemView.setPoint(mPoint);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Sets the same open flag on all six managers without touching isAnim or the animations.
	 */
	public void setSecondChildImageSelect(boolean select){
		phoneItemManager.setIsPhoneItemSeleted(select);
		photoItemManager.setIsPhotoItemSeleted(select);
		messageItemManager.setIsMessageItemSeleted(select);
		recentItemManager.setIsRecentItemSeleted(select);
		plusItemManager.setIsPlusItemSeleted(select);
		sceneItemManager.setIsSceneItemSeleted(select);
	}
	/**
	 * True if any manager is open.
	 */
	public boolean getSecondChildImageSelect(){
		return phoneItemManager.isPhoneItemSeleted()||photoItemManager.isPhotoItemSeleted()||messageItemManager.isMessageItemSeleted()||recentItemManager.isRecentItemSeleted()||
				plusItemManager.isPlusItemSeleted()||sceneItemManager.isSceneItemSeleted();
	}
	
	/**
	 * Each manager is re-measured from its parent icon's current top-left point on every frame, so
	 * the second level follows the ring while it scales or moves. Measuring comes before drawing.
	 */
	private void secondCildDraw(Canvas canvas){
		phoneItemManager.onMesure(phoneItemView.getPoint());
		messageItemManager.onMesure(messageItemView.getPoint());
		photoItemManager.onMesure(camaraItemView.getPoint());
		recentItemManager.onMesure(recentItemView.getPoint());
		plusItemManager.onMesure(plusItemView.getPoint());
		sceneItemManager.onMesure(sceneItemView.getPoint());
		
		phoneItemManager.draw(canvas);
		messageItemManager.draw(canvas);
		photoItemManager.draw(canvas);
		recentItemManager.draw(canvas);
		plusItemManager.draw(canvas);
		sceneItemManager.draw(canvas);
	}
	
	/**
	 * Forwards the move to all six managers, whether or not they are open.
	 */
	public void secondCildMove(int x, int y){
		phoneItemManager.onMove(x, y);
		messageItemManager.onMove(x, y);
		photoItemManager.onMove(x, y);
		recentItemManager.onMove(x, y);
		plusItemManager.onMove(x, y);
		sceneItemManager.onMove(x, y);
	}
	
	/**
	 * Each manager handles the release first, then the recorded reveal is played back with the
	 * release flag, so animationEnd also reverses the slider view's animation.
	 */
	public void secondItemViewHanldActionUpEvent(){
		phoneItemManager.handleActionUpEvent();
		messageItemManager.handleActionUpEvent();
		photoItemManager.handleActionUpEvent();
		recentItemManager.handleActionUpEvent();
		plusItemManager.handleActionUpEvent();
		sceneItemManager.handleActionUpEvent();
		secondItemViewReversionAinm(true);
	}
	
	/**
	 * Closes all managers at once without playing any reversal; isAnim keeps its value.
	 */
	public void secondItemViewResetView(){
		phoneItemManager.setIsPhoneItemSeleted(false);
		messageItemManager.setIsMessageItemSeleted(false);
		photoItemManager.setIsPhotoItemSeleted(false);
		recentItemManager.setIsRecentItemSeleted(false);
		plusItemManager.setIsPlusItemSeleted(false);
		sceneItemManager.setIsSceneItemSeleted(false);
	}
	
	/**
	 * Does nothing when no reveal is recorded. Resetting isAnim to 0 before reversing makes
	 * repeated calls no-ops until another item opens. The argument chooses whether animationEnd
	 * treats the finish as a release or as a centre return.
	 */
	public void secondItemViewReversionAinm(boolean isActionUp){
		//isAnim: 0 none, 1 second animation (scene, plus), 2 first animation (phone, camara, message, recent)
		if (isAnim != 0){
			if (isAnim == 1){
				isAnim = 0;
				if(isActionUp){
					this.isActionUp = true;
				} else {
					isCenterSelect = true;
				}
				lockChildSecondAnimate.reverseAnimation();
			} else {
				isAnim = 0;
				if(isActionUp){
					this.isActionUp = true;
				} else {
					isCenterSelect = true;
				}
				lockChildAnimate.reverseAnimation();
			}
		}
	}
	
	/**
	 * Written by the first-select callbacks and read and reset only by
	 * secondItemViewReversionAinm.
	 */
	private int isAnim;
	/**
	 * Package-visible release flag, also set through setActionUp; animationEnd reads it to decide
	 * whether to reverse the slider view's animation.
	 */
	boolean isActionUp = false;
	
	/**
	 * Reaches straight into the slider view's sliderItemBg; the first-select callbacks hide it
	 * whenever an item opens.
	 */
	private void setSliderBg(int visible){
		sliderLockView.sliderItemBg.setVisibility(visible);
	}
	
	/**
	 * cureent is the icon's position number (502 to 509) chosen in the constructor.
	 */
	private void showToast(String title, String content, int cureent){
		sliderLockView.showToast(title, content, cureent);
	}
	
	private void hintToast(int position){
		sliderLockView.hintToast(position);
	}
	
	/**
	 * Types 1 to 5 destroy and replace the phone, photo, message, recent or plus manager; any
	 * other value, scene included, is ignored. The new instance's open flag is not copied from the
	 * old one.
	 */
	public void onReCreate(int type){
		switch (type) {
		case 1:
			phoneItemManager.onDestroy();
			phoneItemManager = null;
			phoneItemManager = new PhoneItemManager(mContext, sliderLockView);
			break;
		case 2:
			photoItemManager.onDestroy();
			photoItemManager = null;
			photoItemManager = new PhotoItemManager(mContext, sliderLockView);
			break;
		case 3:
			messageItemManager.onDestroy();
			messageItemManager = null;
			messageItemManager = new MessageItemManager(mContext, sliderLockView);
			break;
		case 4:
			recentItemManager.onDestroy();
			recentItemManager = null;
			recentItemManager = new RecentItemManager(mContext, sliderLockView);
			break;
		case 5:
			plusItemManager.onDestroy();
			plusItemManager = null;
			plusItemManager = new PlusItemManager(mContext, sliderLockView);
			break;

		default:
			break;
		}
	}

	/**
	 * Read by animationEnd after a reversal finishes.
	 */
	public boolean isActionUp() {
		return isActionUp;
	}

	public void setActionUp(boolean isActionUp) {
		this.isActionUp = isActionUp;
	}
	
	/**
	 * Hit box spanning one icon size beyond the unlock icon on every side, three icons wide and
	 * tall. Example: top-left (500, 1700) with a 100x100 icon gives Rect(400, 1600, 800, 2000).
	 * Rect.contains includes the left and top edges but not the right and bottom.
	 */
	public boolean isSliderUnlock(int x, int y){
		Rect rect = new Rect(unlockItemView.getPoint().x - unlockBitmap.getWidth(),
				unlockItemView.getPoint().y - unlockBitmap.getHeight(), 
				unlockItemView.getPoint().x + unlockBitmap.getWidth()  * 2, 
				unlockItemView.getPoint().y + unlockBitmap.getHeight() * 2 );
		boolean isUnLock = rect.contains(x, y);
		return isUnLock;
	}
}
