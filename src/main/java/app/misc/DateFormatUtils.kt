/*
 * Formats epoch-millisecond timestamps as short locale dates and joins character sequences with a
 * delimiter. DelimitedJoiner creates its builder on the first add, so the delimiter only ever goes
 * between elements.
 */
package app.misc

import java.text.DateFormat
import java.util.Calendar

object DateFormatUtils {
    /**
     * Built once with the default locale's short style, when the object is first used.
     */
    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    fun formatDate(milliseconds: Long): String {
        // Zero means no date and shows as a dash rather than the epoch.
        if (milliseconds == 0L) return "-"

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = milliseconds

        return dateFormat.format(calendar.time)
    }

    class DelimitedJoiner(delimiter: CharSequence) {
        private val prefix: CharSequence = ""
        private val suffix: CharSequence = ""
        private val delimiter = delimiter
        private val emptyValue: String
        private var builder: StringBuilder? = null

        init {
            // With an empty prefix, a joiner that never got an element prints just the delimiter:
            // "," for delimiter ",".
            emptyValue = "$prefix$delimiter"
        }

        fun add(element: CharSequence): DelimitedJoiner {
            // Every add after the first puts the delimiter before its element, so adding "a" then
            // "b" with "," gives "a,b".
            if (builder != null) {
                builder!!.append(delimiter)
            }
            if (builder == null) {
                builder = StringBuilder()
                builder!!.append(prefix)
            }

            builder!!.append(element)

            return this
        }

        override fun toString(): String {
            if (builder == null) {
                return emptyValue
            } else {
                if (suffix.isNotEmpty()) {
                    builder!!.append(suffix)
                }
                return builder.toString()
            }
        }
    }
}
