/*
 * Builds a feedback prompt from the view_feedback layout and routes taps to subclass hooks. The
 * constructor fills the prompt and option texts, then reads the FeedbackView attributes to choose
 * the tappable area, whether the rating bar replaces the prompt, and which colors and text
 * appearances apply. A tap either opens a yes/no dialog or calls onPromptTap, depending on
 * promptEnabled. A dialog button runs onPositiveClick or onNegativeClick and then the option
 * listener, if one is set.
 */
package ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import app.misc.ColoredText;


import com.veldanix.wikilocandroid.R;

import androidx.core.widget.TextViewCompat;

/**
 * Layout with a prompt, an option text and a rating bar, styled by R.styleable.FeedbackView.
 * Subclasses supply the texts and the reactions to answers.
 */
public abstract class FeedbackView extends LinearLayout
    implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Told about each answered dialog after the subclass hook runs, with this view passed as the
     * clicked view; null means no one is told.
     */
    public OnClickListener optionClickListener;
    /**
     * Stays true when attrs is null or the attribute is absent; only a given attribute can turn it
     * off.
     */
    public boolean promptEnabled = true;

    public FeedbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_feedback, this);
        TextView promptText = findViewById(R.id.feedbackPrompt);
        TextView optionsText = findViewById(R.id.feedbackRateUs);
        AppCompatRatingBar ratingBar = findViewById(R.id.feedbackRatingBar);

        // bindPromptText and bindRateUsText are abstract and run inside this superclass
        // constructor, before any subclass field initializers have run.
        bindPromptText();
        promptText.setText(R.string.feedbackApp_doYouEnjoyVeldanix);
        bindRateUsText();
        optionsText.setText(R.string.feedbackApp_rateUs);

        // Without attrs none of the styling below runs and neither the view nor the option text
        // gets a click listener, so taps do nothing.
        if (attrs != null) {
            TypedArray a = getContext()
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.FeedbackView, 0, 0);

            try {
                // promptEnabled decides whether a tap opens the dialog or calls onPromptTap.
                promptEnabled = a.getBoolean(R.styleable.FeedbackView_feedbackE_promptEnabled, true);

                // wholeViewClickable makes the whole view the tap target, with underlined option
                // text. Otherwise only the option text is tappable, with an outline background by
                // default.
                if (a.getBoolean(R.styleable.FeedbackView_feedbackB_wholeViewClickable, false)) {
                    optionsText.setText(new ColoredText(
                        optionsText.getText(),
                        new UnderlineSpan()
                    ));
                    TypedValue outValue = new TypedValue();
                    getContext()
                        .getTheme()
                        .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    setBackgroundResource(outValue.resourceId);
                    setOnClickListener(this);
                } else {
                    // The default applies when the attribute is absent, so the option text gets
                    // the outline drawable unless a style names another.
                    int optionBackground = a.getResourceId(
                        R.styleable.FeedbackView_feedbackA_optionBackground,
                        R.drawable.touchable_button_white_outline
                    );
                    if (optionBackground != -1) {
                        optionsText.setBackgroundResource(optionBackground);
                    }
                    optionsText.setOnClickListener(this);
                }

                // showRatingBar replaces the prompt text with the rating bar.
                if (a.getBoolean(R.styleable.FeedbackView_feedbackG_showRatingBar, false)) {
                    promptText.setVisibility(View.GONE);
                    ratingBar.setVisibility(View.VISIBLE);

                    // The -1 default equals opaque white (0xFFFFFFFF), so an explicit white is
                    // treated as unset. The same holds for textColor.
                    final int backgroundColor = a.getColor(
                        R.styleable.FeedbackView_feedbackD_ratingBarBackground,
                        -1
                    );
                    if (backgroundColor != -1) {
                        ratingBar.setProgressBackgroundTintList(ColorStateList.valueOf(
                            backgroundColor));
                    }
                }

                // promptVisible false hides the prompt text even when the rating bar is off.
                if (!a.getBoolean(R.styleable.FeedbackView_feedbackF_promptVisible, true)) {
                    promptText.setVisibility(View.GONE);
                }

                int textColor = a.getColor(R.styleable.FeedbackView_feedbackI_textColor, -1);
                if (textColor != -1) {
                    promptText.setTextColor(textColor);
                    optionsText.setTextColor(textColor);
                }

                // optionTextStyle styles the option text, and promptTextStyle below styles the
                // prompt text.
                int optionsStyle = a.getResourceId(
                    R.styleable.FeedbackView_feedbackH_optionTextStyle,
                    R.style.taButtonSecundary
                );
                if (optionsStyle != -1) {
                    TextViewCompat.setTextAppearance(optionsText, optionsStyle);
                }

                // Falls back to the same appearance as the option text when no prompt style is
                // given.
                int promptStyle = a.getResourceId(
                    R.styleable.FeedbackView_feedbackC_promptTextStyle,
                    R.style.taButtonSecundary
                );
                if (promptStyle != -1) {
                    TextViewCompat.setTextAppearance(promptText, promptStyle);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                a.recycle();
            }
        }
    }

    public void setOnOptionClickedListener(final OnClickListener listener) {
        this.optionClickListener = listener;
    }

    /**
     * Any answer other than the positive button, including the negative button, goes to
     * onNegativeClick.
     */
    @Override public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onPositiveClick();
        } else {
            onNegativeClick();
        }
        if (optionClickListener != null) {
            optionClickListener.onClick(this);
        }
    }

    /**
     * Called after the dialog's negative answer, before the option listener.
     */
    public abstract void onNegativeClick();

    /**
     * Called after the dialog's positive answer, before the option listener.
     */
    public abstract void onPositiveClick();

    /**
     * Called on a tap instead of the dialog when promptEnabled is false.
     */
    public abstract void onPromptTap();

    /**
     * Called from the constructor before the prompt text is set, and again on each tap that opens
     * the dialog.
     */
    public abstract void bindPromptText();

    /**
     * Receives taps on the whole view or on the option text, depending on wholeViewClickable.
     */
    @Override public final void onClick(View v) {
        if (promptEnabled) {
            // Each tap builds a fresh dialog, and this view listens to both buttons, so answers
            // land in onClick(DialogInterface, int).
            final AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
            // An empty item list with a no-op listener adds no rows to the dialog.
            adb.setItems(new String[0], new NoOpDialogClickListener());

            bindPromptText();
            adb.setTitle(R.string.feedbackApp_doYouEnjoyVeldanix);

            adb.setPositiveButton(R.string.feedbackGarmin_enjoyYes, this);
            adb.setNegativeButton(R.string.feedbackGarmin_enjoyNo, this);
            // A back press or an outside tap cancels without pressing a button, so neither answer
            // hook nor the option listener runs.
            adb.setCancelable(true);
            adb.show().setCanceledOnTouchOutside(true);
        } else {
            onPromptTap();
        }
    }

    /**
     * Called once from the constructor, before the option text is set.
     */
    public abstract void bindRateUsText();

    /**
     * Click listener that ignores every click, used for the dialog's empty item list.
     */
    public static final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {}
    }
}
