/*
 * Helpers that build property animations on a view with the NineOldAndroids library and start them
 * at once: scaling, rotation, text size and colour, alpha, and vertical slides. Each call creates
 * new animators from its arguments and returns nothing. Where repeat is set, an animation loops
 * forever and reverses direction on each pass.
 */
package net.ZenriLix.Handlers;

import android.content.Context;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

public class PlayAnimations {
    public PlayAnimations() {
    }

    public void Scale(float from, float to, boolean repeat, Integer duration, final View view, boolean returnToNormal) {
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        AnimatorSet scaleSet = new AnimatorSet();
        // With returnToNormal the keyframes are from, to, from, so one pass grows and then shrinks
        // back, for example 1 to 1.2 to 1. Without it, the view stays at the to scale.
        if (returnToNormal) {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to, from);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to, from);
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        }
        // A repeat uses an infinite count with REVERSE mode, so every forward pass is followed by
        // a backward one.
        if (repeat) {
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);
        }
        scaleSet.playTogether(scaleX, scaleY);
        // The set's duration is applied to each child animator, so duration is the length of one
        // pass of each.
        scaleSet.setDuration(duration);

        scaleSet.start();
    }

    public void Rotate(final View view, boolean repeat, Integer duration, float angle) {
        // Swings from +angle to -angle; for example, angle 10 goes from 10° to -10°. The view
        // jumps to +angle when the animation starts.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", angle, -angle);
        if (repeat) {
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setRepeatMode(ValueAnimator.REVERSE);
        }
        rotation.setDuration(duration);
        rotation.start();
    }

    public void ScaleWithRotate(float from, float to, boolean repeat, Integer duration, final View view, boolean returnToNormal, float angle) {
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        AnimatorSet scaleSet = new AnimatorSet();
        // The rotation gets the same duration as the scaling and follows the same repeat setting.
        // Its own keyframes stay +angle to -angle whatever returnToNormal is.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", angle, -angle);
        if (returnToNormal) {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to, from);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to, from);
        } else {
            scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, to);
            scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, to);
        }
        if (repeat) {
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setRepeatMode(ValueAnimator.REVERSE);
        }
        scaleSet.playTogether(scaleX, scaleY, rotation);
        scaleSet.setDuration(duration);

        scaleSet.start();
    }

    /**
     * Produces the same motion as the other Rotate overload, but wrapped in an AnimatorSet and
     * with the arguments in a different order.
     */
    public void Rotate(boolean repeat, Integer duration, final View view, float angle) {
        AnimatorSet rotate = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", angle, -angle);
        if (repeat) {
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setRepeatMode(ValueAnimator.REVERSE);
        }
        rotate.playTogether(rotation);
        rotate.setDuration(duration);
        rotate.start();
    }

    public void ScaleWithDelay(float from, float middle, float to, boolean repeat, Integer duration, final View view, long delay) {
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        AnimatorSet scaleSet = new AnimatorSet();
        // Three explicit keyframes, from, middle and to; for example, 0, 1.2, 1 overshoots and
        // then settles.
        scaleX = ObjectAnimator.ofFloat(view, "scaleX", from, middle, to);
        scaleY = ObjectAnimator.ofFloat(view, "scaleY", from, middle, to);
        if (repeat) {
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);
        }
        // The delay applies once, before the set starts, and not between repeated passes.
        scaleSet.setStartDelay(delay);
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.setDuration(duration);
        scaleSet.start();
    }

    public void ChangeTextSize(Context context, float start, float end, boolean repeat, Integer duration, final View view) {
        AnimatorSet textSize = new AnimatorSet();
        // The property "TextSize" resolves to setTextSize(float), so the view must offer that
        // method, as TextView does. Sizes come in as pixels and are converted to sp, the unit that
        // setter expects, and one pass always returns to the start size.
        ObjectAnimator changeText = ObjectAnimator.ofFloat(view, "TextSize", pixelsToSp(context, start), pixelsToSp(context, end), pixelsToSp(context, start));
        if (repeat) {
            changeText.setRepeatCount(ValueAnimator.INFINITE);
            changeText.setRepeatMode(ValueAnimator.REVERSE);
        }
        textSize.play(changeText);
        textSize.setDuration(duration);

        textSize.start();
    }

    public void ChangeTextColor(Integer fromColor, Integer toColor, boolean repeat, Integer duration, final View view, boolean returnToNormal) {
        ValueAnimator colorChange;
        if (returnToNormal) {
            // "TextColor" resolves to setTextColor(int); fromColor and toColor are ARGB ints.
            colorChange = ObjectAnimator.ofInt(view, "TextColor", fromColor, toColor, fromColor);
        } else {
            colorChange = ObjectAnimator.ofInt(view, "TextColor", fromColor, toColor);
        }
        if (repeat) {
            colorChange.setRepeatCount(ValueAnimator.INFINITE);
            colorChange.setRepeatMode(ValueAnimator.REVERSE);
        }
        colorChange.setDuration(duration);
        // ArgbEvaluator blends each colour channel separately. Interpolating the raw ints would
        // pass through unrelated colours.
        colorChange.setEvaluator(new ArgbEvaluator());
        colorChange.start();
    }

    private float pixelsToSp(Context context, float px) {
        // scaledDensity includes the user's font scale; for example, 48 px at 2.0 becomes 24 sp.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    public void Alpha(View view, int duration, float from, float to) {
        AnimatorSet alphaSet = new AnimatorSet();
        // Unlike the other methods, this one always loops from, to, from forever and has no repeat
        // option.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to, from);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaSet.playTogether(alphaAnimator);
        alphaSet.setDuration(duration);
        alphaSet.start();
    }

    public void SlideDown(final View view) {
        AnimatorSet slideSet = new AnimatorSet();
        // Moves down by the view's height at the moment of the call. A view not yet laid out has
        // height 0 and does not move, but it is still hidden at the end.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight());
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden only after the fixed 800 ms slide has finished, so it can be
                // seen while moving.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideSet.playTogether(translation);
        slideSet.setDuration(800);
        slideSet.start();
    }

    public void SlideUp(final View view) {
        AnimatorSet slideSet = new AnimatorSet();
        // The view is made visible as the animation starts, then slides from one view height down
        // back to translationY 0, which reverses SlideDown.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideSet.playTogether(translation);
        slideSet.setDuration(800);
        slideSet.start();
    }
}
