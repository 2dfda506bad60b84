/*
 * Runs a 250 ms animation of a value from 0 to 100 and turns each frame into scale, rotation and
 * translation numbers for an IAnimationListener. The ValueAnimator is built lazily on first use by
 * start, reverse or seek, which all share it. Its start and end callbacks are passed on to the
 * listener.
 */
package com.brinonia.wujilock.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class LockChildAnimate implements ValueAnimator.AnimatorUpdateListener {
    ValueAnimator bounceAnim = null;

    private float lastFraction = 0;

    IAnimationListener iAnimationListener;

    /**
     * Builds the animator only once, so repeated calls neither recreate it nor add duplicate
     * listeners.
     */
    private void createAnimation() {
        if (bounceAnim == null) {
            bounceAnim = ValueAnimator.ofFloat(0f, 100f).setDuration(250);
            bounceAnim.addUpdateListener(this);
            bounceAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    if (iAnimationListener != null) {
                        iAnimationListener.animationStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (iAnimationListener != null) {
                        iAnimationListener.animationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
    }

    public void startAnimation() {
        createAnimation();
        bounceAnim.start();
    }

    public void reverseAnimation() {
        createAnimation();
        bounceAnim.reverse();
    }

    /**
     * Jumps to seekTime milliseconds of the 250 ms run; for example, 125 gives a value of 50,
     * which reaches onAnimationUpdate as fraction 0.5.
     */
    public void seek(long seekTime) {
        createAnimation();
        bounceAnim.setCurrentPlayTime(seekTime);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = ((Float) animation.getAnimatedValue()) / 100;

        // If the previous frame was at 0 and this one is already at the end, no progress is
        // reported: lastFraction is reset to 0 and the animation is cancelled.
        if (lastFraction == 0 && fraction == 1) {
            lastFraction = 0;
            animation.cancel();
        } else {
            lastFraction = fraction;

            // A fraction from 0 to 1 maps scale from 0.2 to 1, degrees from -75 to 0 and transTime
            // from 1 to 0; at 0.5 these are 0.6, -37.5 and 0.5.
            float scale = (float) (0.2 + fraction * (1 - 0.2));
            float degrees = -75 + 75 * fraction;
            float transTime = 1 - fraction;
            if (iAnimationListener != null) {
                iAnimationListener.animationProgress(scale, degrees, transTime);
            }
        }
    }

    public void setIAnimationListener(IAnimationListener iAnimationListener) {
        this.iAnimationListener = iAnimationListener;
    }

    public interface IAnimationListener {
        public void animationProgress(float scale, float degrees, float transTime);

        public void animationEnd();

        public void animationStart();

        public void animationCancel();
    }
}
