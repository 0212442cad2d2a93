/*
 * Edits the search filters of a trail list in place. onCreateView finds the widgets and registers
 * this fragment as their listener, bindFilters copies the TrailListDefinition into the widgets,
 * and saveFilters copies the widgets back into it. The suppressListeners flag is shared by both
 * directions, so that changes made from code while binding are not written back as user edits.
 * Premium-only options (the following filter, dated periods and month selection) are checked
 * against the logged user and open a paywall instead of being saved. Activity picking opens a
 * selector screen whose result comes back through onActivityResult with request code 1, and unit
 * changes seen while resumed trigger a full rebind.
 */
package com.veldanix.wikilocandroid.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import app.misc.RangeSliderHelper;
import app.misc.ResourceUtils;

import app.activity2.Activity2;
import app.activity2.RecentActivityStore;
import app.activity2.SelectorMode;

import app.premium.PremiumFeature;

import app.sync2.LoggedUserProvider;

import app.ui.BaseRealmFragment;

import geo.TrailListDefinition;
import geo.UnitsPreferences;

import com.veldanix.dtomobile.Range;
import com.veldanix.dtomobile.TrailKind;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.UserDb;
import com.veldanix.wikilocandroid.mvvm.paywall.view.PaywallActivity;
import com.veldanix.wikilocandroid.selector.SelectorActivity;
import com.veldanix.wikilocandroid.utils.AndroidUtils;
import com.veldanix.wikilocandroid.view.activities.FiltersActivity;
import com.veldanix.wikilocandroid.view.views.MonthSelector;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.florescu.android.rangeseekbar.RangeSeekBar;


/**
 * Acts as the listener for its own seek bars, switches, radio buttons and buttons, and tells them
 * apart by comparing the source view with the stored fields.
 */
