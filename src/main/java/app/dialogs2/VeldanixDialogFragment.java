/*
 * Configurable dialog: callers fill ButtonState slots for the title, the message and six buttons
 * before showing, and the fragment renders them in one of two ways. In either mode every button
 * click goes to onStateChanged with the button index, which lets cancelCheck veto the dismiss and
 * then notifies listener. Cancels go to onSlide, which notifies first and then dismisses. A slot's
 * text comes from a string resource id when one is set, otherwise from its CharSequence.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import paywall.ActionClickListener;
import paywall.SettingsClickListener;

import com.veldanix.wikilocandroid.R;



import app.userdetail.DialogClickListener;

/**
 * Dialog with up to six buttons addressed by index: 1 positive, 2 dismiss, 3 negative, 4 action2,
 * 5 left, 6 right. In embedded mode onCreateDialog builds the dialog and onCreateView inflates nothing. Otherwise onCreateView
 * inflates the layout and wires the buttons.
 */
public class VeldanixDialogFragment extends RealmDialogFragment implements BottomSheetCallback, View.OnClickListener {
    public static final int defaultResult;
    /**
     * Drawable resource for the title icon; 0 hides the icon in the inflated layout.
     */
    public int iconRes;
    /**
     * Layout inflated into embeddedLayout; 0 means no extra content.
     */
    public int contentLayoutRes;
    public Button negativeButton;
    public Button action2Button;
    public Button dismissButton;
    public Button leftButton;
    public Button rightButton;
    public Button positiveButton;
    public LinearLayout buttonsLayout;
    public LinearLayout embeddedLayout;
    public TextView messageView;
    public TextView titleView;
    public View separator1;
    public View separator2;
    public View dismissSeparator;
    public View buttonSeparator;
    /**
     * Slots are read when the dialog or view is built. For buttons, a later change reaches the
     * screen only if updateButton runs again.
     */
    public final ButtonState titleState = new ButtonState();
    public final ButtonState messageState = new ButtonState();
    public final ButtonState positiveState = new ButtonState();
    public final ButtonState dismissState = new ButtonState();
    public final ButtonState negativeState = new ButtonState();
    public final ButtonState action2State = new ButtonState();
    public final ButtonState leftState = new ButtonState();
    public final ButtonState rightState = new ButtonState();
    /**
     * Receives button indices and cancel events; the fragment implements the same interface and
     * forwards the calls to it.
     */
    public BottomSheetCallback listener = null;
    /**
     * Decides per button index whether a click dismisses; null lets every button dismiss.
     */
    public StateFilter cancelCheck = null;
    public boolean embedded = false;
    public VeldanixDialogFragment embeddedParent = null;
    /**
     * Applied only in onCreateView, so it has no effect on the embedded dialog.
     */
    public boolean cancelOnTouchOutside = false;

    static {
        defaultResult = 0;
    }

    /**
     * Returns null for indices outside 1..6 and before onCreateView has assigned the views.
     */
    private Button btFor(int which) {
        Button button;
        switch (which) {
            case 1:
                button = positiveButton;
                break;
            case 2:
                button = dismissButton;
                break;
            case 3:
                button = negativeButton;
                break;
            case 4:
                button = action2Button;
                break;
            case 5:
                button = leftButton;
                break;
            case 6:
                button = rightButton;
                break;
            default:
                button = null;
                break;
        }
        return button;
    }

    /**
     * dismiss runs unless cancelCheck vetoes this button. The listener hears about the button either
     * way, after that step.
     */
    @Override
    public final void onStateChanged(int which) {
        StateFilter cancelCheck = this.cancelCheck;
        // Example: a cancelCheck that returns false for 3 keeps the dialog open when the negative
        // button is pressed, while the listener still receives 3.
        if (cancelCheck == null || cancelCheck.isStateAllowed(which)) {
            dismiss();
        }
        BottomSheetCallback listener = this.listener;
        if (listener != null) {
            listener.onStateChanged(which);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // An AlertDialog has only positive, negative and neutral buttons, so the six slots are
        // folded onto those three.
        if (embedded) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            boolean cancelable = isCancelable();
            builder.setCancelable(cancelable);
            CharSequence title = titleState.getText();
            builder.setTitle(title);
            CharSequence message = messageState.getText();
            builder.setMessage(message);
            builder.setIcon(iconRes);
            builder.setOnCancelListener(new DialogCancelListener(this));
            // Any left or right content switches to the two-button form: right becomes positive
            // and reports 6, left becomes neutral and reports 5.
            if (!leftState.hasContent() && !rightState.hasContent()) {
                builder.setPositiveButton(positiveState.getText(), new SettingsClickListener(this, 2));
                CharSequence negativeText = negativeState.getText();
                DialogButtonListener negativeListener = new DialogButtonListener(this);
                builder.setNegativeButton(negativeText, negativeListener);
                // Dismiss takes the single neutral slot before action2, so action2 is dropped when
                // both have content.
                if (dismissState.hasContent()) {
                    builder.setNeutralButton(dismissState.getText(), new DialogClickListener(this, 3));
                } else if (action2State.hasContent()) {
                    builder.setNeutralButton(action2State.getText(), new ActionClickListener(this, 2));
                }
            } else {
                builder.setPositiveButton(rightState.getText(), (dialog, which) -> onStateChanged(6));
                builder.setNeutralButton(leftState.getText(), (dialog, which) -> onStateChanged(5));
            }
            return builder.create();
        }
        // Bare dialog whose content comes from the view that onCreateView returns.
        return new androidx.appcompat.app.AppCompatDialog(getContext(), getTheme());
    }

