/*
 * A feedback view that handles both the positive action and a tap on the prompt by opening the
 * app's store listing. The negative action builds a support email whose subject carries the app
 * version name and whose body adds device info and a separator line. It hands that email to sender
 * together with resultLauncher.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;

import app.email.EmailIntentLauncher;
import app.email.EmailSender;

import com.veldanix.wikilocandroid.AppDependencies;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

import java.util.List;

import ui.views.FeedbackView;

public class FeedbackViewApp extends FeedbackView {

    /**
     * Must be set by the owner, together with sender, before onNegativeClick does anything.
     */
    public androidx.activity.result.ActivityResultLauncher<List<ResolveInfo>> resultLauncher;
    public EmailIntentLauncher sender;

    public FeedbackViewApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void bindPromptText() {
    }

    @Override
    public final void bindRateUsText() {
    }

    @Override
    public final void onPositiveClick() {
        AndroidUtils.openStoreListing(getContext());
    }

    @Override
    public final void onNegativeClick() {
        // If either field is still null, the click is silently ignored.
        if (sender != null && resultLauncher != null) {
            String body =
                    getContext().getString(R.string.feedbackApp_emailBody) + "\n"
                            + AndroidUtils.getDeviceInfo() + "\n\n--------\n\n";
            String subject = getContext().getString(R.string.feedbackApp_emailSubject) + " ("
                    + AppDependencies.INSTANCE.getVersionName() + ")";
            final EmailSender emailSender = new EmailSender();
            sender.startEmail(getContext(), emailSender.createEmail(getContext(), subject, body, "support@mail.example"), resultLauncher);
        }
    }

    @Override
    public final void onPromptTap() {
        AndroidUtils.openStoreListing(getContext());
    }
}
