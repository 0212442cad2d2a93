/*
 * A login-style input row that wraps an EditText with a validation icon, a password toggle, a
 * progress bar and an expandable error banner with a pointer arrow. User edits are debounced
 * through a Handler: afterTextChanged reposts validationRunnable, so onTextIdle reaches the
 * listener only after delayMillis without typing, while onTextEdited fires at once. The listener
 * then reports a result through setValid, setError, setSuggestion or setConnectionError, which set
 * isValid, the icon, the banner text and its colour. The banner opens and closes by animating its
 * height, and whether it counts as open is read back from that height. suppressCallbacks is raised
 * around text changes made in code so they do not start this cycle.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.misc.InvalidCharFilter;

import com.veldanix.wikilocandroid.R;


import ui.views.PaddingAnimation;

/**
 * The view acts as the click, text and focus listener for its own child views, all registered in
 * the constructor.
 */
public class LogEditText extends LinearLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {
    public TextView validateIcon;
    public TextView passwordToggle;
    public EditText editText;
    public TextView errorText;
    public ProgressBar progressBar;
    public ImageView arrowImage;
    /**
     * True only while setTextValidated or the password toggle runs, which is when afterTextChanged
     * must return early.
     */
    public boolean suppressCallbacks;
    /**
     * Read by updatePasswordMode, where true masks the text. It is set true at construction only
     * by input mode 2 and flipped by each tap on the toggle.
     */
    public boolean passwordHidden;
    public LogEditTextListener listener;
    /**
     * Banner colour once it has shrunk to 3 px or less, so that a collapsed banner reads as a
     * plain separator line.
     */
    public final int separatorColor;
    /**
     * Colour for the current kind of message. The open animation paints it frame by frame, and
     * setErrorColor applies it at once when the banner is already open.
     */
    public int errorColor;
    public int delayMillis;
    /**
     * True from the moment validationRunnable is scheduled until it runs, so focus changes and
     * validateNow can flush a waiting idle callback at once instead of waiting for the delay.
     */
    public boolean callbackPending;
    /**
     * Starts false, so a field that was never validated opens its banner on a focus change once it
     * has message text.
     */
    public boolean isValid;
    /**
     * Text written into the field when the banner is tapped. setSuggestion sets it and every other
     * result setter clears it.
     */
    public String suggestion;
    public Handler handler;
    public Runnable validationRunnable;