    /**
     * Has an effect only after onCreateView in non-embedded mode, because btFor returns null
     * before then.
     */
    public final void disableButton(int which) {
        View button = btFor(which);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    /**
     * Indices outside 1..6 are ignored. A nonzero textRes wins over text in getText, and textColor
     * is a color resource id that updateButton applies only when it is above 0.
     */
    public final void setButtonState(int which, int textRes, CharSequence text, int textColor) {
        ButtonState buttonState;
        switch (which) {
            case 1:
                buttonState = positiveState;
                break;
            case 2:
                buttonState = dismissState;
                break;
            case 3:
                buttonState = negativeState;
                break;
            case 4:
                buttonState = action2State;
                break;
            case 5:
                buttonState = leftState;
                break;
            case 6:
                buttonState = rightState;
                break;
            default:
                buttonState = null;
                break;
        }
        if (buttonState != null) {
            buttonState.state = textRes;
            buttonState.text = text;
            buttonState.textColor = textColor;
        }
    }

    /**
     * Must run only after onCreateView has found all views, because it reads the left, right and stacked
     * buttons and the separators directly.
     */
    public final void updateButton(int which, ButtonState buttonState) {
        Button button = btFor(which);
        if (button != null) {
            boolean hasContent = buttonState.hasContent();
            int visible = 0;
            if (!hasContent) {
                // The left/right row hides only when both of its buttons are gone.
                button.setVisibility(View.GONE);
                if (leftButton.getVisibility() == 8 && rightButton.getVisibility() == 8) {
                    buttonsLayout.setVisibility(View.GONE);
                }
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(buttonState.getText());
                // Left and right buttons replace the stacked ones
                if (which == 5 || which == 6) {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    positiveButton.setVisibility(View.GONE);
                    negativeButton.setVisibility(View.GONE);
                    action2Button.setVisibility(View.GONE);
                }
            }
            // -1, which setButtonId and setButtonText store, keeps the theme's text color.
            if (buttonState.textColor > 0) {
                button.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), buttonState.textColor, null));
            }
            // All separators are recomputed on every call, so the final state depends only on
            // which buttons are visible. The top separator shows when the positive button or the
            // left/right row is visible.
            buttonSeparator.setVisibility(positiveButton.getVisibility() != 0 && buttonsLayout.getVisibility() != 0 ? 8 : 0);
            dismissSeparator.setVisibility(dismissButton.getVisibility() == 0 ? 0 : 8);
            separator1.setVisibility(negativeButton.getVisibility() == 0 ? 0 : 8);
            // visible is 0, so separator2 tracks action2 the same way separator1 tracks the
            // negative button.
            separator2.setVisibility(action2Button.getVisibility() != 0 ? 8 : visible);
        }
    }

    public final VeldanixDialogFragment setMessageHtml(String html) {
        // FROM_HTML_MODE_LEGACY on API 24 and later gives the same parsing as the one-argument
        // fromHtml on older versions. A nonzero messageState.state would still take precedence in
        // getText.
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
        messageState.text = spanned;
        return this;
    }

    /**
     * Must be called before the dialog is created, because onCreateDialog and onCreateView read
     * embedded at that point.
     */
    public final void setEmbedded(boolean embedded) {
        this.embedded = embedded;
        if (embedded) {
            embeddedParent = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null lets the dialog built in onCreateDialog supply all content. The view fields then stay
        // unset.
        if (this.embedded) {
            return null;
        }
        // wrapLayout is a hook that lets subclasses wrap the inflated root.
        View view = wrapLayout((LinearLayout) inflater.inflate(R.layout.fragment_veldanix_dialog, container, false));
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before content is
            // set. The transparent background lets the layout draw its own frame.
            dialog.getWindow().requestFeature(1);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        ImageView iconView = (ImageView) view.findViewById(R.id.imgDialogTitle);
        titleView = (TextView) view.findViewById(R.id.loginProgressDialog_title);
        messageView = (TextView) view.findViewById(R.id.txtDialogMessage);
        embeddedLayout = (LinearLayout) view.findViewById(R.id.vwEmbeddedDialogLayout);
        buttonsLayout = (LinearLayout) view.findViewById(R.id.lyDialogButtonsLR);
        positiveButton = (Button) view.findViewById(R.id.loginProgressDialog_positiveButton);
        dismissButton = (Button) view.findViewById(R.id.btDialogActionDismiss);
        negativeButton = (Button) view.findViewById(R.id.loginProgressDialog_negativeButton);
        action2Button = (Button) view.findViewById(R.id.btDialogAction2);
        leftButton = (Button) view.findViewById(R.id.btDialogActionLeft);
        rightButton = (Button) view.findViewById(R.id.btDialogActionRight);
        buttonSeparator = view.findViewById(R.id.loginProgressDialog_buttonSeparator);
        dismissSeparator = view.findViewById(R.id.vwSeparatorBtDismiss);
        separator1 = view.findViewById(R.id.vwSeparatorBtAction1);
        separator2 = view.findViewById(R.id.vwSeparatorBtAction2);
        // All six buttons share this fragment as their click listener; onClick maps the view back
        // to its index.
        positiveButton.setOnClickListener(this);
        dismissButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        action2Button.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        int iconRes = this.iconRes;
        if (iconRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
        if (titleState.hasContent()) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleState.getText());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (messageState.hasContent()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageState.getText());
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Left and right come last so that their calls can hide the stacked buttons the earlier
        // calls made visible.
        updateButton(1, positiveState);
        updateButton(2, dismissState);
        updateButton(3, negativeState);
        updateButton(4, action2State);
        updateButton(5, leftState);
        updateButton(6, rightState);
        // Makes the non-embedded dialog cancelable whatever was set before.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        getDialog().setTitle(null);
        // The content is inflated without a parent, so its root's layout params from XML are not
        // applied.
        if (contentLayoutRes != 0) {
            embeddedLayout.addView(getLayoutInflater().inflate(contentLayoutRes, null));
            embeddedLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The listener is told before dismiss runs. Both cancel paths end here.
     */
    @Override
    public final void onSlide() {
        BottomSheetCallback listener = this.listener;
        if (listener != null) {
            listener.onSlide();
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Short messages without a title get a bigger text
        if (!embedded && titleView.getVisibility() != 0 && messageView.getVisibility() == 0 && messageView.length() <= 30) {
            messageView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pt16));
        }
    }

    /**
     * Compares identity against the stored buttons; a view that matches none is ignored.
     */
    @Override
    public final void onClick(View view) {
        if (view == positiveButton) {
            onStateChanged(1);
        } else if (view == dismissButton) {
            onStateChanged(2);
        } else if (view == negativeButton) {
            onStateChanged(3);
        } else if (view == action2Button) {
            onStateChanged(4);
        } else if (view == leftButton) {
            onStateChanged(5);
        } else if (view == rightButton) {
            onStateChanged(6);
        }
    }

    public LinearLayout wrapLayout(LinearLayout layout) {
        return layout;
    }

    /**
     * Also clears any CharSequence in the slot and resets its color to -1.
     */
    public final VeldanixDialogFragment setButtonId(int which, int textRes) {
        setButtonState(which, textRes, null, -1);
        return this;
    }

    /**
     * Sets the resource id to 0 so that the text is used, and resets the color.
     */
    public final VeldanixDialogFragment setButtonText(int which, CharSequence text) {
        setButtonState(which, 0, text, -1);
        return this;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        onSlide();
    }

    /**
     * Inner class because getText needs the fragment's getString, which needs the fragment to be
     * attached whenever a resource id is set.
     */
    public final class ButtonState {
        /**
         * String resource id; 0 means text is used.
         */
        public int state = 0;
        public CharSequence text = null;
        public int textColor = -1;

        public final CharSequence getText() {
            int state = this.state;
            if (state == 0) {
                return text;
            }
            return VeldanixDialogFragment.this.getString(state);
        }

        /**
         * A slot counts as filled when either source is set, even an empty string.
         */
        public final boolean hasContent() {
            return state != 0 || text != null;
        }
    }
}
