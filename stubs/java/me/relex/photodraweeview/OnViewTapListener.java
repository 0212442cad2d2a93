package me.relex.photodraweeview;

import android.view.View;

/** Stand-in for me.relex:photodraweeview, which the registry does not serve. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
