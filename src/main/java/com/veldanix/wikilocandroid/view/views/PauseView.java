/*
 * Recording control bar that shows a start button while stopped and a pause strip while recording
 * or paused; when paused, the strip widens to reveal resume and stop buttons. The strip's width is
 * the animated state: setPauseAbsoluteWidth clamps it between buttonWidth and the available width
 * and fades the buttons in as it grows. Drags in onTouch, ObjectAnimators using its property name,
 * and setRecordingState all drive it. Buttons and taps call RecordingManager or cast the listener
 * to RecordingFragment to open screens and dialogs. Widths are known only after layout, so methods
 * that need them repost themselves while the width is zero.
 */
package com.veldanix.wikilocandroid.view.views;

import android.animation.ObjectAnimator;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import trails.DraftDialogListener;
import app.misc.AnalyticsLogger;
import app.misc.SlideAnimation;
import app.misc.ViewAnimations;
import app.recording.LocationRecorder;
import app.recording.RecordingManager;
import app.repository.TrailStore;
import app.sync2.LoggedUserProvider;
import app.ui.RealmSupplier;
import app.ui.RecordingFragment;
import app.ui.TrailDetailSuppliers;

import com.veldanix.dtomobile.WlLocation;
import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;
import com.veldanix.wikilocandroid.view.activities.SaveTrailActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;

import paywall.ActionClickListener;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Objects;

import geo.GeoUtils;

/**
 * The view handles its own touches and its buttons' clicks, and listens for the end of its slide
 * animation.
 */
public class PauseView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, Animation.AnimationListener {
    public static final int DEFAULT_ID = 0;
    public AppCompatImageView pauseImage;
    public Button resumeButton;
    public Button stopButton;
    public Button startButton;
    public View startContainer;
    public Button startBackground;
    public AppCompatImageView startIcon;
    public PauseListener listener;
    /**
     * Collapsed strip width in px, taken from a dimension. It is also the zone where a press can
     * start a drag.
     */
    public float buttonWidth;
    public GestureDetector gestureDetector;
    /**
     * X of the last drag point, or -1 when no drag is in progress; move and up events test for
     * that -1.
     */
    public float touchStartX;
    /**
     * Measured once it is non-zero and then reused on every later call.
     */
    public int cachedMaxWidth;
    /**
     * The last state passed to setRecordingState; animateToRecording reads it to choose between
     * the start slide and a collapse.
     */
    public RecordingManager.RecordingState recordingState;
    public TextView startLabel;
    public SlideAnimation slideAnimation;
    public View pausedContainer;


