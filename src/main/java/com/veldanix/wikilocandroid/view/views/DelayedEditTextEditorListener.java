/*
 * Reacts to the Done and Search keyboard actions by calling onSearchCleared on the edit text's
 * listener, if one is set.
 */
package com.veldanix.wikilocandroid.view.views;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class DelayedEditTextEditorListener implements TextView.OnEditorActionListener {

    public final DelayedEditText editText;

    public DelayedEditTextEditorListener(DelayedEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEARCH) {

            //noinspection ConstantConditions
            if(editText.listener != null) {
                editText.listener.onSearchCleared();
            }
        }

        // Returning false leaves the action unhandled, so the TextView's default handling still
        // runs.
        return false;
    }
}
