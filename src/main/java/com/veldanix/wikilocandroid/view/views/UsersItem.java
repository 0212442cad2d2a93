/*
 * A row that shows a title and a count. It inflates its layout, then applies optional XML
 * attributes for the initial title and value text. setValue formats the count with the default
 * locale, abbreviating large counts to thousands, showing "-" for null, and making the row
 * clickable only for positive counts. type is only stored and returned, for callers to read.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;

import java.text.NumberFormat;

import userlist.UserListType;

public class UsersItem extends RelativeLayout {

    public TextView titleView;
    public TextView valueView;
    public UserListType type;
    /**
     * Stays 0 until setValue receives a non-null value; a null value leaves it unchanged.
     */
    public int value = 0;

    public UsersItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_usersitem, this, true);
        this.setBackgroundResource(R.drawable.touchable_background_trans);

        titleView = findViewById(R.id.txtTitle);
        valueView = findViewById(R.id.txtValue);

        //set attributes
        if (attrs != null) {
            // A missing attribute leaves the layout's text unchanged.
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.UsersItem, 0, 0);
            try {
                String title = typedArray.getString(R.styleable.UsersItem_usersItemTitle);
                if (title != null) {
                    titleView.setText(title);
                }
                String value = typedArray.getString(R.styleable.UsersItem_usersItemValue);
                if (value != null) {
                    valueView.setText(value);
                }
            } finally {
                // Recycling in finally releases the TypedArray even if reading an attribute
                // throws.
                typedArray.recycle();
            }
        }
    }

    public UserListType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(Integer value) {
        if (value != null) {
            this.value = value;
            // Zero or negative counts make the row unclickable; a null value leaves clickability
            // as it was.
            setClickable(value > 0);
            int intValue = value;
            String text;
            // Counts from 10000 up show one fixed decimal in thousands: 10000 gives "10.0k" and
            // 12345 gives "12.3k", while 9999 stays a full grouped number such as "9,999" in an
            // English locale.
            if (intValue >= 10000) {
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumFractionDigits(1);
                numberFormat.setMinimumFractionDigits(1);
                text = numberFormat.format(intValue / 1000.0) + "k";
            } else {
                text = NumberFormat.getNumberInstance().format(intValue);
            }
            valueView.setText(text);
        } else {
            valueView.setText("-");
        }
    }

    public void setType(UserListType type) {
        this.type = type;
    }
}
