/*
 * Supplies the question text, rating text, feedback email and rating page for a feedback view
 * about sending to devices, filling in the base view's hooks. The four constructors only forward
 * to the base, so the view can be built from code or from layout XML.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.AndroidUtils;

public class FeedbackViewGarmin extends BaseFeedbackView {

    public FeedbackViewGarmin(Context context) {
        super(context);
    }

    public FeedbackViewGarmin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackViewGarmin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedbackViewGarmin(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getQuestionResId() {
        return R.string.feedback_question_garmin;
    }

    @Override
    protected int getRateResId() {
        return R.string.rateGarmin;
    }

    @Override
    protected void sendFeedbackEmail() {
        // The subject and body come from string resources and so follow the app's locale; the
        // recipient address is fixed.
        AndroidUtils.sendEmail(getContext(),
                getContext().getResources().getString(R.string.feedback_subject_garmin),
                getContext().getResources().getString(R.string.feedback_body),
                "support@trails.example");
    }

    @Override
    protected void openRateLink() {
        // ACTION_VIEW with a web URI leaves it to the system to choose an app that opens the page.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.trails.example/connectIQrate"));
        getContext().startActivity(intent);
    }

}
