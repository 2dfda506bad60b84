/*
 * Draws one bitmap icon, with an optional name beside it, on a canvas at a stored point, and makes
 * the icon pull toward a nearby finger like a magnet. The owner sets the point, passes touch
 * coordinates to onMove and calls draw each frame. onMove measures the touch's distance from the
 * icon centre, updates a three-value magnet state and stores a pixel offset that draw applies
 * after the rotate, translate and scale set through setScale. Nothing is drawn and no offset is
 * computed while setImageSelete(false) is in effect. resetView returns the transforms and the
 * magnet state to their defaults.
 */
package com.brinonia.wujilock.lockerscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Vibrator;

import com.brinonia.wujilock.R;
import com.brinonia.wujilock.common.dbmanager.SharePreferencesManger;
import com.brinonia.wujilock.utils.CommonUtils;
import com.brinonia.wujilock.utils.ScreenUtil;

public class LockChildItemView { 
	private Context mContext;
    private int id;
    private Paint mPaint;
    private Bitmap mBitmap;
    private int phoneChildHeight;
    private int phoneChildWidth;
    private Point phoneChildPoint = new Point();
    private boolean isPhoneImageSelete = false;
    
    public LockChildItemView(Context context,Bitmap bitmap,int id){
    	this.id = id;
    	mPaint = new Paint();
    	mPaint.setAntiAlias(true);
    	mBitmap = bitmap;
    	// The icon is treated as square: its height is taken from the bitmap width, and that width
    	// is also the magnet radius used by calculateMagnetState.
    	phoneChildHeight = bitmap.getWidth();
    	phoneChildWidth = phoneChildHeight;
    	mSensitivity = phoneChildWidth;
    	mContext = context;
    	mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    	// phonePaint is created by its field initializer before this constructor body runs, so
    	// initPhone can configure it here.
    	initPhone();
    }
    
    private void initPhone(){
    	phoneName = null;
		phoneSize = mContext.getResources().getDimension(R.dimen.text_size_18);
		phoneIconNameMagin = mContext.getResources().getDimension(R.dimen.lock_phone_name_phone_icon_margin);
		phonePaint.setTextSize(phoneSize);
		phonePaint.setColor(mContext.getResources().getColor(R.color.color_ffffff));
    }
    
    public void setPoint(Point point){
    	this.phoneChildPoint = point;
    }
    
    public void setImageSelete(boolean isImageSelete){
    	this.isPhoneImageSelete = isImageSelete;
    	this.mMagneticState = 0;// 抬手后图标重新展示或收起，下一次移入重新算作进入
    	if(isImageSelete){//图标展示时不能全部跟随滑动 isSelectToUnlock 返回false
    		isSelectToUnlock = false;
    	}
    }
    
    public boolean isImageSelete(){
    	return isPhoneImageSelete;
    }
    
    private float scale = 1.0f;
    private float degree = 0.0f;
    private boolean isSelfDegree = false;
    private float transLateX = 0.0f;
    private float transLateY = 0.0f;
    private float transTime = 0.0f;
    
    /**
     * transTime is the share of the way the icon centre is moved toward (centerX, centerY) in
     * draw: 0 leaves the icon in place and 1 puts its centre on that point. isSelfDegree rotates
     * about the moved centre instead of about (centerX, centerY).
     */
    public void setScale(float scale, float degree,float transTime,float centerX,float centerY,boolean isSelfDegree){
    	 this.scale = scale;
    	 this.degree = degree;
    	 this.transTime = transTime;
    	 this.transLateX = centerX;
    	 this.transLateY = centerY;
    	 this.isSelfDegree = isSelfDegree; 
    }
    
    private String phoneName = null;
    private float phoneSize ;
    private float phoneIconNameMagin ;
    Paint phonePaint = new Paint();
    
    public void setPhoneName(String name){
    	phoneName = name;
    }
 
    private boolean isSelectToUnlock = false;;
    //ture则是移动时候所有手机跟着移动
    //false则是即将开锁时候图标移动，其余图标不动
    public boolean isSelectToUnlock(){
    	return isSelectToUnlock;
    }
    
    public Point getPoint(){
    	return phoneChildPoint;
    }
	
    public void onUpdate(){
    	 
    }
	
	public void onMove(int x, int y){
		mTouchX = x;
		mTouchY = y;
		calculateMagnetic();
	}
	
	public int getId() {
		return id;
	}
	
	public void onLayout(){
		
	} 
	
