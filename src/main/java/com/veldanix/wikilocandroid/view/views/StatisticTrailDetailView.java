/*
 * Vertical title-and-value pair whose title, value top margin, text sizes and editor preview come
 * from XML attributes. At runtime only the value changes, through setValueText or setValue.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;


public class StatisticTrailDetailView extends LinearLayout {

    public TextView valueView;

    public StatisticTrailDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_statistic_trail_detail, this);

        TextView titleView = (TextView) findViewById(R.id.txtTitle);
        valueView = (TextView) findViewById(R.id.txtValue);

        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StatisticTrailDetailView, 0, 0);
            try {
                titleView.setText(a.getString(R.styleable.StatisticTrailDetailView_statDetailTitle));

                // The value view's top margin. 0 keeps the layout margin.
                int topMargin = a.getDimensionPixelSize(R.styleable.StatisticTrailDetailView_statDetailValueMarginTop, 0);
                if (topMargin != 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) valueView.getLayoutParams();
                    params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
                    valueView.setLayoutParams(params);
                }

                // Sizes are read and applied in pixels, so no second scaling happens; 0 keeps the
                // layout's size.
                int titleTextSize = a.getDimensionPixelSize(R.styleable.StatisticTrailDetailView_statDetailTitleTextSize, 0);
                if (titleTextSize != 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                }

                int valueTextSize = a.getDimensionPixelSize(R.styleable.StatisticTrailDetailView_statDetailValueTextSize, 0);
                if (valueTextSize != 0) {
                    valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
                }

                String preview = a.getString(R.styleable.StatisticTrailDetailView_statDetailValuePreview);
                // The preview value appears only in the layout editor, never on a device.
                if (isInEditMode() && !TextUtils.isEmpty(preview)) {
                    valueView.setText(preview);
                }

            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Null or empty units leave the value as given; otherwise the two are joined by one space,
     * e.g. 12.5 and km give "12.5 km".
     */
    public final void setValueText(String valueText, String units) {
        if (TextUtils.isEmpty(units)) {
            valueView.setText(valueText);
        } else {
            valueView.setText(String.format("%s %s", valueText, units));
        }
    }

    /**
     * Shows a string resource as the value, with no units.
     */
    public void setValue(int valueResourceId) {
        setValueText(getContext().getString(valueResourceId), null);
    }
}
