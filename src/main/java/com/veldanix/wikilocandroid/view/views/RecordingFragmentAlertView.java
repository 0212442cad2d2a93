/*
 * Shows one recording alert at a time in a banner that inflates its own layout and routes clicks
 * on itself and on its action button to onClick. showAlert stores the alert, expands the banner
 * and fills in message, action button, close icon and background colour. clearAlert hides it
 * quietly, while dismissAlert also tells the RecordingManager singleton that the alert was
 * dismissed. The expanded flag keeps the expand and collapse animations from running twice in a
 * row.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import app.recording.RecordingManager;
import com.veldanix.wikilocandroid.locationAndRecording.RecordingAlert;
import com.veldanix.wikilocandroid.utils.ContextUtils;
import com.veldanix.wikilocandroid.utils.ViewAnimator;

public class RecordingFragmentAlertView extends ConstraintLayout implements View.OnClickListener {

    private Button actionButton;
    private View closeImage;
    private TextView messageView;

    /**
     * True between an expand and the next collapse, so showing a second alert while one is visible
     * does not replay the expand animation.
     */
    private boolean expanded;

    /**
     * Null when nothing is shown; the auto-dismiss check compares this field by reference.
     */
    RecordingAlert alert;

    public RecordingFragmentAlertView(Context context) {
        super(context);
        initViews();
    }

    public RecordingFragmentAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecordingFragmentAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_recording_fragment_alert, this);

        messageView = findViewById(R.id.txtMessage);
        actionButton = findViewById(R.id.btAction);
        closeImage = findViewById(R.id.imgClose);

        actionButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Show an alert on this view
     *
     * @param alert The alert to show
     */
    public void showAlert(RecordingAlert alert) {
        // An alert without a message is treated like no alert at all, so the banner is cleared
        // rather than shown empty.
        if ((alert == null) || (alert.getRecordingAlertViewMessage() == null)) {
            clearAlert();
            return;
        }

        animateExpand();
        this.alert = alert;
        refreshContent();

        if (alert.autoDismiss) {
            // The lambda captures this alert; if another alert replaces it or it is cleared within
            // the 5000 ms, the check fails and nothing is dismissed.
            messageView.postDelayed(() -> {
                // Only dismiss if the alert still is the one we displayed
                if (this.alert == alert) {
                    dismissAlert();
                }
            }, 5000);
        }
    }

    /**
     * Clear any alert and hide this view
     */
    public void clearAlert() {
        alert = null;
        refreshContent();
        animateCollapse();
    }

    /**
     * Show alert content or hide this view
     */
    private void refreshContent() {
        if (alert == null) {
            setVisibility(INVISIBLE);
        } else if (alert.getRecordingAlertViewMessage() == null) {
            // Unlike clearAlert, this path also marks the alert as dismissed in the manager.
            dismissAlert();
        } else {
            setVisibility(VISIBLE);
            messageView.setText(alert.getRecordingAlertViewMessage());
            // A value of 0 means the alert has no action label, so the button is removed from the
            // layout.
            if (alert.actionTextResource > 0) {
                actionButton.setText(alert.actionTextResource);
                actionButton.setVisibility(VISIBLE);
            } else {
                actionButton.setVisibility(GONE);
            }
            closeImage.setVisibility(alert.dismissable ? VISIBLE : GONE);

            //noinspection deprecation
            setBackgroundColor(getContext().getResources().getColor(alert.getColor()));
        }
    }

    /**
     * To dismiss this alert, or execute the action, if possible
     */
    @Override
    public void onClick(View v) {
        // Taps on the action button reach here with v set to the button, so v equal to this means
        // a tap elsewhere on the banner; taps on non-dismissable alerts are ignored.
        if ((v == this) && (alert != null) && (alert.dismissable)) {
            dismissAlert();
        } else if ((v == actionButton) && (alert == RecordingAlert.directionChanged)) {
            RecordingManager.getInstance().changeDirection(ContextUtils.getActivity(getContext()));
            // Uses clearAlert, so the manager is not told the alert was dismissed after the
            // direction change.
            clearAlert();
        }
    }

    /**
     * Hide this view and mark the alert as dismissed
     */
    final void dismissAlert() {
        animateCollapse();
        alert = null;
        RecordingManager.getInstance().markAlertDismissed();
    }

    /**
     * Show this view with an animation
     */
    private void animateExpand() {
        if (!expanded) {
            expanded = true;
            ViewAnimator.expand(this,
                    getResources().getDimensionPixelSize(R.dimen.txt_show_profile_height),
                    getResources().getDimensionPixelSize(R.dimen.profile_view_height),
                    300);
        }
    }

    /**
     * Hide this view with an animation
     */
    private void animateCollapse() {
        if (expanded) {
            expanded = false;
            ViewAnimator.collapse(this,
                    getResources().getDimensionPixelSize(R.dimen.txt_show_profile_height),
                    300);
        }
    }
}
