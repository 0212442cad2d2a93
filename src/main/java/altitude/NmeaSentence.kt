package altitude

import com.veldanix.dtomobile.utils.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Wraps one raw NMEA sentence; fields are split once, at construction.
 */
internal class NmeaSentence(
    /**
     * The raw NMEA sentence.
     */
    val sentence: String
) {

    /**
     * Parses a time field, with or without fractional part; 0 if it cannot be parsed.
     */
    object NmeaTimeParser : (NmeaSentence, String) -> Long? {

        /**
         * Formatters are created per call, so no SimpleDateFormat instance is shared between
         * threads.
         */
        override fun invoke(nmeaSentence: NmeaSentence, field: String): Long? {
            var time: Date? = null
            val hhmmssDotmilies = SimpleDateFormat("HHmmss.SSS", Locale.ENGLISH)
            val hhmmss = SimpleDateFormat("HHmmss", Locale.ENGLISH)
            try {
                // Fractional seconds are tried first, then whole seconds.
                time = hhmmssDotmilies.parse(field)
            } catch (ignored: Exception) {
            }
            if (time == null) {
                try {
                    time = hhmmss.parse(field)
                } catch (ignored: Exception) {
                }
            }
            if (time != null) {
                // Only time-of-day fields are parsed, so this is a time on the epoch day in the
                // default time zone, not a full timestamp.
                return time.time
            }
            // Returns 0 rather than null on failure.
            return 0L
        }
    }

    /**
     * The fields split on comma.
     */
    val fields: List<String> = when {
        // An empty sentence still yields one field, so fields[0] never fails in the type checks.
        TextUtils.isEmpty(sentence) -> listOf("")
        else -> sentence.split(",")
    }

    /**
     * Extract a part of the NMEA sentence.
     *
     * @param fieldNumber the field to extract.
     * @param postProcessFn the postProcessFn to apply to the field.
     * @return the value.
     */
    fun <T> extractPart(fieldNumber: Int, postProcessFn: (NmeaSentence, String) -> T?): T? {
        try {
            // Gives null for non-position sentences, out-of-range or empty fields, and parser
            // exceptions.
            if (isPositionSentence && fields.size > fieldNumber) {
                val field = fields[fieldNumber]
                if (!TextUtils.isEmpty(field)) {
                    return postProcessFn.invoke(this, field)
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * Checks whether the NMEA sentence is a GGA.
     *
     * @return true if the sentence is GGA; false otherwise.
     */
    val isGga: Boolean
        get() = fields[0].uppercase(Locale.ENGLISH).endsWith("GGA")

    /**
     * Checks whether the NMEA sentence is a GNS.
     *
     * @return true if the sentence is GNS; false otherwise.
     */
    val isGns: Boolean
        get() = fields[0].uppercase(Locale.ENGLISH).endsWith("GNS")

    /**
     * Checks whether the NMEA sentence is a position sentence.
     *
     * @return true if the sentence is a position sentence; false otherwise.
     */
    val isPositionSentence: Boolean
        get() = fields[0].uppercase(Locale.ENGLISH).endsWith("RMC") || isGns || isGga

    /**
     * Gets the sentence time.
     *
     * @return the time of the NMEA sentence in milliseconds, or 0.
     */
    val timeMillis: Long
        get() = if (isPositionSentence) extractPart(1, NmeaTimeParser) ?: 0 else 0

    /**
     * Equality and the hash use only the raw sentence text.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is NmeaSentence) return false
        return if (if (sentence != null) sentence != o.sentence else o.sentence != null) false else true
    }

    override fun hashCode(): Int {
        return sentence?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NmeaSentence(sentence=$sentence)"
    }
}
