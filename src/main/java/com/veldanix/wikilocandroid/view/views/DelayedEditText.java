/*
 * A search box made of a text field and a clear button that asks its listener to search only once
 * typing pauses. Each text change drops the chosen location candidate, cancels the pending search,
 * notifies the listener and updates the clear button. Then it either reports empty text or
 * schedules delayedSearchTask to run 800 ms later. For example, keys typed at 0 ms and 300 ms
 * produce a single onSearchRequested at 1100 ms. Emptiness is judged by searchFilter, or by
 * defaultFilter when none is set. setRepresentedLocationCandidate detaches the watcher while it
 * edits the field.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.callbacks4.BaseSearchActivity;

import com.veldanix.dtomobile.utils.TextUtils;
import com.veldanix.wikilocandroid.R;

import geo.SearchLocationCandidate;

public class DelayedEditText
extends LinearLayout
implements View.OnClickListener {
    public EditText editText;
    public ImageButton cleanButton;
    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_STATE = 0;
    public SearchListener listener;
    public FocusListener focusListener;
    public int hintResource = R.string.searchbar_placeExamples;
    /**
     * When set, it is cast to BaseSearchActivity and told of every candidate change, including the
     * null that each keystroke sets.
     */
    public LocationListener2 locationListener;
    public SearchFilter searchFilter;

    private SearchFilter getEditTextFilter() {
        return this.searchFilter == null ? this.defaultFilter : this.searchFilter;
    }

    public Handler handler = new Handler();
    /**
     * Ignores its argument and re-reads the field, returning the trimmed text or "" when only
     * whitespace is left.
     */
    public SearchFilter defaultFilter = new SearchFilter(){

        @Override
        public String filter(String str) {
            if (DelayedEditText.this.editText.getText().toString().trim().length() < 1) {
                return "";
            }
            return DelayedEditText.this.editText.getText().toString().trim();
        }
    };
    public SearchLocationCandidate representedLocationCandidate;
    /**
     * Scheduled on handler, which is created on the thread that constructs the view, so the
     * callback runs on that thread's looper.
     */
    public Runnable delayedSearchTask = new Runnable(){

        @Override
        public void run() {
            if (DelayedEditText.this.listener != null) {
                DelayedEditText.this.listener.onSearchRequested(DelayedEditText.this);
            }
        }
    };
    public TextWatcher textWatcher = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Any edit invalidates a chosen suggestion; through setRepresentedLocationCandidate
            // this also tells locationListener about the null.
            DelayedEditText.this.setRepresentedLocationCandidate(null);
            // Cancelling first means only the last change in a burst leaves a task queued.
            DelayedEditText.this.handler.removeCallbacks(DelayedEditText.this.delayedSearchTask);
            if (DelayedEditText.this.listener != null) {
                DelayedEditText.this.listener.onSearchTextChanged(DelayedEditText.this);
            }
            DelayedEditText.this.cleanButton.setVisibility(DelayedEditText.this.editText.getText().toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
            // The filter decides emptiness, so a custom filter that returns "" for some text makes
            // it count as empty and no search is scheduled.
            if (TextUtils.isEmpty(DelayedEditText.filterOf(DelayedEditText.this).filter(DelayedEditText.this.editText.getText().toString().trim()))) {
                if (DelayedEditText.this.listener != null) {
                    DelayedEditText.this.listener.onEmptyText();
                }
            } else if (DelayedEditText.this.listener != null) {
                // Nothing is scheduled without a listener, since the task would do nothing.
                DelayedEditText.this.handler.postDelayed(DelayedEditText.this.delayedSearchTask, 800);
            }
        }
    };

    public DelayedEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_location_edittext, this, true);
        this.cleanButton = (ImageButton)this.findViewById(R.id.btClean);
        this.cleanButton.setOnClickListener(this);
        this.editText = (EditText)this.findViewById(R.id.txtText);
        // Applies the default hint, because setHintResource cannot have been called yet.
        this.editText.setHint(this.hintResource);
        this.editText.addTextChangedListener(this.textWatcher);
        this.editText.setOnFocusChangeListener(new DelayedEditTextFocusListener(this));
        this.editText.setOnEditorActionListener(new DelayedEditTextEditorListener(this));
        // Lets the container itself take focus, not only the inner text field.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.setLayoutParams(layoutParams);
    }

    public static SearchFilter filterOf(DelayedEditText delayedEditText) {
        return delayedEditText.getEditTextFilter();
    }

    @Override
    public final void clearFocus() {
        this.editText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Besides dropping focus, this hides the soft keyboard for this view's window.
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    public FocusListener getFocusListener() {
        return this.focusListener;
    }

    public SearchListener getListener() {
        return this.listener;
    }

    public String getText() {
        String string = this.editText.getText().toString().trim();
        if (string.length() < 1) {
            string = "";
        }
        return string;
    }

    public SearchLocationCandidate getRepresentedLocationCandidate() {
        return this.representedLocationCandidate;
    }

    /**
     * Clearing the text fires the watcher, which hides the clear button and calls onEmptyText,
     * because the filter then returns "".
     */
    @Override
    public final void onClick(View view) {
        if (view == this.cleanButton) {
            this.setRepresentedLocationCandidate(null);
            this.editText.setText("");
        }
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setHintResource(int hintResource) {
        this.hintResource = hintResource;
        // The field is kept so that setRepresentedLocationCandidate(null) can restore this hint
        // later.
        this.editText.setHint(this.hintResource);
    }

    public void setListener(SearchListener searchListener) {
        this.listener = searchListener;
    }

    public void setLocationListener(LocationListener2 locationListener) {
        this.locationListener = locationListener;
    }

    public void setRepresentedLocationCandidate(SearchLocationCandidate searchLocationCandidate) {
        this.representedLocationCandidate = searchLocationCandidate;
        // Without detaching, setText("") below would fire the watcher, which calls this method
        // with null and wipes the candidate just stored.
        this.editText.removeTextChangedListener(this.textWatcher);
        if (searchLocationCandidate == null) {
            this.editText.setHint(this.hintResource);
        } else {
            // Shown by hand because the watcher, which normally toggles it, is detached during
            // this edit.
            this.cleanButton.setVisibility(View.VISIBLE);
            this.editText.setHint("");
            this.editText.setText("");
        }
        this.editText.addTextChangedListener(this.textWatcher);
        if (this.locationListener != null) {
            ((BaseSearchActivity) this.locationListener).onSuggestionChosen(searchLocationCandidate);
        }
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        // Passing null falls back to defaultFilter.
        this.searchFilter = searchFilter;
    }

    public void setSelection(int index) {
        this.editText.setSelection(index);
    }

    public void setText(String string) {
        // Goes through the watcher, so it schedules a search just as typing does.
        this.editText.setText(string);
    }

    public static interface FocusListener {
        public void onFocusChanged();
    }

    public static interface LocationListener2 {
    }

    public static interface SearchFilter {
        public String filter(String text);
    }

    public static interface SearchListener {
        public void onEmptyText();

        public void onSearchCleared();

        public void onSearchRequested(DelayedEditText editText);

        public void onSearchTextChanged(DelayedEditText editText);
    }
}
