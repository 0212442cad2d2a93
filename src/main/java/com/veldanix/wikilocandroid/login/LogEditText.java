/*
 * A compound login input row: an edit field with a validity icon, a progress spinner, a password
 * toggle and an expandable message strip with a pointing arrow. Callers drive its state through
 * the show methods, which set isValidToSend, the icon glyph and colour, the message text and any
 * pending suggestion; displayError and hideError then animate the strip open or shut. Typing
 * notifies the listener at once and again after a debounce delay, and each focus change flushes a
 * pending delayed update and opens the strip if the state is not sendable. The notSendListener
 * flag suppresses listener calls during programmatic text changes.
 */
package com.veldanix.wikilocandroid.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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

import com.veldanix.wikilocandroid.R;

public class LogEditText extends LinearLayout implements

        TextWatcher,
        View.OnClickListener,
        View.OnFocusChangeListener
{

    /**
     * textUpdated fires on every user edit, textUpdatedDelayed once typing pauses for delayMillis
     * or when a pending update is flushed early, and errorDisplayed only when the strip opens from
     * closed.
     */
    public interface LogEditTextListener {

        /** called when the text is changed by the user */
        void textUpdated(LogEditText logEditText);

        /** called after user delay since last change */
        void textUpdatedDelayed(LogEditText logEditText);

        /** called whenever error TextView is displayed to user */
        void errorDisplayed(LogEditText logEditText);

    }

    // STATIC VARS
    final int COLOR_SEPARATOR = getResources().getColor(R.color.login_separator);
    /**
     * Milliseconds used by both the strip open/close animation and the bounce.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Strip height in pixels that isDisplayingError and the animation's colour switch both compare
     * against.
     */
    private static final int TXT_ERROR__MIN_HEIGHT = 3;

    // INIT TOOLS
    LogEditTextListener listener;
    /**
     * Debounce delay before textUpdatedDelayed; replaced by styled attribute 1 when present.
     */
    private int delayMillis = 1000;
    /**
     * Handler on the creating thread's looper; it posts the delayed listener runnable.
     */
    Handler handler = new Handler();

    /**
     * True after showOk, showSuggestion and showErrorConnecting, false after showProgress and
     * showFormatError; hideAll leaves it unchanged.
     */
    private boolean isValidToSend;

    // UI
    private EditText txt;
    TextView txtError;
    private TextView imgValidate, imgPwd;
    private ProgressBar pgChecking;
    ImageView imgArrow;
    /**
     * Replacement text stored by showSuggestion and applied when the strip is tapped; every other
     * show method and hideAll clear it.
     */
    private String suggestion;

    // ERROR LOGIC
    boolean waitingToSendUpdate;

    /**
     * True while the password is masked; flipped by the toggle and applied by showHidePwd.
     */
    private boolean showAsPwd;

    private InputMethodManager imm;

    /** not send listener flag */
    private boolean notSendListener; //in some cases we must not send listener

    /** error color as feedback when user inserts bad inputs */
    int colorError;

    /**
     * Every constructor delegates to init; instances built without attributes get no hint, length
     * filter or input type from styling.
     */
    public LogEditText(Context context) {
        super(context);
        init(null, context);
    }

    public LogEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LogEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LogEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, context);
    }

    /**
     * Inflates view_log_edit_text with this layout as root, binds the children and registers this
     * object as text, focus and click listener. Styled attributes are read by index: 0 hint, 1
     * delay, 2 maximum length (default 256), 3 field type.
     */
    private void init(AttributeSet attrs, Context ctx) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_log_edit_text, this);

        //assign globals
        txt = (EditText) findViewById(R.id.txt);
        txtError = (TextView) findViewById(R.id.txtError);
        pgChecking = (ProgressBar) findViewById(R.id.pgChecking);
        imgValidate = (TextView) findViewById(R.id.imgValidate);
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/veldanix-font.ttf");
        imgValidate.setTypeface(font);
        imgPwd = (TextView) findViewById(R.id.imgPwd);
        imgPwd.setTypeface(font);
        imgPwd.setText("\u0ca0");
        imgPwd.setTextColor(Color.parseColor("#cccccc"));
        imgArrow = (ImageView) findViewById(R.id.imgArrow);

        //listeners
        txt.addTextChangedListener(this);
        txt.setOnFocusChangeListener(this);
        imgValidate.setOnClickListener(this);
        txtError.setOnClickListener(this);
        imgPwd.setOnClickListener(this);

        if (attrs != null) {
            // The typed array must be recycled; the finally block does so even when a getter
            // throws.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LogEditText, 0, 0);
            try {
                txt.setHint(a.getString(0));
                delayMillis = a.getInt(1, delayMillis);
                final int maxChars = a.getInt(2, 256);
                txt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});
                final int type = a.getInt(3, 0);
                // Case 2 has no break and falls into case 3, so both get the password input type
                // and the toggle, but only type 2 starts masked. Any other value changes neither
                // input type nor toggle visibility.
                switch (type) {
                    case 0:
                        //USERNAME
                        txt.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT);
                        imgPwd.setVisibility(GONE);
                        break;
                    case 1:
                        //EMAIL
                        txt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                        imgPwd.setVisibility(GONE);
                        break;
                    case 2:
                        //PASSWORD
                        showAsPwd = true;
                    case 3:
                        //TEXT PWD
                        imgPwd.setVisibility(VISIBLE);
                        txt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        // A password input type can switch the field to a monospace face, so the
                        // default typeface is set again after it.
                        txt.setTypeface(Typeface.DEFAULT);
                        // For type 3 showAsPwd is still false, so the text starts visible despite
                        // the password input type.
                        showHidePwd();
                        break;
                }
            } finally {
                a.recycle();
            }
        }

    }

    public void setListener(LogEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * Masked mode uses the password transformation and selects all on focus, visible mode uses
     * HideReturns; both put the cursor after the last character and recolour the toggle to show
     * the state.
     */
    private void showHidePwd() {
        if (!showAsPwd) {//show pwd
            txt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            txt.setSelectAllOnFocus(false);
            txt.setSelection(txt.getText().length());
            imgPwd.setTextColor(Color.parseColor("#000000"));
        } else {//hide pwd
            txt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            txt.setSelectAllOnFocus(true);
            txt.setSelection(txt.getText().length());
            imgPwd.setTextColor(Color.parseColor("#AAAAAA"));
        }
    }

    //region //SHOW ERROR / HINT

    public void showProgress() {
        // Marks the field as being checked: not sendable, spinner instead of icon; message text
        // and strip are left as they were.
        isValidToSend = false;
        pgChecking.setVisibility(VISIBLE);
        imgValidate.setVisibility(GONE);
        suggestion = null;
    }

    public void showFormatError(String error) {
        // Sets the cross icon, error colours and message but does not open the strip; it opens
        // later via displayError, a focus change, an icon tap or a failed isValidToSendWithUpdate.
        isValidToSend = false;
        pgChecking.setVisibility(GONE);
        imgValidate.setVisibility(VISIBLE);
        imgValidate.setText("\u2715");
        imgValidate.setTextColor(getResources().getColor(R.color.login_error));
        txtError.setText(error);
        setErrorColor(getResources().getColor(R.color.login_error));
        imgArrow.setImageResource(R.drawable.arrow_login_error);
        suggestion = null;
    }

    public void showErrorConnecting() {
        // A connection failure still leaves the field sendable, with a check in the
        // connecting-error colour and a fixed message.
        isValidToSend = true;
        pgChecking.setVisibility(GONE);
        imgValidate.setVisibility(VISIBLE);
        imgValidate.setText("\u221a");
        imgValidate.setTextColor(getResources().getColor(R.color.login_errorConnecting));
        txtError.setText(R.string.error_operationCannotBePerfomed);
        setErrorColor(getResources().getColor(R.color.login_errorConnecting));
        imgArrow.setImageResource(R.drawable.arrow_login_error_connecting);
        suggestion = null;
    }

    public void showSuggestion(String msgSuggestion, String newTxt) {
        isValidToSend = true;
        pgChecking.setVisibility(GONE);
        imgValidate.setVisibility(VISIBLE);
        imgValidate.setText("\u221a");
        imgValidate.setTextColor(getResources().getColor(R.color.login_suggestion));
        // The strip is closed before its text and colour change, and newTxt is kept so a tap on
        // the strip can apply it.
        hideError();
        txtError.setText(msgSuggestion);
        setErrorColor(getResources().getColor(R.color.login_suggestion));
        imgArrow.setImageResource(R.drawable.arrow_login_suggestion);
        this.suggestion = newTxt;
    }

    public void showOk() {
        isValidToSend = true;
        pgChecking.setVisibility(GONE);
        imgValidate.setVisibility(VISIBLE);
        imgValidate.setText("\u221a");
        imgValidate.setTextColor(getResources().getColor(R.color.login_correct));
        // Closes the strip and clears its text, so later icon taps do nothing; colorError and the
        // arrow image keep their last values.
        hideError();
        txtError.setText("");
        suggestion = null;
    }

    public void showNothingOk() {
        // Same state as showOk, with the icon then hidden.
        showOk();
        imgValidate.setVisibility(GONE);
    }

    //region HIDE
    public void hideAll() {
        // Clears spinner, icon, message and suggestion without touching isValidToSend.
        pgChecking.setVisibility(GONE);
        imgValidate.setVisibility(GONE);
        hideError();
        txtError.setText("");
        suggestion = null;
    }
    //endregion

    //endregion //SHOW ERROR / HINT

    //region //DISPLAY ERROR

    public String getText() {
        return txt.getText().toString();
    }

    public void hideError() {
        // Only animates an open strip, so repeated calls do nothing.
        if (isDisplayingError()) {
            //hide error textview
            animateTxtErrorHeight(false);
        }
    }

    public void displayError() {
        // An open strip bounces rather than reopening; a closed one opens only when it has text,
        // and only then is errorDisplayed sent.
        if (isDisplayingError()) {
            //bounce animation
            bounceError();
        } else {
            if (txtError.getText().length() != 0) {//only if contains text
                //show error textview
                animateTxtErrorHeight(true);
                if (listener != null) {
                    listener.errorDisplayed(this);
                }
            }
        }
    }

    private void setErrorColor(int color) {

        // Stored for the animation; painted at once only on an open strip, since a closed one
        // keeps the separator colour.
        this.colorError = color;

        if (isDisplayingError()) {
            txtError.setBackgroundColor(colorError);
        }

    }

    private void animateTxtErrorHeight(final boolean show) {

        // Animates the strip from its current height to 40dp when showing or 1dp when hiding, and
        // the arrow from 0 to 15dp or from 15dp to 0. At density 2, showing from 2px runs the
        // strip 2 to 80px and the arrow 0 to 30px; hiding runs the strip 80 to 2px and the arrow
        // 30 to 0.
        final float SIZE_HIDE = 1;
        final float SIZE_SHOW = 40;
        final float SIZE_ARROW = 15;

        final float endHeight = (show ? SIZE_SHOW : SIZE_HIDE) * getResources().getDisplayMetrics().density;
        // Starting from the current layout height lets a reversal mid-animation continue from
        // where the strip is.
        final float startHeight = txtError.getLayoutParams().height;
        final float arrowStart = show ? 0 : SIZE_ARROW * getResources().getDisplayMetrics().density;
        final float arrowEnd = (!show ? -1 * SIZE_ARROW : SIZE_ARROW) * getResources().getDisplayMetrics().density;

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
                txtError.getLayoutParams().height = newHeight;
                txtError.requestLayout();
                // At or below the threshold the strip is painted in the separator colour so the
                // collapsed strip reads as a divider.
                if(newHeight>TXT_ERROR__MIN_HEIGHT){
                    txtError.setBackgroundColor(colorError);
                } else {
                    txtError.setBackgroundColor(COLOR_SEPARATOR);
                }

                //update arrow
                int newHeightArrow = (int) (arrowStart + arrowEnd * interpolatedTime);
                imgArrow.getLayoutParams().height = newHeightArrow;
                imgArrow.requestLayout();

            }

            // Reports changing bounds because the layout height is resized on every frame.
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(ANIMATION_DURATION);
        txtError.startAnimation(anim);

    }

    /**
     * Shakes the strip by shifting its left padding by up to 5dp; CycleInterpolator(3) gives three
     * sine cycles, so the offset swings both ways and ends at 0, restoring the original padding.
     * At density 2 the offset ranges from -10 to 10px.
     */
    private void bounceError(){
        final int paddingLeft = txtError.getPaddingLeft();
        final int paddingTop = txtError.getPaddingTop();
        final int paddingRight = txtError.getPaddingRight();
        final int paddingBottom = txtError.getPaddingBottom();
        final float bounceDist = 5 * getResources().getDisplayMetrics().density;

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                int paddingChange = (int) (bounceDist * interpolatedTime);
                txtError.setPadding(paddingLeft + paddingChange, paddingTop, paddingRight, paddingBottom);

            }

        };

        anim.setInterpolator(new CycleInterpolator(3));

        anim.setDuration(ANIMATION_DURATION);
        txtError.startAnimation(anim);

    }

    //endregion //DISPLAY ERROR

    //region //SET TEXT
    public void setTextValidated(String txtStr){
        // The flag is raised around setText so afterTextChanged neither calls the listener nor
        // schedules the delayed update for this programmatic change.
        notSendListener = true;
        txt.setText(txtStr);
        notSendListener = false;
        showOk();
    }
    //endregion //SET TEXT

    //region //UTILS
    public boolean isDisplayingError(){
        // Open or closed is read from the layout height, not a flag, so a mid-animation height
        // above 3px counts as open.
        return txtError.getLayoutParams().height > TXT_ERROR__MIN_HEIGHT;
    }
    //endregion //UTILS

    //region //VIEW LISTENERS
    @Override
    public void onClick(View v) {
        // The icon toggles the strip, but only when a message exists.
        if (v == imgValidate) {
            if(!TextUtils.isEmpty(txtError.getText())) {
                if (!isDisplayingError()) {
                    displayError();
                } else {
                    hideError();
                }
            }
        } else if (v== txtError){
            // Tapping the strip closes it and, when a suggestion is stored, writes it into the
            // field without listener calls and marks the field valid.
            hideError();
            if(suggestion != null){
                setTextValidated(suggestion);
                showOk();
            }
        } else if (v == imgPwd){ //pwd clicked
            // The flag only affects afterTextChanged, so the focus request below can still trigger
            // onFocusChange.
            notSendListener = true;
            showAsPwd = !showAsPwd;
            showHidePwd();
            focusAndShowKeyboard();
            notSendListener = false;
        }

    }
    //endregion //VIEW LISTENERS

    //region //TEXT WATCHER

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each non-empty edit cancels and reposts the runnable, so textUpdatedDelayed fires
        // delayMillis after the last keystroke. Emptying the field still sends textUpdated but
        // schedules nothing; a callback pending from earlier text stays pending.
        if(!notSendListener) {
            //control delay
            if (s.length() > 0) {
                handler.removeCallbacks(fireListenerRunnable);
                handler.postDelayed(fireListenerRunnable, delayMillis);
                waitingToSendUpdate = true;
            }
            //send change now
            if (listener != null) {
                listener.textUpdated(this);
            }
        }

    }
    //endregion //TEXT WATCHER

    private Runnable fireListenerRunnable = new Runnable() {
        // Also called directly to flush early; removing itself cancels the posted copy so the
        // delayed callback does not fire twice.
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (listener != null) {
                listener.textUpdatedDelayed(LogEditText.this);
            }
            waitingToSendUpdate = false;
        }
    };

    //region //FOCUS LISTENER
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //call now if needed
        if (waitingToSendUpdate) {
            // Runs on focus gain and loss alike, delivering any pending delayed update at once.
            fireListenerRunnable.run();
        }
        //show error
        if (!isValidToSend && !isDisplayingError()) {
            // Checked after the flush, so a listener that sets the state synchronously in that
            // callback decides whether the strip opens.
            displayError();
        }
    }
    //endregion //FOCUS LISTENER

    //region //UTILS
    public boolean isValidToSend() {
        return isValidToSend;
    }

    /**
     * Forces a user update and then checks the validation status.
     *
     * @param showError if true this methods shows error
     * @return true if it's valid
     */
    public boolean isValidToSendWithUpdate(boolean showError) {
        // Without a listener nothing is refreshed and the stored state is returned. With one,
        // textUpdated runs and any pending delayed update is flushed before isValidToSend is read,
        // so only validation finished synchronously in those callbacks counts.
        boolean isValid = false;
        //update
        if (listener != null) {
            listener.textUpdated(this);
            if (waitingToSendUpdate) {
                fireListenerRunnable.run();
            }
        }
        //check
        if (isValidToSend) {
            isValid = true;
        } else {
            if (showError) {
                displayError();
                // Focusing the field also requests the soft keyboard implicitly.
                focusAndShowKeyboard();
            }
            isValid = false;
        }
        return isValid;
    }

    public boolean isWaitingToSendUpdate() {
        return waitingToSendUpdate;
    }

    public EditText getEditText() {
        // Text set through the returned field goes through afterTextChanged and reaches the
        // listener.
        return txt;
    }
    //endregion //UTILS

    //region //KEYBOARD
    public void focusAndShowKeyboard(){

        // showSoftInput acts on a focused view, so focus is requested first.
        txt.requestFocus();

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(txt, InputMethodManager.SHOW_IMPLICIT);

    }

    public void hideKeyboard(){

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The field's window token identifies the window whose soft keyboard is closed.
        imm.hideSoftInputFromWindow(txt.getWindowToken(), 0);

    }

    //endregion //KEYBOARD
}
