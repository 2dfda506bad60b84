/*
 * Slides an ImageView by the given pixel deltas over 250 ms with a strong overshoot. The view is
 * made visible when the slide starts, and it is hidden when the slide ends if isFinish is set.
 * Each call resets and replaces the previous animation.
 */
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

	private TranslateAnimation slideBackAnimation;
	private static final String TAG = "RingAnim>>>>>>>>>>>>>>>>>>>>>>>";

	public void startAnim(final ImageView view, float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta,
			final boolean isFinish) {
		if (slideBackAnimation != null) {
			slideBackAnimation.reset();
			slideBackAnimation = null;
		}
		
		slideBackAnimation = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);
		slideBackAnimation.setDuration(ANIM_TIME);
		slideBackAnimation.setRepeatCount(0);

		// A tension of 3.0 sends the view past its target before it settles back.
		slideBackAnimation.setInterpolator(new OvershootInterpolator(3.0f));
		slideBackAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Without fillAfter the view returns to its layout position when the slide ends;
				// isFinish decides whether it is also hidden then.
				if (isFinish) {
					view.setVisibility(View.INVISIBLE);
				}
			}
		});
		view.startAnimation(slideBackAnimation);
		
	}

}
