/*
 * Shows a recording message as a coloured banner with an optional close button, action button and
 * waypoint callout. setRecordingMessage fills the views from the message and, for auto-dismissing
 * messages, schedules a RecordingAlertDismissTask after five seconds on the main-thread handler.
 * dismiss tells the delegate, clears the message and hides every child. Both add a one-shot layout
 * listener wrapping ViewHeightListener for the next layout pass, and the layout transition
 * animates children appearing and disappearing over 300 ms.
 */
package com.veldanix.wikilocandroid.view.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veldanix.wikilocandroid.R;

import app.recording.RecordingMessage;

import app.location.RecordingAlertDismissTask;

import app.layout.OneShotLayoutListener;

import ui.views.ViewHeightListener;

public class RecordingAlertView extends ConstraintLayout implements View.OnClickListener {

    public TextView messageView;
    public Button actionButton;
    public View closeButton;
    public View waypointCallout;

    public RecordingAlertDelegate delegate;
    /**
     * Starts as RecordingMessage.nothing and becomes null after dismiss; onClick treats null as
     * dismissable.
     */
    public RecordingMessage currentMessage = RecordingMessage.nothing;

    /**
     * Main-looper handler used only for the auto-dismiss task, so its whole queue can be emptied
     * at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface RecordingAlertDelegate {
        boolean isWaypointCalloutEnabled();

        void onAlertDismissed(RecordingMessage message);

        void onAlertAction();

        void onAlertSizeChanged(int newSize);
    }

    public RecordingAlertView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_recording_alert, this);

        setLayoutTransition(new LayoutTransition());
        getLayoutTransition().setDuration(300);

        messageView = (TextView) findViewById(R.id.recordingAlert_message);
        actionButton = (Button) findViewById(R.id.recordingAlert_action);
        closeButton = findViewById(R.id.recordingAlert_closeAlert);
        waypointCallout = findViewById(R.id.recordingAlert_waypointDetailsCallout);

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (v == this || v == closeButton) {
            if (currentMessage == null || currentMessage.dismissable) {
                dismiss();
            }
        } else if (v == actionButton && currentMessage == RecordingMessage.directionChanged) {
            if (delegate != null) {
                delegate.onAlertAction();
            }
            dismiss();
        }
    }

    /**
     * The delegate hears of a dismissal only while a message is set, so a second dismiss is
     * silent. The view itself stays visible; only its children are hidden.
     */
    public final void dismiss() {
        if (delegate != null && currentMessage != null) {
            delegate.onAlertDismissed(currentMessage);
        }
        currentMessage = null;
        waypointCallout.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        addOnLayoutChangeListener(new OneShotLayoutListener(new ViewHeightListener(this)));
    }

    /**
     * A null message, or one with no alert text, dismisses instead.
     */
    public void setRecordingMessage(RecordingMessage message) {
        if (message != null && message.getRecordingAlertViewMessage() != null) {
            this.currentMessage = message;

            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            if (currentMessage.dismissable) {
                closeButton.setVisibility(View.VISIBLE);
                // The message gets a 16 px top margin when the close button is shown and none
                // otherwise.
                setTopMargin(messageView, 16);
            } else {
                closeButton.setVisibility(View.GONE);
                setTopMargin(messageView, 0);
            }
            messageView.setVisibility(View.VISIBLE);
            messageView.setMaxLines(Integer.MAX_VALUE);
            messageView.setText(currentMessage.getRecordingAlertViewMessage());
            // actionTextResource is used as a string resource id; 0 or less means no action
            // button.
            if (currentMessage.actionTextResource > 0) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(currentMessage.actionTextResource);
            } else {
                actionButton.setVisibility(View.GONE);
            }
            setBackgroundColor(getResources().getColor(currentMessage.getColor()));

            updateWaypointCallout();

            addOnLayoutChangeListener(new OneShotLayoutListener(new ViewHeightListener(this)));
            // Cancels any pending auto-dismiss of the previous message so it can't close this one
            // early.
            handler.removeCallbacksAndMessages(null);
            if (message.autoDismiss) {
                handler.postDelayed(new RecordingAlertDismissTask(this, message), 5000);
            }

        } else {
            dismiss();
        }
    }

    /**
     * Changes only the top margin, in pixels; views whose params carry no margins are left as they
     * are.
     */
    public final void setTopMargin(View view, int topMargin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * The callout shows only for nearWaypoint or inWaypoint, and only when a delegate enables it;
     * with no delegate it stays hidden.
     */
    public final void updateWaypointCallout() {
        boolean calloutEnabled = delegate != null && delegate.isWaypointCalloutEnabled();
        waypointCallout.setVisibility(
                (currentMessage == RecordingMessage.nearWaypoint && calloutEnabled)
                        || (currentMessage == RecordingMessage.inWaypoint && calloutEnabled)
                        ? VISIBLE : GONE);
    }

    public void setDelegate(RecordingAlertDelegate delegate) {
        this.delegate = delegate;
    }
}