	/**
	 * The steps run in this order before restore: rotate, move toward the target, scale about the
	 * icon centre, then the magnet shift. Because the shift comes after the scale, the magnet
	 * offset is multiplied by the current scale.
	 */
	public void draw(Canvas canvas){
		if(isPhoneImageSelete){
			canvas.save();
			if(degree != 0){
				if(isSelfDegree){
					 canvas.rotate(degree, phoneChildPoint.x + mBitmap.getWidth()/2 - (phoneChildPoint.x + mBitmap.getWidth()/2 - transLateX)*transTime,
						 phoneChildPoint.y + mBitmap.getHeight()/2 - (phoneChildPoint.y + mBitmap.getHeight()/2 - transLateY)*transTime);
				}else{
					canvas.rotate(degree, transLateX,transLateY);
				}
			}
			
			// Example: an icon at (100,200) with an 80 px bitmap has centre (140,240). With target
			// (300,240) and transTime 0.5, the shift is -(140-300)*0.5 = 80 px to the right, half
			// the distance to the target.
			if(transTime != 0){
				canvas.translate(-(phoneChildPoint.x + mBitmap.getWidth()/2 - transLateX)*transTime,
						-(phoneChildPoint.y + mBitmap.getHeight()/2 - transLateY)*transTime);
			}
			
			if(scale !=1){
				canvas.scale(scale, scale, phoneChildPoint.x + mBitmap.getWidth()/2, phoneChildPoint.y + mBitmap.getHeight()/2);
			}
			if(mMagneticX != 0||mMagneticY != 0){
				canvas.translate(mMagneticX, mMagneticY);
			}
			canvas.drawBitmap(mBitmap, phoneChildPoint.x, phoneChildPoint.y, mPaint);
			if(phoneName != null){
				// The name starts to the right of the icon after the margin, with its baseline 4 ×
				// ScreenUtil.density px below the icon's vertical centre.
				canvas.drawText(phoneName, phoneChildPoint.x + mBitmap.getWidth() + phoneIconNameMagin, phoneChildPoint.y + mBitmap.getHeight()/2+4*ScreenUtil.density, phonePaint);
			}
			canvas.restore();
		}
	}
	
	
	/**
     * 磁力吸引效果
     */
    private int mSensitivity = 0;
    protected int mMagneticState = 0;
    
    private int mMagneticX = 0;
    protected boolean mMagneticXEnable = true;
    private int mMagneticY = 0;
    protected boolean mMagneticYEnable = true;
    private int mTouchX;
    private int mTouchY;
    Vibrator mVibrator;
    private void calculateMagnetic(){
    	if(isPhoneImageSelete){
    		int deltaLength = CommonUtils.getLengthBetweenPoints(mTouchX,mTouchY,phoneChildPoint.x + phoneChildWidth / 2, phoneChildPoint.y + phoneChildHeight / 2);
        	calculateMagnetState(deltaLength);
        	
            switch (mMagneticState) {
            case 0://MAGNETIC_STATE_IDEL:
                // Integer maths. With sensitivity 90 and the touch 50 px right of the centre,
                // distance is 40 and mMagneticX = 50*40/50 = 40. At 80 px it is only 80*10/80 =
                // 10.
                int distance = mSensitivity - deltaLength;
                mMagneticX = (mTouchX - (phoneChildPoint.x + phoneChildWidth / 2)) * distance / deltaLength;
                mMagneticY = (mTouchY - (phoneChildPoint.y + phoneChildHeight / 2)) * distance / deltaLength;
                isSelectToUnlock = true;
                break;
            case 1://MAGNETIC_STATE_WORKING:
                // In this state the icon centre sits exactly under the finger.
                mMagneticX = mTouchX - (phoneChildPoint.x + phoneChildWidth / 2);
                mMagneticY = mTouchY - (phoneChildPoint.y + phoneChildHeight / 2);
                isSelectToUnlock = true;
                break;
            case 2://MAGNETIC_STATE_MISS_PRE:
                mMagneticX = 0;
                mMagneticY = 0;
                this.isSelectToUnlock = false;
                break;
            }

    	}
    }
    
    /**
     * S is mSensitivity. A distance below S/2 gives state 1, below S - S/3 gives state 0, and S or
     * more gives state 2. Between S - S/3 and S the state is kept. With S = 90 the bands are 0–44,
     * 45–59, 60–89 (kept) and 90 and up. unSelect fires on every move that lands in the outer
     * band.
     */
    private void calculateMagnetState(int deltaLength){
    	  if (deltaLength < mSensitivity / 2) {
              if (mMagneticState != 1) {// 刚进入工作状态时才通知和振动一次
                  if(itemFirstSelect != null){
                	  itemFirstSelect.firstSlect(this);
                  }
                  vibrator();
              }
              mMagneticState = 1;//MAGNETIC_STATE_WORKING
          } else if (deltaLength < mSensitivity - (mSensitivity / 3)) {
              mMagneticState = 0;//MAGNETIC_STATE_IDEL
          } else if (deltaLength >= mSensitivity) {
        	  if(itemFirstSelect != null){
            	  itemFirstSelect.unSelect(this);
              }
              mMagneticState = 2;//MAGNETIC_STATE_MISS_PRE
          }
    }
    
    /**
     * isPhoneImageSelete is left unchanged.
     */
    public void resetView(){
    	this.mMagneticX = 0;
		this.mMagneticY = 0;
		this.scale = 1;
	    this.degree = 0;
	    this.transTime = 0;
	    this.isSelfDegree = false;
	    this.transLateX = 0;
	    this.transLateY = 0;
	    this.isSelectToUnlock = false;
	    this.phoneName = null;
	    this.mMagneticState = 0;// 下一次按下时重新算作进入
    }
    
    private void vibrator(){
    	if(SharePreferencesManger.isShake(mContext.getApplicationContext())){
    		// Following the Vibrator pattern format: wait 100 ms, vibrate 100 ms, pause 150 ms.
    		// Repeat index -1 plays it once.
    		mVibrator.vibrate(new long[] { 100, 100, 150}, -1);
    	}
    }
    
    private ItemFirstSelect itemFirstSelect;

	public void setItemFirstSelect(ItemFirstSelect itemFirstSelect) {
		this.itemFirstSelect = itemFirstSelect;
	}

	public static interface ItemFirstSelect{
		public void firstSlect(LockChildItemView selectItemView);
		
		public void unSelect(LockChildItemView unSelectItemView);
	}
	
}
