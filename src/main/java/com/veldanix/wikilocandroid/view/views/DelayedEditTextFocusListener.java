/*
 * Forwards every focus change, whether gained or lost, to the edit text's focusListener, without
 * passing on the view or the new focus state.
 */
package com.veldanix.wikilocandroid.view.views;

import android.view.View;

public final class DelayedEditTextFocusListener implements View.OnFocusChangeListener {

    public final DelayedEditText editText;

    public DelayedEditTextFocusListener(DelayedEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        //noinspection ConstantConditions
        if (editText.focusListener != null) {
            editText.focusListener.onFocusChanged();
        }
    }
}
