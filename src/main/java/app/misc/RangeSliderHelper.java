/*
 * Converts between filter ranges and a RangeSeekBar that works on a log scale. Each format has a
 * top value, and toLogScale and fromLogScale map 0..top onto slider positions 0..1, so small
 * values take up more of the bar. toRange reads the handles back into a Range and turns an end
 * left at the slider's limit into null; applyRange goes the other way. showRangeLabels prints the
 * current bounds.
 */
package app.misc;

import android.widget.TextView;

import com.veldanix.dtomobile.Range;

import geo.UnitsPreferences.LengthUnit;
import geo.UnitsPreferences.MeasureFormat;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public final class RangeSliderHelper {

    /**
     * @return The maximum value of the range slider, in the units of the format
     */
    public static int getMaxRangeValue(MeasureFormat format) {
        if (format == MeasureFormat.distanceRange) {
            // Distance tops out at 200 in km or 150 in other units; every other format tops out at
            // 9000 in feet or 2000 in other units.
            return format.getUnits() == LengthUnit.km ? 200 : 150;
        } else  {
            return format.getUnits() == LengthUnit.feet ?  9000: 2000;
        }
    }

    /**
     * @param format The measure format used
     * @param value The linear value to be transformed
     * @return The transformed value
     */
    public static double toLogScale(MeasureFormat format, int value, int maxRangeValue) {
        // The value is divided by the top passed through getValueInMeters, then log10(n*9+1) maps
        // n=0 to 0, n=0.5 to about 0.74 and n=1 to 1.
        double normalizedValue = value / format.getUnits().getValueInMeters(maxRangeValue);
        return Math.log10(normalizedValue * 9 + 1);
    }

    /**
     * @param format The measure format used
     * @param logScaleValue The log scaled value to be transformed back to linear scale
     * @return The transformed value
     */
    public static double fromLogScale(MeasureFormat format, Double logScaleValue, int maxRangeValue) {
        // Inverse of toLogScale: 10^x-1 divided by 9 gives back the fraction, e.g. x=1 gives 1 and
        // x=0 gives 0. That fraction is then scaled by the top passed through getValueInMeters.
        double normalizedScale = Math.pow(10, logScaleValue) - 1;
        double normalizedValueInMeters = normalizedScale / 9;
        return normalizedValueInMeters * format.getUnits().getValueInMeters(maxRangeValue);
    }

    public static Range toRange(RangeSeekBar<Double> rangeSlider, MeasureFormat format) {
        Double selectedMinValue = rangeSlider.getSelectedMinValue();
        Double selectedMaxValue = rangeSlider.getSelectedMaxValue();
        Double absoluteMinValue = rangeSlider.getAbsoluteMinValue();
        Double absoluteMaxValue = rangeSlider.getAbsoluteMaxValue();

        // if min == abs_min && max == abs_max then the range wasn't used (server range = null) -> return null
        if (selectedMinValue.floatValue() == absoluteMinValue.floatValue() && selectedMaxValue.floatValue() == absoluteMaxValue.floatValue()) {
            return null;
        } else {
            Range serverRange = new Range();
            double min = selectedMinValue;
            double max = selectedMaxValue;

            if (format != null) {
                int maxRangeValue = getMaxRangeValue(format);
                // transform to server range values
                min = fromLogScale(format, selectedMinValue, maxRangeValue);
                max = fromLogScale(format, selectedMaxValue, maxRangeValue);
                // round to the step size of the format
                double stepSize = format.getUnits().getValueInMeters(getStepSize(format));
                // Snaps each end to the step, e.g. with a step of 10, 1234.6 becomes
                // round(123.46)*10 = 1230.
                min = Math.round(min / stepSize) * stepSize;
                max = Math.round(max / stepSize) * stepSize;
            }

            // An end left at its limit is sent as null, so the range is open on that side; the int
            // cast truncates the rounded value.
            serverRange.setValues(
                    selectedMinValue.floatValue() == absoluteMinValue.floatValue() ? null : (int)min,
                    selectedMaxValue.floatValue() == absoluteMaxValue.floatValue() ? null : (int)max);
            return serverRange;
        }
    }

    /**
     * Update the RangeSeekBar to match the range passed.
     */
    public static void applyRange(RangeSeekBar<Double> rangeSlider, Range range, MeasureFormat format) {
        if (range == null) {
            // A null range means no filter, so both handles go to the ends of the slider.
            rangeSlider.setSelectedMinValue(rangeSlider.getAbsoluteMinValue());
            rangeSlider.setSelectedMaxValue(rangeSlider.getAbsoluteMaxValue());
        } else if (format != null) {
            int maxRangeValue = getMaxRangeValue(format);
            Double transformedMinValue = toLogScale(format, range.getMin() == null ? 0 : range.getMin(), maxRangeValue);
            // A missing min maps to log position 0 and a missing max to 1, the top of the log
            // scale.
            Double transformedMaxValue = range.getMax() == null ? 1 : toLogScale(format, range.getMax(), maxRangeValue);

            rangeSlider.setSelectedMinValue(transformedMinValue);
            rangeSlider.setSelectedMaxValue(transformedMaxValue);
        } else {
            // Without a format, the range values are used directly as slider positions.
            rangeSlider.setSelectedMinValue(range.getMin() == null ? rangeSlider.getAbsoluteMinValue() : range.getMin());
            rangeSlider.setSelectedMaxValue(range.getMax() == null ? rangeSlider.getAbsoluteMaxValue() : range.getMax());
        }
    }

    public static void showRangeLabels(TextView minText, TextView maxText, Range range, MeasureFormat format) {
        int min = 0;
        // format must be non-null here, because it is dereferenced before range is checked.
        double maxRangeValue = format.getUnits().getValueInMeters(getMaxRangeValue(format));
        double max = maxRangeValue;
        if (range != null) {
            min = range.getMin() == null ? 0 : range.getMin();
            max = range.getMax() == null ? maxRangeValue : range.getMax();
        }

        minText.setText(format.getLocalizedValueWithUnits(min, getStepSize(format)));
        // A max at the top, including a missing max, is shown with a leading + as open-ended; only
        // in that case is it formatted without the step size.
        if (max == maxRangeValue) {
            maxText.setText("+" + format.getLocalizedValueWithUnits(max));
        } else {
            maxText.setText(format.getLocalizedValueWithUnits(max, getStepSize(format)));
        }
    }

    public static double getStepSize(MeasureFormat format) {
        // Steps are 1 for distance and 10 for every other format; toRange passes them through
        // getValueInMeters before rounding.
        return  format == MeasureFormat.distanceRange ?  1 : 10;
    }

}
