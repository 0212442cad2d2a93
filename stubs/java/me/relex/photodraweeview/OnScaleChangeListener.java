package me.relex.photodraweeview;

/** Stand-in for me.relex:photodraweeview, which the registry does not serve. */
public interface OnScaleChangeListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
