/*
 * Shows a settings row made of a label, an optional description, a status icon, and either a
 * spinner or a plain text value. Layout attributes set the label, the arrow and the description
 * when the view is inflated from XML. Taps on the whole row go to ConfigSpinnerClickListener,
 * while spinner selections are forwarded by position to an ItemSelectListener. setItems offers a
 * choosable list, setValue fixes one value, and showValue or setTitle hide the spinner and show
 * text instead.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldanix.dtomobile.utils.TextUtils;
import com.veldanix.wikilocandroid.R;

import listeners.ConfigSpinnerClickListener;

/**
 * View spinner label clickable que permet triar opcions d'un spinner
 * Inclou una etiqueta i una descripcio i un indicador ok/ko
 */
public class ConfigSpinnerView<T> extends LinearLayout implements AdapterView.OnItemSelectedListener {

    public TextView label, description;
    public Spinner spinner;
    /**
     * Stays null until setOnItemSelectedListener is called, and selections made before then are
     * dropped.
     */
    public ItemSelectListener listener;
    public ImageView checkIcon;

    public interface ItemSelectListener {
        void onItemChosen(ConfigSpinnerView view, int selection);
    }

    /**
     * GONE hides the icon; OK and KO show it and pick its image.
     */
    public enum CheckStatus {OK, KO, GONE}

    public ConfigSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the findViewById calls below find its children.
        inflater.inflate(R.layout.view_config_spinner, this, true);

        label = findViewById(R.id.txtLabel);
        description = findViewById(R.id.txtDesc);
        checkIcon = findViewById(R.id.imgCheck);

        setOnClickListener(new ConfigSpinnerClickListener(this));

        spinner = findViewById(R.id.spSelector);
        // The spinner ignores taps, so touches on it reach the row's click listener.
        spinner.setClickable(false);
        spinner.setOnItemSelectedListener(this);

        // attrs is null when the view is built in code, and then the label and description keep
        // their layout defaults.
        if (attrs != null) {
            TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsView, 0, 0);

            try {
                // settingsShowArrow false hides the arrow. When it is true, settingsArrowReset true
                // resets the arrow rotation to 0.
                label.setText(ta.getString(R.styleable.SettingsView_settingsLabel));
                // The arrow is shown by default, and its rotation is reset only when
                // settingsArrowReset is true.
                if(ta.getBoolean(R.styleable.SettingsView_settingsShowArrow, true)) {
                    if(ta.getBoolean(R.styleable.SettingsView_settingsArrowReset, false)) {
                        findViewById(R.id.imgArrow).setRotation(0F);
                    }
                } else {
                    findViewById(R.id.imgArrow).setVisibility(View.INVISIBLE);
                }

                String attributeDesc = ta.getString(R.styleable.SettingsView_settingsDescription);
                // With an empty attribute the description keeps the visibility set in the layout.
                if(!TextUtils.isEmpty(attributeDesc)) {
                    description.setText(attributeDesc);
                    description.setVisibility(View.VISIBLE);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a lookup throws.
                ta.recycle();
            }

        }
    }

    public void showValue(String text, boolean error) {
        // INVISIBLE keeps the spinner's space in the layout while the text value shows. An error
        // value is drawn in red instead of the normal text color.
        spinner.setVisibility(View.INVISIBLE);
        TextView value = findViewById(R.id.txtValue);
        value.setText(text);
        value.setTextColor(error ? Color.RED : getResources().getColor(R.color.colorTextBlack));
    }

    /****
     * Permet assignar un array d'enums i fixar l'enum actual que ha de sortir per defecte. Es considera que les enums tenen
     * un toString que mostra el text adequat.
     */
    public void setItems(T[] enums, T selectedValue) {
        // Each item is displayed through its toString in the txtLabel field of the item layout.
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.adapter_spinner_config, R.id.txtLabel, enums);
        adapter.setDropDownViewResource(R.layout.adapter_spinner_config_dropdown);
        spinner.setAdapter(adapter);
        if(selectedValue != null) {
            // getPosition matches with equals, so a value missing from the array gives -1.
            int position = adapter.getPosition(selectedValue);
            spinner.setSelection(position);
        }
        // Re-enabled here because setValue disables the spinner after calling this.
        spinner.setEnabled(true);
    }

    public String getTitle() {
        // Reads the txtValue text, not the spinner's selection, so it returns whatever showValue
        // last set.
        return ((TextView) findViewById(R.id.txtValue)).getText().toString();
    }

    public void setValue(T value) {
        // T is erased at runtime, so the one-element Object array is accepted as T[]; the spinner
        // then shows that single item and cannot be changed.
        setItems((T[]) new Object[]{value}, value);
        spinner.setEnabled(false);
    }

    public void setTitle(int resId) {
        showValue(getContext().getString(resId), false);
    }

    public void setTitle(String text) {
        showValue(text, false);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the array last passed to setItems.
        if(listener != null) listener.onItemChosen(this, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {}

    public void setCheckVisivility(CheckStatus status) {
        checkIcon.setVisibility(status == CheckStatus.GONE ? GONE : VISIBLE);
        // With GONE the image is left unchanged and only hidden.
        if(status == CheckStatus.OK) {
            checkIcon.setImageResource(R.drawable.checkbox_checked);
        } else if (status == CheckStatus.KO ) {
            checkIcon.setImageResource(R.drawable.checkbox_error);
        }
    }

    public void setDescription(String value) {
        description.setText(value);
        // An empty value hides the description entirely, so it takes no space.
        if(!TextUtils.isEmpty(value)) {
            description.setVisibility(VISIBLE);
        } else {
            description.setVisibility(GONE);
        }
    }

    public void setOnItemSelectedListener(ItemSelectListener listener) {
        this.listener = listener;
    }

}
