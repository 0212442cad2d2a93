/*
 * Records accelerometer and linear-acceleration events as raw rows tagged with the experiment id.
 * Once more than 2000 rows have built up, it hands them to the sink as one batch. Accelerometer
 * magnitudes are also gathered in windows that span at least 2000 ms of event time. When a window
 * closes with more than 96 samples, statistical, peak, autocorrelation and FFT features are
 * computed from it and sent to sink.onFeatures. All event times are ms relative to the first event
 * this listener saw.
 */
package sensors

import android.content.ContentValues
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import com.paramsen.noise.NoiseNativeBridge
import java.util.ArrayList
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

class SensorRecorder(
    private val experimentId: Int,
    val startTimeMs: Long,
    private val sink: MeasureSink,
) : SensorEventListener {

    /**
     * -1 marks that no event has arrived yet. lastTimestampMs is the start of the current
     * magnitude window.
     */
    private var sensorStartMs: Long = -1L
    private var lastTimestampMs: Long = -1L
    /**
     * Holds the Euclidean norm of each accelerometer reading in the current window; it is replaced
     * rather than cleared when a window closes.
     */
    private var magnitudes = ArrayList<Double>()
    var measures = ArrayList<ContentValues>()

    /**
     * "experiment" is put after the block runs, so it overrides any value the block wrote under
     * that key.
     */
    fun addMeasure(block: (values: ContentValues) -> Unit) {
        measures.add(ContentValues().also {
            block(it)
            it.put("experiment", experimentId)
        })
    }

    override fun onSensorChanged(event: SensorEvent) {
        // SensorEvent.timestamp is in nanoseconds, so dividing by 1,000,000 gives ms.
        val timestampMs = (event.timestamp / 1000000)
        if (sensorStartMs == -1L) {
            sensorStartMs = timestampMs
            lastTimestampMs = timestampMs
        }
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // The window closes at the first accelerometer event at least 2000 ms after it
                // began. That event's magnitude is added after the reset, so it opens the next
                // window.
                if (event.timestamp / 1000000 - lastTimestampMs >= 2000L) {
                    // A window of 96 or fewer samples yields no features but is still reset.
                    if (magnitudes.size > 96) {
                        val x = magnitudes
                        val features = ContentValues()

                        // Example: 400 samples give 0.2, which scales the autocorrelation lags
                        // below.
                        val duration = x.size.toDouble() / 2000

                        features.put("max_res", x.maxOrNull())
                        features.put("min_res", x.minOrNull())
                        val mean = x.sum() / x.size.toDouble()
                        features.put("mean_res", mean)
                        // This is the sample deviation with an n-1 denominator; more than 96
                        // samples keeps that denominator positive.
                        val std = sqrt(x.map { (it - mean).pow(2) }.sum() / (x.size - 1).toDouble())
                        features.put("std_res", std)
                        features.put("abs_energy_res", x.map { it * it }.sum())

                        // Counts positions current in s..size-s-1 whose value is strictly above
                        // all s values before them. Example: s=1 over [1,3,2] checks only position
                        // 1, where 3 > 1 gives one peak.
                        for (s in listOf(1, 3, 5)) {
                            var current = s
                            var peaks = 0
                            while (current < x.size - s) {
                                val previous = x.subList(current - s, current)
                                val maximum = previous.maxOrNull()!!
                                if (maximum < x[current]) {
                                    peaks++
                                }
                                current++
                            }
                            features.put("peaks_supp_${s}_res", peaks)
                        }

                        for (k in listOf(50, 100, 150)) {
                            // The lag is round(k·size/2000); 400 samples with k=100 give 20. zip
                            // stops at size-i pairs, pairing x[j] with x[j+i].
                            val i = (k * duration).roundToInt()
                            val result = when {
                                // A constant window has zero deviation and gets 0 instead of a
                                // division by zero.
                                std != 0.0 -> {
                                    val a = x.subList(i, x.size)
                                    val b = x.zip(a).map { (x, a) -> (x - mean) * (a - mean) }
                                    b.sum() / ((x.size - i) * std * std).toDouble()
                                }
                                else -> 0.0
                            }
                            features.put("autocorrelation_${k}_res", result)
                        }

                        // The square root of the summed squared differences between neighbouring
                        // samples.
                        features.put(
                            "cid_ce_res",
                            sqrt(x.subList(1, x.size).zip(x).map { (t, t1) -> (t - t1) * (t - t1) }
                                .sum())
                        )

                        val res: FloatArray
                        run {
                            var n = x.size
                            val centered = FloatArray(n) {
                                x[it].toDouble().toFloat() - mean.toFloat()
                            }
                            // The transform needs an even number of samples
                            if (n % 2 == 1) n--
                            val conf = NoiseNativeBridge.realOptimizedCfg(n).toLong()
                            // The output has n+2 floats and is read below as pairs at 2i and 2i+1.
                            // More than 96 samples give n ≥ 96, which covers the 52 floats that
                            // bins 1..25 need.
                            res = FloatArray(n + 2)
                            // Only the first n centered values are copied, so an odd count drops
                            // the last sample.
                            val input = FloatArray(n) { centered[it] }
                            NoiseNativeBridge.realOptimized(input, res, conf)
                        }

                        val fftFeatures = ContentValues()

                        var totalPower = 0.0
                        // Bin 0 is skipped; totalPower is the sum of the magnitudes of bins 1 to
                        // 25 only.
                        for (i in 1..25 step 1) {
                            val a = res[i * 2 + 0]
                            val b = res[i * 2 + 1]
                            val power = sqrt((a * a + b * b).toDouble()).toFloat()
                            fftFeatures.put("fft$i" + "_res", power)
                            totalPower += power
                        }

                        run {
                            // Indices of the slice are looked up in the full output array
                            val maxIndex = res.slice(1 until res.size).indices.maxByOrNull { res[it] } ?: -1
                            val maxValue = res[maxIndex]

                            // These statistics run over the raw output floats, paired parts and
                            // bin 0 included, not over the bin magnitudes.
                            val avg = res.sum() / res.size.toFloat()

                            val variance =
                                res.map { it * it }.sum() / res.size.toFloat() - avg * avg
                            // E[x³] − 3·avg·variance − avg³ expands to the third central moment of
                            // the output values.
                            val skew =
                                res.map { it * it * it }
                                    .sum() / res.size.toFloat() - 3 * avg * variance - avg * avg * avg

                            fftFeatures.put("fft_centroid_res", avg)
                            fftFeatures.put("fft_variance_res", variance)
                            fftFeatures.put("fft_skew_res", skew)
                            fftFeatures.put("fft_max_power_res", maxValue)
                            fftFeatures.put("fft_max_power_bin_res", maxIndex)
                            fftFeatures.put("fft_total_power_res", totalPower)
                        }

                        features.putAll(fftFeatures)

                        // x is the magnitudes list itself, so it is sorted in place after every
                        // order-dependent feature. Example: with 100 samples, the percentiles read
                        // indices 75, 25 and 50.
                        x.sort()
                        features.put("high_q_percentile_res", x[(0.75 * x.size).toInt()])
                        features.put("low_q_percentile_res", x[(0.25 * x.size).toInt()])
                        features.put("median_res", x[(0.50 * x.size).toInt()])

                        // lastTimestampMs is not yet moved, so this is the window's start time.
                        features.put("time", lastTimestampMs - sensorStartMs)
                        features.put("experiment", experimentId)
                        features.put("samples", magnitudes.size)
                        sink.onFeatures(features)
                    } else {
                        String.format("not enough datapoints %d", magnitudes.size)
                    }
                    magnitudes = ArrayList()
                    lastTimestampMs = event.timestamp / 1000000
                }
                magnitudes.add(
                    sqrt(
                        (event.values[0] * event.values[0] + event.values[1] * event.values[1] +
                                event.values[2] * event.values[2]).toDouble()
                    )
                )
                // The raw row keeps the individual axes, while magnitudes keeps only their norm.
                addMeasure {
                    it.put("x", event.values[0])
                    it.put("y", event.values[1])
                    it.put("z", event.values[2])
                    it.put("time", (event.timestamp / 1000000 - sensorStartMs))
                }
            }
            // Linear-acceleration events only add raw rows under ux/uy/uz and never feed the
            // feature window.
            Sensor.TYPE_LINEAR_ACCELERATION -> addMeasure {
                it.put("ux", event.values[0])
                it.put("uy", event.values[1])
                it.put("uz", event.values[2])
                it.put("time", (event.timestamp / 1000000 - sensorStartMs))
            }
        }
        // The check runs after every event of either type, so the flush happens at 2001 rows. The
        // sink gets a copy, and the live list is cleared.
        if (measures.size > 2000) {
            val batch = ArrayList(measures)
            measures.clear()
            sink.onBatch(batch)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * Receives raw rows in batches through onBatch and one feature row per closed window through
     * onFeatures.
     */
    interface MeasureSink {
        fun onBatch(values: List<ContentValues>)
        fun onFeatures(values: ContentValues)
    }
}
