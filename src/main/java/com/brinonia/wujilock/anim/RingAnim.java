package com.brinonia.wujilock.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * 动画类
 * 
 * 
 */
public class RingAnim {
	private static final int ANIM_TIME = 250;

	private TranslateAnimation lockBgLeftAnimation;
	private static final String TAG = "RingAnim>>>>>>>>>>>>>>>>>>>>>>>";

	public void startAnim(final ImageView view, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta,
			final boolean isFinish) {
		if (lockBgLeftAnimation != null) {
			lockBgLeftAnimation.reset();
			lockBgLeftAnimation = null;
		}
		
		lockBgLeftAnimation = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		lockBgLeftAnimation.setDuration(ANIM_TIME);
		lockBgLeftAnimation.setRepeatCount(0);

		lockBgLeftAnimation.setInterpolator(new OvershootInterpolator(3.0f));
		lockBgLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (isFinish) {
					view.setVisibility(View.INVISIBLE);
				}
			}
		});
		view.startAnimation(lockBgLeftAnimation);
		
	}

}