    public LogEditText(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        this.separatorColor = getResources().getColor(R.color.login_separator);
        // Default pause of 1000 ms before onTextIdle; the logDelayMillis attribute can override it.
        this.delayMillis = 1000;
        this.handler = new Handler();
        this.validationRunnable = new Runnable() {
            @Override
            public final void run() {
                // Removing itself first means a direct run() also cancels the scheduled copy, so
                // one edit never produces two onTextIdle calls.
                LogEditText.this.handler.removeCallbacks(this);
                LogEditText text = LogEditText.this;
                final LogEditText.LogEditTextListener currentListener = text.listener;
                if (currentListener != null) {
                    currentListener.onTextIdle(text);
                }
                LogEditText.this.callbackPending = false;
            }
        };
        inflater.inflate(R.layout.view_log_edit_text, this);
        this.editText = (EditText)this.findViewById(R.id.txt);
        this.errorText = (TextView)this.findViewById(R.id.txtError);
        this.progressBar = (ProgressBar)this.findViewById(R.id.pgChecking);
        this.validateIcon = (TextView)this.findViewById(R.id.imgValidate);
        // Both icon TextViews draw their characters with this same asset font.
        final Typeface iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/veldanix-font.ttf");
        this.validateIcon.setTypeface(iconTypeface);
        this.passwordToggle = (TextView)this.findViewById(R.id.imgPwd);
        this.passwordToggle.setTypeface(iconTypeface);
        this.passwordToggle.setText("\u0ca0");
        this.passwordToggle.setTextColor(Color.parseColor("#cccccc"));
        this.arrowImage = (ImageView)this.findViewById(R.id.imgArrow);

        this.editText.addTextChangedListener(this);
        this.editText.setOnFocusChangeListener(this);
        InvalidCharFilter.applyFilter(this.editText);
        this.validateIcon.setOnClickListener(this);
        this.errorText.setOnClickListener(this);
        this.passwordToggle.setOnClickListener(this);
        // A view created in code without attributes keeps the EditText's default hint, length,
        // input type and delay, and the toggle stays as inflated.
        if (attributeSet != null) {
            final TypedArray attributes = this.getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.LogEditText, 0, 0);
            try {
                this.editText.setHint(attributes.getString(R.styleable.LogEditText_logHint));
                // The attribute value replaces the 1000 ms default only when it is present.
                this.delayMillis = attributes.getInt(R.styleable.LogEditText_logDelayMillis, this.delayMillis);
                // Maximum length comes from the logMaxChars attribute, defaulting to 256 characters.
                InvalidCharFilter.setFiltersWithFilter(this.editText, new InputFilter[] { new InputFilter.LengthFilter(attributes.getInt(R.styleable.LogEditText_logMaxChars, 256)) });
                final int inputMode = attributes.getInt(R.styleable.LogEditText_logInputMode, 0);
                // The logInputMode attribute selects the mode. 1 is text with email variation, 0
                // is text with person-name variation, and 2 and 3 are password with the toggle
                // shown. Other values leave the default input type.
                switch (inputMode) {
                    case 1: {
                        this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        this.passwordToggle.setVisibility(View.GONE);
                        break;
                    }
                    case 0: {
                        this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                        this.passwordToggle.setVisibility(View.GONE);
                        break;
                    }
                    default: {
                        break;
                    }
                    case 2:
                    case 3: {
                        // Mode 2 starts masked; mode 3 leaves passwordHidden false, so that
                        // password starts readable with the toggle shown.
                        if (inputMode == 2) {
                            this.passwordHidden = true;
                        }
                        this.passwordToggle.setVisibility(View.VISIBLE);
                        this.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        // A password input type can switch a TextView to a monospace face, so the
                        // default face is set back to match the other fields.
                        this.editText.setTypeface(Typeface.DEFAULT);
                        // Applies the transformation matching passwordHidden right away, so the
                        // initial masking is correct before any tap.
                        this.updatePasswordMode();
                        break;
                    }
                }
            }
            finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                attributes.recycle();
            }
        }
    }

    /**
     * With the banner closed only the field changes; the next open animation then paints the new
     * colour.
     */
    private void setErrorColor(final int errorColor) {
        this.errorColor = errorColor;
        if (this.isErrorVisible()) {
            this.errorText.setBackgroundColor(this.errorColor);
        }
    }

    /**
     * Starts from the banner's current layout height rather than a fixed value, so closing in the
     * middle of an opening carries on from where it is. Example at density 2: opening from 2 px
     * targets 80 px, delta 78, and at interpolatedTime 0.5 the height is 41 px. The arrow always
     * runs from 0 to 15 dp when opening and from 15 dp to 0 when closing.
     */
    public final void animateError(final boolean open) {
        final float targetHeight = (open ? 40.0f : 1.0f) * this.getResources().getDisplayMetrics().density;
        final float height = this.errorText.getLayoutParams().height;
        final float delta = targetHeight - height;
        final float arrowMax = this.getResources().getDisplayMetrics().density * 15.0f;
        final float arrowStart = open ? 0.0f : arrowMax;
        final float arrowDelta = open ? arrowMax : -arrowMax;
        final Animation animation = new Animation() {
            @Override
            public final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
                final int newHeight = (int)(delta * interpolatedTime + height);
                LogEditText.this.errorText.getLayoutParams().height = newHeight;
                LogEditText.this.errorText.requestLayout();
                // Uses the same 3 px threshold as isErrorVisible, so the colour and the open state
                // agree.
                if (newHeight > 3) {
                    // errorColor is read from the field on each frame, so a colour set during the
                    // animation is picked up.
                    LogEditText.this.errorText.setBackgroundColor(errorColor);
                }
                else {
                    LogEditText.this.errorText.setBackgroundColor(separatorColor);
                }
                LogEditText.this.arrowImage.getLayoutParams().height = (int)(arrowDelta * interpolatedTime + arrowStart);
                LogEditText.this.arrowImage.requestLayout();
            }

            @Override
            public final boolean willChangeBounds() {
                return true;
            }
        };
        // 300 ms, the same duration as the shake in shakeOrShowError.
        animation.setDuration(300L);
        this.errorText.startAnimation(animation);
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        // Set while text is replaced in code, so those changes neither restart the debounce nor
        // notify onTextEdited.
        if (suppressCallbacks) {
            return;
        }
        // Empty text schedules no idle callback, but onTextEdited below still fires.
        if (editable.length() > 0) {
            // Removing before posting restarts the countdown on each keystroke: typing three
            // characters 200 ms apart with delayMillis 1000 gives one onTextIdle 1000 ms after the
            // third.
            this.handler.removeCallbacks(this.validationRunnable);
            this.handler.postDelayed(this.validationRunnable, this.delayMillis);
            this.callbackPending = true;
        }
        final LogEditTextListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onTextEdited(this);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    /**
     * Open or closed is derived from the banner's current layout height, not from a separate flag,
     * so the answer flips while the animation passes 3 px.
     */
    public final boolean isErrorVisible() {
        return this.errorText.getLayoutParams().height > 3;
    }

    public EditText getEditText() { return editText; }

    public String getText() {
        return this.editText.getText().toString();
    }

    @Override
    public final void onClick(final View view) {
        // The icon toggles the banner only when there is message text; an open banner is closed
        // here rather than shaken.
        if (view == this.validateIcon) {
            if (!TextUtils.isEmpty(this.errorText.getText())) {
                if (!this.isErrorVisible()) {
                    this.shakeOrShowError();
                }
                else {
                    this.hideError();
                }
            }
        }
        else if (view == this.errorText) {
            // Tapping the banner closes it and, when a suggestion is waiting, writes that text
            // without starting the debounce and marks the field valid.
            this.hideError();
            if (this.suggestion != null) {
                this.setTextValidated(this.suggestion);
                this.setValid();
            }
        }
        else if (view == this.passwordToggle) {
            // Suppression brackets the toggle so that any text-change event it causes does not
            // restart validation or report an edit.
            this.suppressCallbacks = true;
            this.passwordHidden = !this.passwordHidden;
            this.updatePasswordMode();
            // Gives the field focus back and raises the keyboard, since tapping the toggle takes
            // the user's attention off the text.
            this.showKeyboard();
            this.suppressCallbacks = false;
        }
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (this.callbackPending) {
            this.validationRunnable.run();
        }
        if (!this.isValid && !this.isErrorVisible()) {
            this.shakeOrShowError();
        }
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // LinearLayout does not pass its enabled state down to children, so the inner EditText is
        // set explicitly.
        super.setEnabled(enabled);
        this.editText.setEnabled(enabled);
    }

    public void setListener(final LogEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike setTextValidated, this goes through afterTextChanged, so non-empty text starts the
     * debounce and onTextEdited fires.
     */
    public void setText(final String text) {
        this.editText.setText(text);
    }

    public void setTextValidated(final String s) {
        // Programmatic text skips the debounce and onTextEdited, then the field is marked valid
        // directly.
        this.suppressCallbacks = true;
        this.editText.setText(s);
        this.suppressCallbacks = false;
        this.setValid();
    }

    /**
     * An open banner is shaken by animating its padding from its current values with a 5 dp
     * offset, cycled three times over 300 ms. A closed banner opens only when it has text, and
     * only that opening notifies onErrorShown.
     */
    public final void shakeOrShowError() {
        if (this.isErrorVisible()) {
            final int paddingLeft = this.errorText.getPaddingLeft();
            final int paddingTop = this.errorText.getPaddingTop();
            final int paddingRight = this.errorText.getPaddingRight();
            final int paddingBottom = this.errorText.getPaddingBottom();
            final float shakeDistance = 5.0f * this.getResources().getDisplayMetrics().density;
            final PaddingAnimation paddingAnimation = new PaddingAnimation(this, paddingLeft, shakeDistance, paddingTop, paddingRight, paddingBottom);
            paddingAnimation.setInterpolator(new CycleInterpolator(3.0f));
            paddingAnimation.setDuration(300L);
            this.errorText.startAnimation(paddingAnimation);
        }
        else {
            if (this.errorText.getText().length() == 0) {
                return;
            }
            this.animateError(true);
            final LogEditTextListener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.onErrorShown(this);
            }
        }
    }

    public final void showKeyboard() {
        // Focus first, because showSoftInput acts on the focused view.
        this.editText.requestFocus();
        ((InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public final void hideError() {
        // Returning early keeps a closed banner from replaying a close animation and moving its
        // arrow again.
        if (!this.isErrorVisible()) {
            return;
        }
        this.animateError(false);
    }

    /**
     * Uses the EditText's window token. Flag 0 hides the keyboard however it was shown.
     */
    public final void hideKeyboard() {
        ((InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }

    /**
     * Showing the password makes the toggle dark; masking it makes the toggle grey and selects the
     * whole text on focus so a retyped password replaces it. Both branches put the cursor at the
     * end.
     */
    public final void updatePasswordMode() {
        if (!this.passwordHidden) {
            this.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.editText.setSelectAllOnFocus(false);
            this.editText.setSelection(this.editText.getText().length());
            this.passwordToggle.setTextColor(Color.parseColor("#000000"));
        }
        else {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.editText.setSelectAllOnFocus(true);
            this.editText.setSelection(this.editText.getText().length());
            this.passwordToggle.setTextColor(Color.parseColor("#AAAAAA"));
        }
    }

    /**
     * Only with a listener set: reports a change and flushes any pending idle callback. The result
     * is isValid as it stands once those calls return. With showErrorOnFailure, a failure also
     * opens or shakes the banner and raises the keyboard.
     */
    public final boolean validateNow(final boolean showErrorOnFailure) {
        final LogEditTextListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onTextEdited(this);
            // The flush calls onTextIdle synchronously, so a listener that decides at once has
            // updated isValid before it is read below.
            if (this.callbackPending) {
                this.validationRunnable.run();
            }
        }
        if (this.isValid) {
            return true;
        }
        if (showErrorOnFailure) {
            this.shakeOrShowError();
            this.showKeyboard();
        }
        return false;
    }

    public final void setConnectionError() {
        // A connection failure leaves the field valid, with a check in the connecting colour and a
        // generic message loaded into the banner. The banner is not opened here.
        this.isValid = true;
        this.progressBar.setVisibility(View.GONE);
        this.validateIcon.setVisibility(View.VISIBLE);
        this.validateIcon.setText("\u221a");
        this.validateIcon.setTextColor(this.getResources().getColor(R.color.login_errorConnecting));
        this.errorText.setText(R.string.error_operationCannotBePerfomed);
        this.setErrorColor(this.getResources().getColor(R.color.login_errorConnecting));
        this.arrowImage.setImageResource(R.drawable.arrow_login_error_connecting);
        this.suggestion = null;
    }

    public final void setError(final String text) {
        // Sets the message and colour but does not open the banner; it opens on a focus change, on
        // validateNow(true) or on an icon tap.
        this.isValid = false;
        this.progressBar.setVisibility(View.GONE);
        this.validateIcon.setVisibility(View.VISIBLE);
        this.validateIcon.setText("\u2715");
        this.validateIcon.setTextColor(this.getResources().getColor(R.color.login_error));
        this.errorText.setText(text);
        this.setErrorColor(this.getResources().getColor(R.color.login_error));
        this.arrowImage.setImageResource(R.drawable.arrow_login_error);
        this.suggestion = null;
    }

    public final void setValid() {
        // After the text is cleared, icon taps and shakeOrShowError have nothing to show, so the
        // banner stays closed.
        this.isValid = true;
        this.progressBar.setVisibility(View.GONE);
        this.validateIcon.setVisibility(View.VISIBLE);
        this.validateIcon.setText("\u221a");
        this.validateIcon.setTextColor(this.getResources().getColor(R.color.login_correct));
        this.hideError();
        this.errorText.setText("");
        this.suggestion = null;
    }

    /**
     * isError true marks the field invalid with a cross icon; false keeps it valid with a
     * suggestion-coloured check. Any open banner is closed first and then reloaded. Tapping it
     * later applies the suggestion.
     */
    public final void setSuggestion(final String text, final String suggestion, final boolean isError) {
        // Only an error suggestion makes the field invalid; a plain suggestion leaves it valid
        // while offering the alternative.
        this.isValid = !isError;
        this.progressBar.setVisibility(View.GONE);
        this.validateIcon.setVisibility(View.VISIBLE);
        if (isError) {
            this.validateIcon.setText("\u2715");
            this.validateIcon.setTextColor(this.getResources().getColor(R.color.login_error));
        }
        else {
            this.validateIcon.setText("\u221a");
            this.validateIcon.setTextColor(this.getResources().getColor(R.color.login_suggestion));
        }
        this.hideError();
        this.errorText.setText(text);
        this.setErrorColor(this.getResources().getColor(R.color.login_suggestion));
        this.arrowImage.setImageResource(R.drawable.arrow_login_suggestion);
        this.suggestion = suggestion;
    }

    /**
     * onTextIdle follows the debounce or a flush. onErrorShown fires when the banner opens.
     * onTextEdited fires on user edits and from validateNow, never for suppressed changes.
     */
    public interface LogEditTextListener
    {
        void onTextIdle(final LogEditText logEditText);

        void onErrorShown(final LogEditText logEditText);

        void onTextEdited(final LogEditText logEditText);
    }
}