public class FiltersFragment extends BaseRealmFragment implements RangeSeekBar.OnRangeSeekBarChangeListener<Double>, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Filter model edited in place by saveFilters and read by bindFilters; it must be non-null for
     * the update methods below, and it must be set before onCreateView for the widgets to be
     * filled on creation.
     */
    public TrailListDefinition trailListDefinition;
    /**
     * Holds the last result of countActiveFilters, not a hash; saveFilters and onActivityResult
     * compare against it to detect that the number of active filters changed.
     */
    public int filterHash = 0;

    /**
     * When non-null, search and clear cast it to FiltersActivity to close the screen with a
     * result.
     */
    public FilterChangeListener filterChangeListener;
    public interface FilterChangeListener {
    }

    public RangeSeekBar<Double> distanceSeekBar;
    public RangeSeekBar<Double> elevationSeekBar;
    public RangeSeekBar<Double> difficultySeekBar;

    public Switch loopSwitch,
                   followingSwitch,
                   onlyPublicSwitch;
    public View onlyPublicContainer,
                 followingContainer,
                 followingSpinnerContainer;

    public RadioButton anyPeriodRadio,
                        lastMonthRadio,
                        lastThreeMonthsRadio,
                        yearRadio;

    public ImageButton moreTypesButton;
    public Button searchButton;
    public Button clearButton;

    /**
     * Three quick-pick activity buttons; bindFilters gives each an Activity2 as its tag, which
     * onClick uses to recognise an activity toggle.
     */
    public View[] activityButtons;

    public TextView distanceMinText;
    public TextView distanceMaxText;

    public TextView elevationMinText;
    public TextView elevationMaxText;

    public TextView difficultyMinText;
    public TextView difficultyMaxText;

    public TextView selectedActivitiesText;

    public MonthSelector monthSelector;

    /**
     * Units subscription created in onResume and disposed in onPause.
     */
    public io.reactivex.disposables.Disposable subscription;
    /**
     * True while widgets are set from code; saveFilters and onCheckedChanged return early so those
     * changes are not treated as user edits.
     */
    public boolean suppressListeners;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Enable compat vector drawables from resources
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View view = inflater.inflate(R.layout.fragment_filters, container, false);

        distanceSeekBar = (RangeSeekBar<Double>) view.findViewById(R.id.rbDistance);
        elevationSeekBar = (RangeSeekBar<Double>) view.findViewById(R.id.rbAccumulated);
        difficultySeekBar = (RangeSeekBar<Double>) view.findViewById(R.id.rbDifficulty);

        loopSwitch = (Switch) view.findViewById(R.id.swLoop);
        followingSwitch = (Switch) view.findViewById(R.id.swFollowing);
        onlyPublicSwitch = (Switch) view.findViewById(R.id.filters_onlyPublicTrailsSwitch);
        onlyPublicContainer = view.findViewById(R.id.filters_onlyPublicTrailsContainer);

        anyPeriodRadio = (RadioButton) view.findViewById(R.id.btPeriod0);
        lastMonthRadio = (RadioButton) view.findViewById(R.id.btPeriod1);
        lastThreeMonthsRadio = (RadioButton) view.findViewById(R.id.btPeriod2);
        yearRadio = (RadioButton) view.findViewById(R.id.btPeriod3);
        moreTypesButton = (ImageButton) view.findViewById(R.id.btMoreTypes);
        searchButton = (Button) view.findViewById(R.id.btSearch);
        clearButton = (Button) view.findViewById(R.id.btClear);
        activityButtons = new View[]{
                view.findViewById(R.id.btAct0),view.findViewById(R.id.btAct1),view.findViewById(R.id.btAct2)
        };
        distanceMinText = (TextView) view.findViewById(R.id.txtDistMin);
        distanceMaxText = (TextView) view.findViewById(R.id.txtDistMax);
        elevationMinText = (TextView) view.findViewById(R.id.txtAccMin);
        elevationMaxText = (TextView) view.findViewById(R.id.txtAccMax);
        difficultyMinText = (TextView) view.findViewById(R.id.txtDifMin);
        difficultyMaxText = (TextView) view.findViewById(R.id.txtDifMax);

        selectedActivitiesText = (TextView) view.findViewById(R.id.txtSelectedActivities);
        
        followingContainer = view.findViewById(R.id.lyFollowing);
        followingSpinnerContainer = view.findViewById(R.id.spFollowing);
        monthSelector = (MonthSelector) view.findViewById(R.id.monthSelector);

        // Range seekBar
        distanceSeekBar.setRangeValues(Double.valueOf(0), Double.valueOf(1));
        elevationSeekBar.setRangeValues(Double.valueOf(0), Double.valueOf(1));
        difficultySeekBar.setRangeValues(Double.valueOf(1), Double.valueOf(5));

        moreTypesButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        distanceSeekBar.setOnRangeSeekBarChangeListener(this);
        // Notifying while dragging makes filters and labels update continuously, not only when the
        // thumb is released.
        distanceSeekBar.setNotifyWhileDragging(true);
        elevationSeekBar.setOnRangeSeekBarChangeListener(this);
        elevationSeekBar.setNotifyWhileDragging(true);
        difficultySeekBar.setOnRangeSeekBarChangeListener(this);
        difficultySeekBar.setNotifyWhileDragging(true);
        loopSwitch.setOnCheckedChangeListener(this);
        followingSwitch.setOnCheckedChangeListener(this);
        onlyPublicSwitch.setOnCheckedChangeListener(this);

        for(View activityBtn : activityButtons) {
            activityBtn.setOnClickListener(this);
        }

        anyPeriodRadio.setOnCheckedChangeListener(this);
        lastMonthRadio.setOnCheckedChangeListener(this);
        lastThreeMonthsRadio.setOnCheckedChangeListener(this);
        yearRadio.setOnCheckedChangeListener(this);
        // Month selection is premium: without it the paywall opens and false is returned without
        // saving, otherwise true is returned once the months are saved and the period radios
        // refreshed.
        monthSelector.setMonthsSelectedChangeListener(monthsSelected -> {
            if(!LoggedUserProvider.hasPremiumFeatures(getRealm())) {
                showAdvancedFiltersPaywall();
                return false;
            }
            saveFilters();
            updatePeriodOptions();
            return true;
        });

        // Without a definition the widgets keep their layout defaults until bindFilters is called.
        if (trailListDefinition != null) {
            bindFilters();
        }
        
        return view;
    }

    public final void bindFilters() {
        // Set first so every setChecked and setSelected below is ignored by the listeners; it is
        // cleared at the end.
        suppressListeners = true;

        if (trailListDefinition == null) {
            AndroidUtils.reportException(new RuntimeException("Trying to filter a search without trailListDefinition"), true);
            return;
        }

        UserDb user = LoggedUserProvider.getLoggedUser(getRealm()).getUser();
        // A total count above getTrailCount is read as the user having private trails, e.g. 12
        // total and 10 counted gives true.
        boolean hasPrivateTrails = user.getTotalTrailsCount() > user.getTrailCount();
        // The only-public switch is shown only for the logged user's own-trails list when that
        // user has private trails.
        onlyPublicContainer.setVisibility(trailListDefinition.getTrailKind() == TrailKind.ownTrails && hasPrivateTrails && trailListDefinition.getUserId().equals(user.getId()) ? View.VISIBLE : View.GONE);

        // For a list tied to a user, the following filter is hidden.
        if (trailListDefinition.getUserId() != null) {
            followingContainer.setVisibility(View.GONE);
            followingSpinnerContainer.setVisibility(View.GONE);
        }

        loopSwitch.setChecked(trailListDefinition.isClosed());
        onlyPublicSwitch.setChecked(!trailListDefinition.isIncludePrivateTrails());

        // A null range means no limit, so both thumbs go to the absolute ends of the bar.
        if (trailListDefinition.getDistance() != null) {
            RangeSliderHelper.applyRange(distanceSeekBar, trailListDefinition.getDistance(), UnitsPreferences.MeasureFormat.distanceRange);
        } else {
            distanceSeekBar.setSelectedMinValue(distanceSeekBar.getAbsoluteMinValue());
            distanceSeekBar.setSelectedMaxValue(distanceSeekBar.getAbsoluteMaxValue());
        }

        if (trailListDefinition.getAccumulated() != null) {
            RangeSliderHelper.applyRange(elevationSeekBar, trailListDefinition.getAccumulated(), UnitsPreferences.MeasureFormat.elevation);
        } else {
            elevationSeekBar.setSelectedMinValue(elevationSeekBar.getAbsoluteMinValue());
            elevationSeekBar.setSelectedMaxValue(elevationSeekBar.getAbsoluteMaxValue());
        }

        if (trailListDefinition.getDifficulty() != null) {
            RangeSliderHelper.applyRange(difficultySeekBar, trailListDefinition.getDifficulty(), null);
        } else {
            difficultySeekBar.setSelectedMinValue(difficultySeekBar.getAbsoluteMinValue());
            difficultySeekBar.setSelectedMaxValue(difficultySeekBar.getAbsoluteMaxValue());
        }

        // Index of the next free quick-pick button; filling stops once all are used.
        int buttonsBound = 0;

        // Two passes over activities in popularity order: the first places the selected ones as
        // selected buttons, the second fills the remaining buttons with unselected ones. With one
        // selected activity, button 0 shows it selected and buttons 1 and 2 show the two most
        // popular others.
        for(boolean includesSelectedActivities : new boolean[] {true,false}) {
            for (Activity2 activity2 : Activity2.byPopularity()) {
                // No selection means the first pass has nothing to place.
                if (includesSelectedActivities && (trailListDefinition.getActivityIds() == null || trailListDefinition.getActivityIds().isEmpty())) {
                    break;
                }

                // With null ids only the second pass reaches this test, and every activity
                // qualifies; otherwise an activity qualifies when its membership matches the pass.
                if ((!includesSelectedActivities && trailListDefinition.getActivityIds() == null) || includesSelectedActivities == trailListDefinition.getActivityIds().contains(activity2.getId())) {

                    TextView activityText = (TextView) activityButtons[buttonsBound].findViewById(R.id.selectorGridItemText);
                    activityText.setText(ResourceUtils.getActivityText(activity2.getId()));

                    ImageView select_activity_image1 = (ImageView) activityButtons[buttonsBound].findViewById(R.id.selectorGridItemImage);
                    select_activity_image1.setImageResource(ResourceUtils.findActivityIconId(activity2.getId()));

                    activityButtons[buttonsBound].setTag(activity2);
                    activityButtons[buttonsBound].setSelected(includesSelectedActivities);

                    buttonsBound++;
                    if (buttonsBound >= activityButtons.length) {
                        break;
                    }
                }

            }
            // Leaves the outer loop too once every button is bound.
            if (buttonsBound >= activityButtons.length) {
                break;
            }
        }

        RangeSliderHelper.showRangeLabels(distanceMinText, distanceMaxText, trailListDefinition.getDistance(), UnitsPreferences.MeasureFormat.distanceRange);
        RangeSliderHelper.showRangeLabels(elevationMinText, elevationMaxText, trailListDefinition.getAccumulated(), UnitsPreferences.MeasureFormat.elevation);
        updateDifficultyLabels();

        updateActivityCount();

        followingSwitch.setChecked(trailListDefinition.isOnlyFromFollowing());

        // fromDateFilter codes 0 to 3 match the ones saveFilters writes; any other value leaves
        // the radios as they are.
        switch (trailListDefinition.fromDateFilter) {
            case 0:
                anyPeriodRadio.setChecked(true);
                break;

            case 1:
                lastMonthRadio.setChecked(true);
                break;

            case 2:
                lastThreeMonthsRadio.setChecked(true);
                break;

            case 3:
                yearRadio.setChecked(true);
                break;
        }

        monthSelector.setSelectedMonths(trailListDefinition.getMonths());
        // Must follow setting the months, since it may force the any-period radio and disable the
        // shorter periods.
        updatePeriodOptions();

        suppressListeners = false;
    }

    public final void updatePeriodOptions() {
        // Re-enabled first so that clearing the months restores both options.
        lastMonthRadio.setEnabled(true);
        lastThreeMonthsRadio.setEnabled(true);

        // Selected months rule out the last-month and last-three-months periods: a checked one is
        // replaced by any period and both are disabled, while the year period stays available.
        if (trailListDefinition.getMonths() != null && trailListDefinition.getMonths().size() > 0) {
            if (lastMonthRadio.isChecked() || lastThreeMonthsRadio.isChecked()) {
                anyPeriodRadio.setChecked(true);
            }
            lastMonthRadio.setEnabled(false);
            lastThreeMonthsRadio.setEnabled(false);
        }
    }

    public final void showAdvancedFiltersPaywall() {
        // The guard stops reentry, as the setChecked calls below would fire onCheckedChanged
        // again. The flag stays set, so edits are ignored until onResume or the end of the next
        // bindFilters clears it.
        if(!suppressListeners) {
            suppressListeners = true;
            PaywallActivity.start(requireActivity(), PremiumFeature.ADVANCED_FILTERS);
            followingSwitch.setChecked(false);
            // Posted so the any-period radio is checked after the current check-change event has
            // finished.
            anyPeriodRadio.post(() -> anyPeriodRadio.setChecked(true));
        }
    }

    public final void updateDifficultyLabels() {
        TextView min = difficultyMinText;
        TextView max = difficultyMaxText;
        Range range = trailListDefinition.getDifficulty();

        // Defaults match the difficulty bar's absolute range; each end of the stored range
        // replaces its default only when not null.
        int minVal = 1;
        int maxVal = 5;

        if (range != null) {
            if(range.getMin() != null) {
                minVal = range.getMin();
            }
            if(range.getMax() != null) {
                maxVal = range.getMax();
            }
        }
        min.setText(AndroidUtils.getDifficultyLabel(minVal));
        max.setText(AndroidUtils.getDifficultyLabel(maxVal));
    }

    public final void updateActivityCount() {
        int activityCount = 0;
        if (trailListDefinition.getActivityIds() != null) {
            activityCount = trailListDefinition.getActivityIds().size();
        }
        // Shows an empty label rather than 0 when nothing is selected; three ids show "3".
        if (activityCount == 0) {
            selectedActivitiesText.setText("");
        } else {
            selectedActivitiesText.setText("" + activityCount);
        }
    }

    public final void saveFilters() {
        // Widget states change while binding, so nothing is written back then.
        if(suppressListeners) {
            return ;
        }

        TrailListDefinition t = trailListDefinition;
        t.setClosed(loopSwitch.isChecked());
        t.setIncludePrivateTrails(!onlyPublicSwitch.isChecked());
        t.setOnlyFromFollowing(followingSwitch.isChecked());

        boolean anyPeriod = anyPeriodRadio.isChecked();
        if (!anyPeriod) {
            // Each period stores a start time as now minus a fixed span in milliseconds, plus a
            // code 1 to 3 that bindFilters reads back: 2592000000 is 30 days, 7776000000 is 90
            // days and 31449600000 is 364 days.
            long currentTime = System.currentTimeMillis();
            long periodStart;
            if (lastMonthRadio.isChecked()) {
                periodStart = currentTime - 2592000000L;
                t.fromDateFilter = 1;
            } else if (lastThreeMonthsRadio.isChecked()) {
                periodStart = currentTime - 7776000000L;
                t.fromDateFilter = 2;
            } else {
                periodStart = currentTime - 31449600000L; // A year prior
                t.fromDateFilter = 3;
            }

            t.setFromDate(periodStart);

        } else {
            // Any period clears the start date and stores code 0.
            t.setFromDate(null);
            t.fromDateFilter = 0;
        }

        Set<Integer> selectedMonths = monthSelector.getSelectedMonths();
        // An empty month set is stored as null, which updatePeriodOptions treats as no months.
        if (selectedMonths != null && selectedMonths.size() > 0) {
            t.setMonths(selectedMonths);
        } else {
            t.setMonths(null);
        }

        // Ranges are read back from the bars, so a drag or a rebind is reflected in the
        // definition.
        t.setDistance(RangeSliderHelper.toRange(distanceSeekBar, UnitsPreferences.MeasureFormat.distanceRange));
        t.setAccumulated(RangeSliderHelper.toRange(elevationSeekBar, UnitsPreferences.MeasureFormat.elevation));
        t.setDifficulty(RangeSliderHelper.toRange(difficultySeekBar, null));

        // Only a change in the active-filter count updates the stored count.
        int newFilterHash = trailListDefinition.countActiveFilters();
        if (newFilterHash != filterHash) {
            filterHash = newFilterHash;
            filterChangeListener.getClass();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onClick uses for the activity selector; the chosen ids come
        // back as the int array under "selected".
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    int[] selected = data.getIntArrayExtra("selected");
                    // A TreeSet drops duplicate ids and keeps them sorted.
                    Set<Integer> selectedActivities = new TreeSet<Integer>();
                    for (int id : selected) {
                        selectedActivities.add(id);
                    }

                    trailListDefinition.setActivityIds(selectedActivities);
                    // Rebinding lets the quick-pick buttons show the new selection first.
                    bindFilters();
                    int newFilterHash = trailListDefinition.countActiveFilters();
                    if (newFilterHash != filterHash) {
                        filterHash = newFilterHash;
                        filterChangeListener.getClass();
                    }
                    updateActivityCount();
                }
                break;
        }
    }

    @Override
    public final void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Double min, Double max) {
        // Don't allow selecting decimals in difficulty
        if (bar == difficultySeekBar) {
            difficultySeekBar.setSelectedMinValue((double) Math.round(difficultySeekBar.getSelectedMinValue()));
            difficultySeekBar.setSelectedMaxValue((double) Math.round(difficultySeekBar.getSelectedMaxValue()));
        }

        // Saved before the labels update, because the labels are drawn from the definition, not
        // from the bar.
        saveFilters();

        // Update labels
        if (bar == distanceSeekBar) {
            RangeSliderHelper.showRangeLabels(distanceMinText, distanceMaxText, trailListDefinition.getDistance(), UnitsPreferences.MeasureFormat.distanceRange);
        } else if (bar == elevationSeekBar) {
            RangeSliderHelper.showRangeLabels(elevationMinText, elevationMaxText, trailListDefinition.getAccumulated(), UnitsPreferences.MeasureFormat.elevation);
        } else if (bar == difficultySeekBar) {
            updateDifficultyLabels();
        }

    }


    @Override
    public final void onPause() {
        // Stops rebinding on unit changes while the fragment is paused.
        if (subscription != null) {
            subscription.dispose();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A change to either units setting rebinds all widgets, so values and labels follow the
        // new units.
        subscription = io.reactivex.Flowable.merge(UnitsPreferences.getInstance().distanceUnitsObservable(), UnitsPreferences.getInstance().elevationUnitsObservable())
                .subscribe(unused -> bindFilters());
        // Clears a flag that showAdvancedFiltersPaywall leaves set.
        suppressListeners = false;
    }

    @Override
    public final String getScreenName() {
        return "Filters";
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(suppressListeners) {
            return;
        }

        // For users without premium features, turning on the following filter or any dated period
        // is undone and the paywall opens; unchecking and the other controls save normally.
        if(!LoggedUserProvider.hasPremiumFeatures(getRealm()) && buttonView.isChecked() && (buttonView == followingSwitch || buttonView == lastMonthRadio || buttonView == lastThreeMonthsRadio || buttonView == yearRadio)) {
            buttonView.setChecked(false);
            showAdvancedFiltersPaywall();
        } else {
            saveFilters();
            updateActivityCount();
        }
    }

    @Override
    public final void onClick(View v) {
        // Opens the selector with the current activity ids preselected; the result returns through
        // onActivityResult.
        if (v == moreTypesButton) {
            ArrayList<Integer> preselectedActivityIds = new ArrayList<>();
            if (trailListDefinition.getActivityIds() != null) {
                preselectedActivityIds.addAll(trailListDefinition.getActivityIds());
            }
            Context context = getContext();
            Intent intent = new Intent(context, SelectorActivity.class);
            intent.putExtra("mode", SelectorMode.FILTER_ACTIVITIES.name());
            intent.putExtra("selected", kotlin.collections.CollectionsKt.toIntArray(preselectedActivityIds));
            startActivityForResult(intent, 1, null);

        } else if (v == searchButton) {
            // Search closes the screen through the listener, which must be a FiltersActivity.
            FilterChangeListener listener = filterChangeListener;
            if(listener != null) {
                ((FiltersActivity) listener).finishWithResult();
            }
        } else if (v == clearButton) {
            // Clear resets the definition and rebinds the widgets before closing.
            trailListDefinition.resetFilters();
            bindFilters();
            FilterChangeListener listener = filterChangeListener;
            if(listener != null) {
                ((FiltersActivity) listener).finishWithResult();
            }
        } else if (v.getTag() instanceof Activity2) {
            Activity2 activity = (Activity2) v.getTag();
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                trailListDefinition.addActivityType(activity.getId());
                RecentActivityStore.INSTANCE.addRecentId(activity.getId());
            } else {
                trailListDefinition.getActivityIds().remove(activity.getId());
            }
        }

        // Runs after every click, including search and clear, to sync the definition and the count
        // label.
        saveFilters();
        updateActivityCount();
    }
}
