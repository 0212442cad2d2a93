/*
 * Helpers that start short view animations: padding the map, expanding a view or TextView to its
 * full height, fading groups of views, and sliding a view down out of its place. Each builds an
 * animation from this package or an inline Animation, sets its length and one of the two shared
 * interpolators, and starts it on the view at once. The exceptions are a delay or a missing
 * layout, which make it wait for a posted run.
 */
package app.misc;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.veldanix.wikilocandroid.view.maps.MapViewFragment;

public final class ViewAnimations {
    public static DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * Animates from the fragment's current bottomOffset to i over 300 ms; a null fragment does
     * nothing.
     */
    public static void animateBottomPadding(final MapViewFragment view, final int i) {
        if (view != null) {
            ValueAnimator valueAnimatorOfInt = new ValueAnimator();
            valueAnimatorOfInt.setDuration(300L);
            valueAnimatorOfInt.setIntValues(view.bottomOffset, i);
            valueAnimatorOfInt.addUpdateListener(new BottomPaddingUpdater(view));
            valueAnimatorOfInt.setInterpolator(decelerateInterpolator);
            valueAnimatorOfInt.start();
        }
    }
    public static void expandView(View view, int startHeight, int targetHeight) {
        int min;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A start of 0 is laid out as 1 px before the animation begins; ExpandAnimation still
        // interpolates from the given startHeight.
        if (startHeight == 0) {
            min = 1;
        } else {
            min = startHeight;
        }
        layoutParams.height = min;
        // The view is made visible at alpha 0, and ExpandAnimation raises the alpha along with the
        // height.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        ExpandAnimation expandAnimation = new ExpandAnimation(view, targetHeight, startHeight);
        expandAnimation.setDuration(300L);
        expandAnimation.setInterpolator(decelerateInterpolator);
        view.startAnimation(expandAnimation);
    }

    public static void expandTextView(final TextView textView, final Animation.AnimationListener animationListener) {
        // The current height is kept as the start. Lifting the line limit and measuring with an
        // AT_MOST width and an UNSPECIFIED height gives the full text height.
        final int startHeight = textView.getHeight();
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.measure(View.MeasureSpec.makeMeasureSpec(textView.getWidth(), Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
        final int fullHeight = textView.getMeasuredHeight();
        // The height is pinned back to the start, so the lifted line limit does not show full size
        // before the animation runs.
        textView.getLayoutParams().height = startHeight;
        textView.requestLayout();
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // at the end the view wraps its content again
                int height = interpolatedTime == 1.0f ? -2 : (int) (startHeight + (fullHeight - startHeight) * interpolatedTime);
                textView.getLayoutParams().height = height;
                textView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // One ms per dp of full height, capped at 500: 300 px at density 2 gives 150 ms, and 1200
        // px gives 500.
        animation.setDuration(Math.min(500, (int) ((fullHeight / textView.getContext().getResources().getDisplayMetrics().density))));
        animation.setInterpolator(accelerateInterpolator);
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        textView.startAnimation(animation);
    }
    public static void fadeViews(final boolean fadeIn, int delay, final int duration, final View... views) {
        for (final View view : views) {
            // The start alpha is set right away, even when the fade itself is delayed.
            float f = 0.0f;
            view.setAlpha(fadeIn ? 0.0f : 1.0f);
            if (delay > 0) {
                // With a delay, the fade is posted to the view's queue and begins after delay ms.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.animate().alpha(fadeIn ? 1.0f : 0.0f).setDuration(duration);
                    }
                }, delay);
            } else {
                ViewPropertyAnimator viewPropertyAnimatorAlpha = view.animate();
                if (fadeIn) {
                    f = 1.0f;
                }
                viewPropertyAnimatorAlpha.alpha(f).setDuration(duration);
            }
        }
    }
    public static void slideOutView(final View view, float durationFactor, final int duration, final boolean waitForLayout, final View linkedView) {
        final int height = view.getHeight();
        // Only one retry: the posted call passes waitForLayout false, so a height that is still 0
        // then slides by 0 instead of waiting again.
        if (waitForLayout && height == 0) {
            // retry once the view has been laid out
            view.post(new Runnable() {
                @Override
                public final void run() {
                    slideOutView(view, durationFactor, duration, false, linkedView);
                }
            });
            return;
        }
        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1.0f) {
                    // The last frame leaves the view a full height below its place; it is moved,
                    // not hidden.
                    view.setTranslationY(height);
                    view.requestLayout();
                    if (linkedView != null) {
                        linkedView.setTranslationY(view.getTranslationY());
                    }
                    return;
                }
                view.setTranslationY((int) (height * interpolatedTime));
                if (linkedView != null) {
                    linkedView.setTranslationY(view.getTranslationY());
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        if (duration > 0) {
            animation.setDuration(duration);
        } else {
            // Without a fixed duration, the length is the height in dp times durationFactor: 600
            // px at density 3 is 200 dp, and times 1.5 gives 300 ms.
            animation.setDuration((int) ((height / view.getContext().getResources().getDisplayMetrics().density) * durationFactor));
        }
        animation.setInterpolator(ViewAnimations.decelerateInterpolator);
        view.startAnimation(animation);
    }
}