    public PauseView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        // No drag in progress until a press lands within buttonWidth.
        this.touchStartX = -1.0f;
        LayoutInflater.from(context).inflate(R.layout.view_pause, this);
        this.setClipToPadding(false);
        this.pauseImage = (AppCompatImageView)this.findViewById(R.id.pause_pauseImageView);
        this.resumeButton = (Button)this.findViewById(R.id.pause_resumeButton);
        this.stopButton = (Button)this.findViewById(R.id.pause_stopButton);
        this.startButton = (Button)this.findViewById(R.id.pause_startButton);
        this.pausedContainer = this.findViewById(R.id.pause_pausedStateContainer);
        this.startContainer = this.findViewById(R.id.pause_startButtonContainer);
        this.startBackground = (Button)this.findViewById(R.id.pause_startButtonBackground);
        this.startIcon = (AppCompatImageView)this.findViewById(R.id.pause_startButtonImageView);
        this.startLabel = (TextView)this.findViewById(R.id.pause_startButtonTextView);
        this.setOnTouchListener(this);
        this.resumeButton.setOnClickListener(this);
        this.stopButton.setOnClickListener(this);
        this.startButton.setOnClickListener(this);
        this.buttonWidth = (float)this.getContext().getResources().getDimensionPixelSize(R.dimen.button_pause_width);
    }

    /**
     * Shows the pause state at once and restores the normal start button, the same two steps
     * onAnimationEnd runs after the slide.
     */
    public static void resetStartButton(final PauseView view) {
        view.setStoppedVisibility(false);
        view.setStartButtonBgWhiteVisibility(false);
    }

    /**
     * Kept by name because an ObjectAnimator reaches it by reflection through the property name
     * pauseAbsoluteWidth, which code shrinking would otherwise break.
     */
    @Keep
    private void setPauseAbsoluteWidth(final float requestedWidth) {
        final int availableWidth = this.getAvailableWidth();
        // Width is 0 before layout. A retry is posted only while VISIBLE, so a hidden view
        // does not repost forever.
        if (availableWidth == 0) {
            if (this.getVisibility() == View.VISIBLE) {
                this.post(() -> setPauseAbsoluteWidth(requestedWidth));
            }
            return;
        }
        // Clamped to the range from buttonWidth to the available width: with buttonWidth 120 and
        // 600 available, a request of 900 gives 600 and a request of 0 gives 120.
        final float min = Math.min((float)availableWidth, requestedWidth);
        final float width = Math.max(this.buttonWidth, min);
        // Buttons fade in over the second half of the expansion
        final float alpha = (float)Math.max((width / (float)this.getAvailableWidth() - 0.5) * 2.0, 0.0);
        // Example: 450 of 600 is 0.75, so the buttons get (0.75 - 0.5) * 2 = 0.5 and the pause
        // image 0.5. At half width or less the buttons are fully transparent and the image fully
        // opaque.
        this.resumeButton.setAlpha(alpha);
        this.stopButton.setAlpha(alpha);
        this.pauseImage.setAlpha(1.0f - alpha);
        this.pausedContainer.getLayoutParams().width = (int)width;
        this.pausedContainer.requestLayout();
    }

    /**
     * Converts a fraction of the available width into pixels, reposting itself until the view has
     * been laid out.
     */
    private void setPauseRelativeWidth(final float fraction) {
        if (this.getAvailableWidth() == 0) {
            this.post(() -> PauseView.this.setPauseRelativeWidth(fraction));
            return;
        }
        this.setPauseAbsoluteWidth(fraction * this.getAvailableWidth());
    }

    private void setStartButtonBgWhiteVisibility(final boolean showWhiteBackground) {
        // The white background stands in for the button, label and icon during the slide.
        // INVISIBLE keeps their layout space, so positions do not jump.
        if (showWhiteBackground) {
            this.startBackground.setVisibility(View.VISIBLE);
            this.startButton.setVisibility(View.INVISIBLE);
            this.startLabel.setVisibility(View.INVISIBLE);
            this.startIcon.setVisibility(View.INVISIBLE);
        }
        else {
            this.startBackground.setVisibility(View.INVISIBLE);
            this.startButton.setVisibility(View.VISIBLE);
            this.startLabel.setVisibility(View.VISIBLE);
            this.startIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stopped shows only the start container, otherwise the strip and pause image. Any translation
     * left on the start container is cleared so the start button is back in place.
     */
    private void setStoppedVisibility(final boolean stopped) {
        this.setVisibleAnimated(this.pausedContainer, !stopped);
        this.setVisibleAnimated(this.pauseImage, !stopped);
        this.setVisibleAnimated(this.startContainer, stopped);
        if (this.startContainer.getTranslationX() != 0.0f) {
            this.startContainer.setTranslationX(0.0f);
            this.startContainer.setTranslationY(0.0f);
            this.startContainer.requestLayout();
        }
    }

    /**
     * Plays the stopped-to-recording change: the strip shrinks to buttonWidth and fades in, and
     * the start button is replaced by its white background, which slides until its right edge
     * meets buttonWidth and moves up by a dimension. onAnimationEnd finishes the swap.
     */
    public final void animateToStart() {
        if (this.getAvailableWidth() == 0) {
            this.post(this::animateToStart);
            return;
        }
        this.setPauseAbsoluteWidth(0.0f);
        this.pausedContainer.setVisibility(VISIBLE);
        this.pausedContainer.setAlpha(0.0f);
        this.setStartButtonBgWhiteVisibility(true);
        this.pauseImage.setVisibility(View.INVISIBLE);
        final float difTranslationX = this.buttonWidth - (this.startContainer.getX() + this.startContainer.getWidth());
        final float difTranslationY = (float)(-this.getResources().getDimensionPixelSize(R.dimen.start_pause_diff));
        // The SlideAnimation is built once and reused, so it keeps the offsets measured on the
        // first call.
        if (this.slideAnimation == null) {
            final SlideAnimation slideAnim = new SlideAnimation(this.startContainer, difTranslationX, difTranslationY);
            slideAnim.setDuration(300L);
            this.slideAnimation = slideAnim;
            this.slideAnimation.setAnimationListener(this);
        }
        ViewAnimations.fadeViews(true, 0, 300, this.pausedContainer);
        this.startContainer.startAnimation(this.slideAnimation);
    }

    public final int getAvailableWidth() {
        // Own width minus the strip's right margin, floored at 0. Zero means the view is not laid
        // out yet, and zero is not cached, so it is measured again on the next call.
        if (this.cachedMaxWidth == 0) {
            this.cachedMaxWidth = Math.max(0, this.getWidth() - ((RelativeLayout.LayoutParams)this.pausedContainer.getLayoutParams()).rightMargin);
        }
        return this.cachedMaxWidth;
    }

    public final void pauseRecording() {
        // Haptics use the flag that ignores the global setting. The listener is only required to
        // be present and a RecordingFragment; pausing itself goes through the RecordingManager
        // singleton.
        this.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        if (this.listener != null) {
            AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.RECORDING_PAUSE, null);
            Objects.requireNonNull((RecordingFragment) this.listener);
            RecordingManager.getInstance().pause();
        }
    }

    public final void setVisibleAnimated(final View view, final boolean visible) {
        // Hidden views become GONE. Alpha is reset because a fade may have left it at 0.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            view.setAlpha(1.0f);
        }
    }

    public final void animateToRecording() {
        // From stopped this plays the start slide; otherwise it collapses the strip from its
        // current width.
        if (this.recordingState == RecordingManager.RecordingState.stopped) {
            this.animateToStart();
        }
        else {
            this.setStoppedVisibility(false);
            if (this.getAvailableWidth() > 0) {
                final float animationProgress = this.pausedContainer.getWidth() / (float)this.getAvailableWidth();
                final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "pauseAbsoluteWidth", new float[] { this.pausedContainer.getWidth(), 0.0f });
                // Duration scales with how open the strip is: 300 px of 600 available animates for
                // 150 ms.
                animator.setDuration((long)(animationProgress * 300.0f));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
            }
            else {
                this.setPauseAbsoluteWidth(0.0f);
            }
        }
        // Resume and stop stop taking clicks as soon as the collapse starts, while they are still
        // fading out.
        this.resumeButton.setClickable(false);
        this.stopButton.setClickable(false);
    }

    public void setInverseColors(final boolean inverse) {
        if (inverse) {
            this.pausedContainer.setBackgroundResource(R.drawable.background_pause_black);
        }
        else {
            this.pausedContainer.setBackgroundResource(R.drawable.background_pause);
        }
    }

    public void setListener(final PauseListener listener) {
        this.listener = listener;
    }

    public void setRecordingState(final RecordingManager.RecordingState recordingState) {
        // The view animates first and stores the new state afterwards, so animateToRecording still
        // sees the previous state; that is how a change from stopped to recording picks the start
        // slide.
        switch (recordingState) {
            default: {
                break;
            }
            case recording: {
                this.animateToRecording();
                break;
            }
            case stopped: {
                this.setStoppedVisibility(true);
                break;
            }
            case paused: {
                this.setStoppedVisibility(false);
                if (this.getAvailableWidth() > 0 && this.pausedContainer.getWidth() != this.getAvailableWidth()) {
                    // Duration scales with the distance left: a strip at 150 of 600 px is 0.75
                    // away from full, which gives 225 ms.
                    final float animationProgress = 1.0f - this.pausedContainer.getWidth() / (float)this.getAvailableWidth();
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "pauseAbsoluteWidth", new float[] { this.pausedContainer.getWidth(), (float)this.getAvailableWidth() });
                    animator.setDuration((long)(animationProgress * 300.0f));
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                }
                else {
                    // Already at full width, or not laid out yet: full width is set directly, and
                    // that call reposts itself until a width is known.
                    this.setPauseRelativeWidth(1.0f);
                }
                this.resumeButton.setClickable(true);
                this.stopButton.setClickable(true);
                break;
            }
        }
        this.recordingState = recordingState;
    }

    public final void setStartMode(final boolean following) {
        // Chooses the start button's label and icon for following a trail or for a new recording.
        if (following) {
            this.startLabel.setText(R.string.recording_startFollowing);
            this.startIcon.setImageResource(R.drawable.ic_navigate);
        }
        else {
            this.startLabel.setText(R.string.recording_startRecording);
            this.startIcon.setImageResource(R.drawable.circle_red);
        }
    }



    @Override
    public final void onAnimationEnd(final Animation animation) {
        // Only the start slide is handled. The pause image shows at once, and 50 ms later the
        // stopped layout is dropped and the normal start button is restored for the next stop.
        if (animation == this.slideAnimation) {
            this.pauseImage.setVisibility(View.VISIBLE);
            this.postDelayed(() -> {
                setStoppedVisibility(false);
                setStartButtonBgWhiteVisibility(false);
            }, 50L);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }

    @Override
    public final void onClick(final View view) {
        if (this.resumeButton == view) {
            // Resuming needs a listener just as pausing does, then goes through the
            // RecordingManager singleton.
            if (this.listener != null) {
                this.resumeButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                AppDependencies.INSTANCE.getAnalyticsLogger().logEvent(AnalyticsLogger.AnalyticsEvent.RECORDING_RESUME, null);
                Objects.requireNonNull((RecordingFragment) this.listener);
                RecordingManager.getInstance().resume();
            }
        }
        else if (this.stopButton == view) {
            // Goes back from the stats to the map, collapses the profile, dismisses the keyguard when
            // locked, then builds an intent for SaveTrailActivity marked as a recorded trail.
            final PauseListener currentListener = this.listener;
            if (currentListener != null) {
                final RecordingFragment fragment = (RecordingFragment)currentListener;
                if (fragment.mapVisibleSubject.getValue().booleanValue()) {
                    fragment.mapVisibleSubject.onNext(Boolean.FALSE);
                    fragment.switchMapStats(true, false);
                }
                fragment.collapsableProfileView.collapseProfile();
                KeyguardManager keyguardManager = fragment.keyguardBypassHelper.getKeyguardManager();
                boolean locked = keyguardManager != null && keyguardManager.isKeyguardLocked();
                if (locked) {
                    fragment.keyguardBypassHelper.dismissKeyguard(fragment.requireActivity());
                }
                final Intent intent = new Intent(fragment.requireContext(), SaveTrailActivity.class);
                intent.putExtra("extraIsRecordedTrail", true);
                // The result comes back to the fragment with request code 2.
                fragment.startActivityForResult(intent, 2, null);
            }
        }
        else if (this.startButton == view) {
            this.startButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            final PauseListener currentListener = this.listener;
            if (currentListener != null) {
                final RecordingFragment fragment = (RecordingFragment)currentListener;
                // Without a valid logged-in user, the sign-up and login chooser opens instead of
                // recording.
                if (!LoggedUserProvider.hasValidUser(fragment.getRealm())) {
                    SignupLoginChooserActivity.startChooserForFragment(fragment, true, 7);
                }
                else {
                    final TrailDb draft = ((TrailStore)KoinJavaComponent.get(TrailStore.class, null, new TrailDetailSuppliers(fragment, 2))).findDraft();
                    ArrayList<WlLocation> coordinates;
                    // Offer to continue the draft only when its last point is close to the current location
                    final boolean nearDraft = draft != null && (coordinates = draft.lazyCoordinates()) != null && !coordinates.isEmpty()
                            && GeoUtils.distance(coordinates.get(coordinates.size() - 1), LocationRecorder.getLastFix()) <= 250.0;
                    if (nearDraft) {
                        // The draft is fetched again through a second store lookup and used for
                        // the dialog text and the continue action.
                        final TrailDb savedDraft = ((TrailStore)KoinJavaComponent.get(TrailStore.class, null, new RealmSupplier(fragment, 1))).findDraft();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                        builder.setTitle(fragment.getString(R.string.recording_continueDraft_title));
                        builder.setMessage(Html.fromHtml(fragment.getString(R.string.recording_continueDraft_msg, savedDraft.getName(), savedDraft.getDistanceText())));
                        builder.setNegativeButton(fragment.getString(R.string.common_dialog_cancel), new ActionClickListener(fragment, 3));
                        builder.setPositiveButton(fragment.getString(R.string.recording_continueDraft_actionContinue), new DraftDialogListener(savedDraft, 2));
                        builder.create().show();
                        // The dialog's buttons take over from here, so no permission request is
                        // made on this path.
                        return;
                    }
                    // No draft near the current location, so recording goes straight to the
                    // permission request.
                    fragment.requestRecordingPermission();
                }
            }
        }
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (this.gestureDetector == null) {
            // The detector is created on the first touch and reused afterwards.
            this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public final boolean onSingleTapUp(final MotionEvent motionEvent) {
                    PauseView.this.pauseRecording();
                    return true;
                }
            });
        }
        if (this.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        boolean handled = true;
        // Returning false on a press outside the strip lets the touch reach other views.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (motionEvent.getX() < this.buttonWidth) {
                this.touchStartX = motionEvent.getX();
            }
            else {
                this.touchStartX = -1.0f;
                handled = false;
            }
            return handled;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag that began outside the strip is ignored, so those moves pass to other views.
            if (this.touchStartX < 0.0f) {
                return false;
            }
            this.touchStartX = motionEvent.getX();
            this.setPauseAbsoluteWidth(this.touchStartX);
            // The move counts as consumed only once the finger is past the collapsed width.
            return this.touchStartX > this.buttonWidth;
        }
        else {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.touchStartX != -1.0f) {
                if (this.touchStartX > this.getAvailableWidth() * 0.95) {
                    this.pauseRecording();
                }
                else {
                    this.animateToRecording();
                }
                // Resetting to -1 ends the drag, so a later up event without a new press is
                // ignored.
                this.touchStartX = -1.0f;
                return true;
            }
            return false;
        }
    }

    public interface PauseListener
    {
    }
}
