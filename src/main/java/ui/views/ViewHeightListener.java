/*
 * Receives a View as a Kotlin function argument and reports its current height to the alert view's
 * delegate, does nothing when no delegate is set, and returns Unit.
 */
package ui.views;

import android.view.View;

import kotlin.jvm.functions.Function1;

import com.veldanix.wikilocandroid.view.views.RecordingAlertView;

import kotlin.Unit;

public final class ViewHeightListener implements Function1 {

    public final RecordingAlertView owner;

    public ViewHeightListener(RecordingAlertView owner) {
        this.owner = owner;
    }

    @Override public final Object invoke(Object view) {
        RecordingAlertView.RecordingAlertDelegate delegate = owner.delegate;
        if (delegate != null) {
            delegate.onAlertSizeChanged(((View) view).getHeight());
        }

        return Unit.INSTANCE;
    }
}
