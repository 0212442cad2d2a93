/*
 * Keeps the user's distance and elevation units in two BehaviorProcessors, seeded from
 * SharedPreferences or locale defaults. They push changes to subscribers and persist them through
 * a SharedPreferences editor. MeasureFormat formats meter values for distance, speed, pace and
 * elevation; each constant captures one of these processors, or a fixed nautical-mile one, when
 * the enum initializes. LengthUnit holds the meter conversion factors and the localized unit
 * names. getInstance must have built the processors before MeasureFormat is first used; that
 * happens automatically because the enum constructors call getInstance.
 */
package geo;

import android.content.SharedPreferences;

import io.reactivex.processors.BehaviorProcessor;

import app.activity2.Activity2;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.AppDependencies;

import io.reactivex.Flowable;

import format.DurationFormat;

import io.reactivex.functions.Function;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public final class UnitsPreferences {

    /**
     * Lazily builds the singleton. A missing key falls back to the locale default; any failure,
     * such as a stored name that valueOf rejects, keeps km and meters.
     */
    public static UnitsPreferences getInstance() {
        if (instance == null) {
            instance = new UnitsPreferences();
            LengthUnit distance = LengthUnit.km;
            LengthUnit elevation = LengthUnit.meters;
            try {
                SharedPreferences prefs = AppDependencies.INSTANCE.getSharedPreferences();
                distance = LengthUnit.valueOf(prefs.getString(PREFERENCE_DISTANCE_UNITS, defaultDistanceUnits().name()));
                elevation = LengthUnit.valueOf(prefs.getString(PREFERENCE_ELEVATION_UNITS, defaultElevationUnits().name()));
            } catch (Exception e) {
                // keep the default units when the stored ones can't be read
            }

            // MeasureFormat constants hold these processor references, so replacing the fields
            // later would leave the formats on the old processors.
            instance.distanceUnits = BehaviorProcessor.createDefault(distance);
            instance.elevationUnits = BehaviorProcessor.createDefault(elevation);
        }
        return instance;
    }

    /**
     * Subscribers see the new units at once, but the value is only staged on the editor; the
     * caller must commit or apply it.
     */
    public static void setDistanceUnits(LengthUnit units, SharedPreferences.Editor editor) {
        UnitsPreferences unitsPrefs = getInstance();
        unitsPrefs.distanceUnits.onNext(units);
        if (editor != null)
            editor.putString(PREFERENCE_DISTANCE_UNITS, units.name());
    }

    /**
     * Commits synchronously; without SharedPreferences the change lives only in memory.
     */
    public static void saveElevationUnits(LengthUnit units) {
        SharedPreferences preferences = AppDependencies.INSTANCE.getSharedPreferences();
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            setElevationUnits(units, editor);
            editor.commit();
        } else {
            setElevationUnits(units, null);
        }
    }

    /**
     * Same contract as setDistanceUnits: emits now and stages the write for the caller.
     */
    public static void setElevationUnits(LengthUnit units, SharedPreferences.Editor editor) {
        UnitsPreferences unitsPrefs = getInstance();
        unitsPrefs.elevationUnits.onNext(units);
        if (editor != null) editor.putString(PREFERENCE_ELEVATION_UNITS, units.name());
    }

    /**
     * Stored values are LengthUnit.name(), not toString, which is localized.
     */
    private static final String PREFERENCE_DISTANCE_UNITS = "prefsDistanceUnits";
    private static final String PREFERENCE_ELEVATION_UNITS = "prefsElevationUnits";

    public static UnitsPreferences instance;

    public BehaviorProcessor<LengthUnit> distanceUnits;
    public BehaviorProcessor<LengthUnit> elevationUnits;

    /**
     * Uses the default locale's country: US, GB, LR and MM get miles, every other country gets km.
     */
    public static LengthUnit defaultDistanceUnits() {
        String locale = Locale.getDefault().getCountry();
        if ("US".equals(locale)) {
            return LengthUnit.miles;
        } else if ("GB".equals(locale)) {
            return LengthUnit.miles;
        } else if ("LR".equals(locale)) {
            return LengthUnit.miles;
        } else if ("MM".equals(locale)) {
            return LengthUnit.miles;
        }
        return LengthUnit.km;
    }

    /**
     * Same country list as defaultDistanceUnits, mapped to feet; every other country gets meters.
     */
    public static LengthUnit defaultElevationUnits() {
        String locale = Locale.getDefault().getCountry();
        if ("US".equals(locale)) {
            return LengthUnit.feet;
        } else if ("GB".equals(locale)) {
            return LengthUnit.feet;
        } else if ("LR".equals(locale)) {
            return LengthUnit.feet;
        } else if ("MM".equals(locale)) {
            return LengthUnit.feet;
        }
        return LengthUnit.meters;
    }

    public UnitsPreferences() {

    }

    public LengthUnit getDistanceUnits() {
        // Non-null once getInstance has run, because the processor is created with a default.
        return distanceUnits.getValue();
    }

    public Flowable<LengthUnit> distanceUnitsObservable() {
        // hide() exposes a read-only Flowable, so subscribers cannot push units themselves.
        return distanceUnits.hide();
    }

    public Flowable<LengthUnit> elevationUnitsObservable() {
        return elevationUnits.hide();
    }

    public static List<LengthUnit> distanceUnitOptions() {
        // Nautical miles are left out because nautical formats use their own fixed processor.
        return Arrays.asList(LengthUnit.km, LengthUnit.miles);
    }

    /**
     * Each constant gives prefix, suffix, distance-or-elevation choice, nautical flag and fraction
     * digits. A negative digit count marks a pace format, which prints a duration instead of a
     * number.
     */
    public enum MeasureFormat {
        distanceRange("", "", true, false, 0),
        distance("", "", true, false, 2),
        distanceNautic("", "", true, true, 2),
        speed("", "/h", true, false, 1),
        speedNautic("", "/h", true, true, 1),
        pace("min/", "", true, false, -1),
        paceNautic("min/", "", true, true, -1),
        elevation("", "", false, false, 0);

        public final String prefix;
        public final String sufix;
        public final NumberFormat numberFormat;

        public final BehaviorProcessor<LengthUnit> unitsObservable;
        public final Flowable<String> unitsDescriptionObservable;

        MeasureFormat(String prefix, String sufix, boolean units, boolean isNauticUnits, int maximumFractionDigits) {
            this.prefix = prefix;
            this.sufix = sufix;

            // A value of 0 gives an integer format; a positive value fixes both minimum and
            // maximum, so distance shows 12.5 as "12.50".
            if (maximumFractionDigits >= 0) {
                if (maximumFractionDigits == 0) {
                    numberFormat = NumberFormat.getIntegerInstance();
                } else {
                    numberFormat = NumberFormat.getNumberInstance();
                    numberFormat.setMaximumFractionDigits(maximumFractionDigits);
                    numberFormat.setMinimumFractionDigits(maximumFractionDigits);
                }
                numberFormat.setGroupingUsed(true);
            } else {
                numberFormat = null;
            }

            // Nautical formats always use nautical miles, whatever the user settings say.
            if (isNauticUnits) {
                unitsObservable = BehaviorProcessor.createDefault(LengthUnit.nauticalMile);
            } else if (units) {
                unitsObservable = getInstance().distanceUnits;
            } else {
                unitsObservable = getInstance().elevationUnits;
            }
            // Emits a new description string each time the units change.
            unitsDescriptionObservable = unitsObservable.map(new Function<LengthUnit, String>() {
                @Override
                public String apply(LengthUnit lengthUnit) throws Exception {
                    return getLocalizedUnitsDescription(lengthUnit);
                }
            });
        }

        public String getLocalizedUnitsDescription(LengthUnit units) {
            // For example, speed gives "" + the unit's short name + "/h", and pace gives "min/" +
            // the short name.
            return prefix + units.shortName() + sufix;
        }

        public String getLocalizedUnitsDescription() {
            return prefix + unitsObservable.getValue().shortName() + sufix;
        }

        public String getLocalizedValueFromMeters(Number meters) {
            return getLocalizedValueFromMeters(meters, 0.0);
        }

        public String getLocalizedValueFromMeters(LengthUnit units, Number meters) {
            return getLocalizedValueFromMeters(units, meters, 0.0);
        }

        public String getLocalizedValueWithUnits(Number meters) {
            return getLocalizedValueWithUnits(meters, 0.0);
        }

        public LengthUnit getUnits() {
            return unitsObservable.getValue();
        }

        public Flowable<LengthUnit> getUnitsObservable() {
            return unitsObservable.hide();
        }

        public Flowable<String> getUnitsDescriptionObservable() {
            return unitsDescriptionObservable.hide();
        }

        public String getLocalizedValueWithUnits(Number meters, double step) {
            StringBuilder text = new StringBuilder();
            LengthUnit units = this.unitsObservable.getValue();
            // With step 0 both branches give the same text, because the one-argument form also
            // passes 0.0.
            text.append(step == 0 ? getLocalizedValueFromMeters(meters) : getLocalizedValueFromMeters(meters, step));
            text.append(" ").append(getLocalizedUnitsDescription(units));
            return text.toString();
        }

        private String getLocalizedValueFromMeters(Number meters, double step) {
            LengthUnit units = getUnits();
            return getLocalizedValueFromMeters(units, meters, step);
        }

        private String getLocalizedValueFromMeters(LengthUnit units, Number meters, double step) {
            // Converts meters into the chosen units through the unit's factor.
            double rawValue = units.getValueFromMeters(meters);
            if (numberFormat != null) {
                // Rounds to the nearest multiple of step: raw 12.34 with step 0.5 gives
                // Math.round(24.68) = 25, so 12.5.
                double formattedValue = step != 0.0 ? Math.round(rawValue / step) * step : rawValue;
                return numberFormat.format(formattedValue);
            } else {
                // Pace formats print the reciprocal as a duration, truncated to a long. A
                // reciprocal above 6000000, including the infinite one from a zero value, prints
                // "-".
                double inverse = 1 / rawValue;
                if (inverse > 6000000) return "-";
                return DurationFormat.formatLong((long) inverse, false);
            }
        }

        /**
         * Only distance, speed and pace have nautical variants; a null or non-nautical trail type,
         * or any other format, is returned unchanged.
         */
        public static MeasureFormat getNauticalTypeIfCorresponds(MeasureFormat format, Integer trailType) {
            if (trailType != null && Activity2.isNautical(trailType)) {
                switch (format) {
                    case distance:
                        return distanceNautic;
                    case speed:
                        return speedNautic;
                    case pace:
                        return paceNautic;
                }
            }
            return format;
        }

    }

    /**
     * Length units defined by meters per unit, with the reciprocal stored so conversions from
     * meters multiply.
     */
    public enum LengthUnit {

        km(1000, R.string.common_units_km, R.string.settings_units_international),
        miles(1609.344, R.string.common_units_miles, R.string.settings_units_imperial),
        nauticalMile(1852, R.string.common_units_nauticalMiles, R.string.settings_units_international),

        meters(1, R.string.common_units_metres, R.string.settings_units_international),
        feet(0.3048, R.string.common_units_feet, R.string.settings_units_imperial);

        public int shortNameResource;
        public int typeNameResource;
        public double fromMetersConversion;

        LengthUnit(double meterConstant, int shortName, int typeName) {
            // For miles, 1 / 1609.344 ≈ 0.000621371, so 5000 m converts to about 3.107 miles.
            this.fromMetersConversion = 1d / meterConstant;
            this.shortNameResource = shortName;
            this.typeNameResource = typeName;
        }

        public Double getValueFromMeters(Number meters) {
            return meters.doubleValue() * fromMetersConversion;
        }

        public double getValueInMeters(Number value) {
            // Dividing by the stored reciprocal turns a value back into meters: 2 km gives 2000.
            return value.doubleValue() / fromMetersConversion;
        }

        public String shortName() {
            return VeldanixApp.getAppContext().getString(shortNameResource);
        }

        /**
         * Returns the localized system name, such as international or imperial, not the unit name;
         * persistence relies on name() instead.
         */
        @Override
        public String toString() {
            return VeldanixApp.getAppContext().getString(typeNameResource);
        }

    }
}
