/*
 * A radio group of three tab buttons that switches the tab fragments of the MainActivity set as
 * its listener. A click is ignored while the bar is disabled or has no listener. A locked tab for
 * a logged-out user re-checks the previous button and opens the login chooser. Clicking the
 * current tab again posts a MainSelectTabRunnable. Any other tab gets deselect and select calls,
 * has the tab history trimmed and extended, and shows the new fragment while hiding the old one in
 * one transaction. While a recording colour is set, the recorder button is tinted when selected
 * and pulses otherwise.
 */
package com.veldanix.wikilocandroid.view.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.misc.BoldSpanFactory;
import app.misc.ColoredText;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.view.activities.MainActivity;
import com.veldanix.wikilocandroid.view.activities.SignupLoginChooserActivity;

import app.callbacks4.MainSelectTabRunnable;
import app.sync2.LoggedUserProvider;
import app.ui.AbstractTabChildFragment;

public class WlNavigationBar extends RadioGroup implements View.OnClickListener {

    public interface NavigationBarListener {

    }

    /**
     * -1 means no tab has been selected through onClick yet, even though the explore button starts
     * checked.
     */
    public int selectedIndex = -1;
    /**
     * Indexed by the Tab constants; the constructor fills every slot, and the loops below depend
     * on that.
     */
    public RadioButton[] tabButtons = new RadioButton[Tab.COUNT];
    public NavigationBarListener listener;
    @Nullable
    public ValueAnimator colorAnimator;
    public AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Applies each animated ARGB value as the recorder button's background while the pulse runs.
     */
    public ValueAnimator.AnimatorUpdateListener colorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            //noinspection ConstantConditions
            if (tabButtons[Tab.TRAIL_RECORDER] != null) {
                //noinspection deprecation
                tabButtons[Tab.TRAIL_RECORDER].setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        }
    };
    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    /**
     * The pulse colours and recordingTabColor are derived in setRecordingTabBackground;
     * TRANSPARENT in recordingTabColor means not recording.
     */
    public int pulseStartColor;
    public int pulseEndColor;
    public int recordingTabColor = Color.TRANSPARENT;

    public WlNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_navigation_bar, this, true);

        tabButtons[Tab.EXPLORE] = findViewById(R.id.btExplore);
        tabButtons[Tab.TRAIL_RECORDER] = findViewById(R.id.btMap);
        tabButtons[Tab.PROFILE] = findViewById(R.id.btProfile);

        // Only the button's checked state changes here; selectedIndex stays -1 until the first
        // click.
        tabButtons[Tab.EXPLORE].setChecked(true);

        //assign different fonts to buttons
        Typeface semibold = ResourcesCompat.getFont(getContext(), R.font.family_montserrat_semibold);
        BoldSpanFactory bsf = new BoldSpanFactory(semibold);

        int i = 0;
        for (RadioButton button : tabButtons) {
            button.setOnClickListener(this);
            // The loop index matches the Tab constants because of the array order, and onClick
            // reads it back from this tag.
            button.setTag(R.id.tag_tab_index, i);

            // Wraps each label with a span factory built from the semibold font.
            button.setText(new ColoredText(button.getText(), new Object[]{bsf}));

            i++;
        }
    }

    @Override
    public final void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        if (listener != null) {
            int nextSelectedIndex = (int) v.getTag(R.id.tag_tab_index);

            //if the tab is locked, show login (if the user has not logged in)
            if (!LoggedUserProvider.isLoggedIn()
                    && ((MainActivity)listener).tabs[nextSelectedIndex].isLocked()
                    && getContext() instanceof MainActivity) {
                // Re-checks the previously selected button, or explore if none, so the group is
                // not left showing the locked tab.
                int buttonIndexToSelect = selectedIndex == -1 ? 0 : selectedIndex;
                tabButtons[buttonIndexToSelect].setChecked(true);
                SignupLoginChooserActivity.startChooser(((MainActivity) getContext()), 0);
                return;
            }

            // Clicking the already selected tab changes no state here; the tab action is deferred
            // until the activity is resumed.
            if (selectedIndex == nextSelectedIndex) {
                MainActivity activity = (MainActivity) listener;
                activity.runWhenResumed(new MainSelectTabRunnable(activity, selectedIndex));
            } else {
                // The highlight only changes when the recorder tab is entered or left: going from
                // 0 to 2 skips it, while 0 to 1 or 1 to 2 updates it.
                if ((nextSelectedIndex == Tab.TRAIL_RECORDER)
                        != (selectedIndex == Tab.TRAIL_RECORDER)) {
                    updateTabHighlight(nextSelectedIndex);
                }
                MainActivity activity = (MainActivity) listener;
                int previousIndex = selectedIndex;
                // On the first selection there is no previous tab to deselect or hide.
                if (previousIndex != -1) {
                    AbstractTabChildFragment child = activity.tabs[previousIndex].getTopTabFragment();
                    if (child != null) {
                        child.onTabDeselected();
                    }
                }
                activity.tabs[nextSelectedIndex].onTabSelected();

                //drop the history back to the last visit of this tab
                int lastVisit = activity.tabHistory.lastIndexOf(Integer.valueOf(nextSelectedIndex));
                // Pops until only lastVisit entries remain, then the tab is appended once.
                if (lastVisit >= 0) {
                    while (activity.tabHistory.size() > lastVisit) {
                        activity.tabHistory.pop();
                    }
                }
                activity.tabHistory.add(nextSelectedIndex);

                FragmentManager manager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(activity.tabs[nextSelectedIndex]);
                if (previousIndex != -1) {
                    transaction.hide(activity.tabs[previousIndex]);
                }
                // Allows the switch even after the activity's state has been saved, accepting that
                // this transaction is not kept in the saved state.
                transaction.commitAllowingStateLoss();
                // Updated only on a real switch, so the locked-tab and reselect paths keep the old
                // index.
                selectedIndex = nextSelectedIndex;
            }
        }
    }

    @SuppressWarnings("deprecation")
    public final void updateTabHighlight(int selectedIndex) {
        //stop previous animation
        if (colorAnimator != null) {
            // Ends any running pulse so that only one animator ever drives the recorder
            // background.
            colorAnimator.end();
            colorAnimator = null;
        }

        if (tabButtons[Tab.TRAIL_RECORDER] == null) {
            return;
        }

        //if not recording, just keep it white
        if (recordingTabColor == Color.TRANSPARENT) {
            tabButtons[Tab.TRAIL_RECORDER].setBackgroundResource(R.drawable.touchable_background_white);
            return;
        }

        //change the recording tab highlight state
        if (selectedIndex == Tab.TRAIL_RECORDER) {
            tabButtons[Tab.TRAIL_RECORDER].setBackgroundColor(recordingTabColor);
        } else {
            colorAnimator = ValueAnimator.ofObject(colorEvaluator, pulseStartColor, pulseEndColor);
            colorAnimator.setInterpolator(interpolator);
            colorAnimator.setDuration(1000);
            colorAnimator.setRepeatMode(ValueAnimator.REVERSE);
            colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
            colorAnimator.addUpdateListener(colorUpdateListener);
            colorAnimator.start();
            // setCurrentFraction needs API 22; on older devices, seeking 300 ms into the 1000 ms
            // cycle starts at the same 30% point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                colorAnimator.setCurrentFraction(0.3f);
            } else {
                colorAnimator.setCurrentPlayTime(300);
            }
        }
    }

    private static class Tab {
        static final int EXPLORE = 0;
        static final int TRAIL_RECORDER = 1;
        static final int PROFILE = 2;
        static final int COUNT = 3;
    }

    public void setListener(NavigationBarListener listener) {
        this.listener = listener;
    }

    public int getSelectedTabIndex() {
        return selectedIndex;
    }

    public void setSelectedTabIndex(int index) {
        // performClick goes through onClick, so programmatic selection gets the same login check
        // and fragment switching.
        tabButtons[index].performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each button is enabled or disabled with the group, so it matches the onClick guard.
        for (RadioButton tabButton : tabButtons) {
            tabButton.setEnabled(enabled);
        }
    }

    /** @param color You can use {@link Color#TRANSPARENT} here to stop pulsing */
    public void setRecordingTabBackground(@ColorInt int color) {
        if (color != Color.TRANSPARENT) {
            // Alpha 38 gives a light steady tint and the pulse runs from alpha 0 to 127; for
            // opaque red, that is 0x26FF0000 steady and 0x00FF0000 to 0x7FFF0000 pulsing.
            recordingTabColor = Color.argb(38, Color.red(color), Color.green(color), Color.blue(color));
            pulseStartColor = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
            pulseEndColor = Color.argb(127, Color.red(color), Color.green(color), Color.blue(color));
        } else {
            recordingTabColor = color;
        }
        // Reapplies the highlight for the current tab, starting, restarting or stopping the pulse.
        updateTabHighlight(selectedIndex);
    }
}
