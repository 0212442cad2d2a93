/*
 * A status banner for a trail upload that shows or hides itself and restyles its text, spinner and
 * action button from an UploadState. The constructor inflates the layout, caches the child views,
 * wires the button and starts hidden. Each later call to updateState replaces the stored state and
 * redraws everything from it. Severity picks the colours, the loading flag picks the progress
 * animation, and the title and action resources pick the text.
 */
package com.veldanix.wikilocandroid.mvvm.upload.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.veldanix.wikilocandroid.R;

import app.clicks.ClickHandler;
import app.trail3.UploadMessageSeverity;
import app.trail3.UploadState;

public class TrailUploadInfoView extends FrameLayout {

    public View mainView;
    public TextView infoText;
    public LottieAnimationView progressImage;
    public Button actionButton;

    /**
     * Starts as the idle state, which matches the hidden banner the constructor leaves, so the
     * field and the screen agree before the first update.
     */
    public UploadState state = UploadState.IdleState.INSTANCE;

    public StateCallback stateCallback;
    public RetryListener retryListener;
    public DismissListener dismissListener;
    public OpenTrailListener openTrailListener;
    public CancelListener cancelListener;
    public ActionListener actionListener;
    public UploadListener uploadListener;


    public interface StateCallback {
    }

    public interface RetryListener {
    }

    public interface DismissListener {
    }

    public interface OpenTrailListener {
    }

    public interface CancelListener {
    }

    public interface ActionListener {
    }

    public interface UploadListener {
    }




    public TrailUploadInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_trail_upload_info, this);

        mainView = findViewById(R.id.lyMainView);
        infoText = findViewById(R.id.txtInfo);
        progressImage = findViewById(R.id.imgProgress);
        actionButton = findViewById(R.id.btAction);
        // Button clicks are routed through a ClickHandler bound to this view rather than handled
        // inline here.
        actionButton.setOnClickListener(new ClickHandler(this, 10));

        // Hidden until updateState receives a state other than IdleState.
        mainView.setVisibility(View.GONE);
    }


    public final void updateState(final UploadState state) {
        // The state is stored before the idle check, so the field always holds the latest state,
        // even an idle one.
        this.state = state;

        if (state instanceof UploadState.IdleState) {
            mainView.setVisibility(GONE);
        } else {
            mainView.setVisibility(VISIBLE);

            final int bgColor;
            // WARNING gives an orange background and ERROR a red one; any other severity,
            // including null, falls back to the primary colour.
            if (state.getSeverity() == UploadMessageSeverity.WARNING) bgColor = R.color.wkl_accent_orange;
            else if (state.getSeverity() == UploadMessageSeverity.ERROR) bgColor = R.color.colorRed;
            else bgColor = R.color.colorPrimary;
            mainView.setBackgroundResource(bgColor);

            // Warnings get black text and every other severity gets white text, so the text colour
            // changes together with the background.
            final int textColor = state.getSeverity() == UploadMessageSeverity.WARNING ? R.color.wkl_primary_black : R.color.colorWhite;
            // setTextColor needs a resolved colour value rather than a resource id, so the
            // resource is looked up first. The null theme means the plain resource value is used.
            infoText.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), textColor, null));

            if (state.isLoading()) progressImage.setVisibility(VISIBLE);
            else progressImage.setVisibility(GONE);

            // A state with no title leaves the previous text unchanged instead of clearing it.
            if (state.getTitleRes() != null) {
                if (state instanceof UploadState.UploadingPicturesState) {
                    UploadState.UploadingPicturesState s = (UploadState.UploadingPicturesState) state;
                    // The pictures state passes its two counts into the title's format string; for
                    // example 3 uploaded of 10 fills the placeholders with 3 and 10.
                    infoText.setText(getContext().getString(s.getTitleRes(), s.getUploadedCount(), s.getTotalCount()));
                } else {
                    infoText.setText(state.getTitleRes());
                }
            }

            // With no action text the button is hidden, so a stale label from an earlier state is
            // never left showing.
            if (state.getActionRes() == null) {
                actionButton.setVisibility(GONE);
            } else {
                actionButton.setVisibility(VISIBLE);
                actionButton.setText(state.getActionRes());
            }
        }
    }


}
