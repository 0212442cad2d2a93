/*
 * Title row with a clear button. setTitle shows the title, or the hint when it is empty, and shows
 * the clear button only for a non-empty title; tapping clear empties the text, notifies the
 * listener and hides the button.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;

public class SearchClicableTitle extends LinearLayout implements View.OnClickListener {

    public ImageView clearButton; // shown only when there is text in the field

    public TextView titleView;
    public SearchClickListener listener;

    public boolean qrVisible = false;

    public SearchClicableTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_searchclicabletitle, this, true);

        clearButton = (ImageView) findViewById(R.id.imgClear);
        titleView = (TextView) findViewById(R.id.txtTitle);

        clearButton.setOnClickListener(this);
    }

    private void setClearVisibility(boolean visible) {
        // INVISIBLE keeps the button's space, so the row's layout stays the same.
        clearButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        setQrVisibility(qrVisible);
    }


    public final void setTitle(String title, String hint) {

        // A null or empty title becomes empty text, so the hint shows.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        titleView.setHint(hint);

        setClearVisibility(!TextUtils.isEmpty(title));
    }

    @Override
    public final void onClick(View view) {
        // Without a listener, taps on the clear button do nothing.
        if (view == clearButton && listener != null) {
            titleView.setText("");
            listener.onClearClicked();
            setClearVisibility(false);
        }
    }


    public void setQrVisibility(boolean visible) {
        qrVisible = visible;
        clearButton.getVisibility();
    }

    public SearchClickListener getListener() {
        return listener;
    }

    public void setListener(SearchClickListener listener) {
        this.listener = listener;
    }

    public interface SearchClickListener {
        void onClearClicked();
    }
}
