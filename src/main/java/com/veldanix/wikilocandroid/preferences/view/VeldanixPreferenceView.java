/*
 * A settings row made of a label, a check icon, an arrow and a spinner, bound to a ChoiceSetting.
 * The constructor inflates the layout and applies the label and arrow options from XML attributes.
 * setPreference then fills the spinner from the setting's labels and selects its current index.
 * Later spinner selections are written back into the same setting. setPreference must be called
 * before the spinner has any entries, and until then selections change nothing.
 */
package com.veldanix.wikilocandroid.preferences.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.clicks.SettingsClickListener;
import app.settings.ChoiceSetting;

import com.veldanix.wikilocandroid.R;

import java.util.List;


public class VeldanixPreferenceView extends LinearLayout implements AdapterView.OnItemSelectedListener {

    public Spinner spinner;
    public ImageView checkIcon;
    public ChoiceSetting preference;

    public VeldanixPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_config_spinner, this, true);

        TextView label = findViewById(R.id.txtLabel);
        checkIcon = findViewById(R.id.imgCheck);
        // The whole row takes the click, while the spinner itself is made non-clickable.
        setOnClickListener(new SettingsClickListener(this, 8));
        spinner = findViewById(R.id.spSelector);
        spinner.setClickable(false);
        spinner.setOnItemSelectedListener(this);

        // attrs is null when the view is built from code; the label then stays empty and the arrow
        // keeps its layout defaults.
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PreferenceView, 0, 0);
            try {
                // prefShowArrow (default true) keeps the arrow visible. prefArrowReset (default
                // false) resets the arrow's rotation to 0.
                label.setText(a.getString(R.styleable.PreferenceView_prefLabel));

                if (a.getBoolean(R.styleable.PreferenceView_prefShowArrow, true)) {
                    if (a.getBoolean(R.styleable.PreferenceView_prefArrowReset, false))
                        findViewById(R.id.imgArrow).setRotation(0);
                } else {
                    // INVISIBLE rather than GONE, so the arrow still takes up its space and the
                    // row's layout does not shift.
                    findViewById(R.id.imgArrow).setVisibility(INVISIBLE);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner position is used directly as the setting's index, so label order must match
        // the setting's index order. The setSelection call in setPreference can echo its own index
        // back through this method.
        if (preference != null) preference.setSelectedIndex(i);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) { }

    public void setCheckIconVisibility(CheckState state) {
        // GONE hides the icon; OK and KO show it with the checked or error image. Hiding leaves
        // the last image in place for the next time it is shown.
        checkIcon.setVisibility(state == CheckState.GONE ? GONE : VISIBLE);

        if (state == CheckState.OK) {
            checkIcon.setImageResource(R.drawable.checkbox_checked);
        } else if (state == CheckState.KO) {
            checkIcon.setImageResource(R.drawable.checkbox_error);
        }
    }

    /**
     * The three display states of the check icon: OK and KO pick an image, and GONE hides it.
     */
    public enum CheckState {
        OK, KO, GONE
    }

    public void setPreference(ChoiceSetting preference) {
        this.preference = preference;
        final List<String> values = preference.getLabels();
        final ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getContext(), R.layout.adapter_spinner_config, R.id.txtLabel, values);
        adapter.setDropDownViewResource(R.layout.adapter_spinner_config_dropdown);
        spinner.setAdapter(adapter);
        // Selects the setting's stored index so the spinner opens on the current value rather than
        // on the first entry.
        spinner.setSelection(preference.getSelectedIndex());

        // The spinner is only switched on when there is a real choice. With zero or one label its
        // enabled flag is left as it was, so an earlier read-only binding stays disabled.
        if (values.size() > 1) spinner.setEnabled(true);
    }

    public void setReadOnlyPreference(ChoiceSetting preference) {
        setPreference(preference);
        // Runs after setPreference so the disable wins over any enabling done there.
        spinner.setEnabled(false);
    }

    public void setSelectedPosition(int position) {
        // Moves the spinner only; if a preference is bound, the selection callback then stores the
        // new index in it.
        spinner.setSelection(position);
    }
}
