/*
 * A small text label on a balloon background that shows one of three fixed map-availability
 * messages. showState loads the message string from the enum value, makes the label visible and
 * remembers that value; hide sets it GONE. Outside the layout editor it starts hidden with a bold
 * font, while in the editor both steps are skipped.
 */
package com.veldanix.wikilocandroid.view.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.favorites.MultiClickHandler;

import com.veldanix.wikilocandroid.R;

/**
 * Speech-bubble label reporting map availability, limited to two lines and 15 ems, with 12sp text.
 */
public class MapTypeTooltip
  extends AppCompatTextView {
  /**
   * The value last passed to showState. It stays set after hide and is null until the first
   * showState call.
   */
  public MapAvailability state;

  public MapTypeTooltip(Context context, AttributeSet set) {
    super(context, set);
    Drawable d = ContextCompat.getDrawable(context, R.drawable.map_ballon);
    setBackground(d);
    setMaxLines(2);
    setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorTextBlack, null));
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
    setGravity(Gravity.CENTER_VERTICAL);
    setMaxEms(15);
    // Font loading and hiding are skipped in the layout editor, so the preview still renders the
    // label.
    if (!this.isInEditMode()) {
      Typeface face = ResourcesCompat.getFont(context, R.font.family_roboto_bold);
      this.setTypeface(face);
      this.hide();
    }

    // Clicks go to a MultiClickHandler built with this view.
    MultiClickHandler h = new MultiClickHandler(this, 13);
    this.setOnClickListener(h);
  }

  public final void showState(MapAvailability s) {
    this.setText(s.message);
    this.setVisibility(View.VISIBLE);
    this.state = s;
  }

  public final void hide() {
    this.setVisibility(View.GONE);
  }

  public enum MapAvailability {
    OFFLINE(R.string.mapBalloon_offlineMapsAvailable),
    ONLINE(R.string.mapBalloon_onlineMapsAvailable),
    OUTSIDE(R.string.mapBalloon_outsideMap);
    /**
     * String resource id that showState passes to setText.
     */
    public final int message;

    MapAvailability(int message) {
      this.message = message;
    }
  }
}
