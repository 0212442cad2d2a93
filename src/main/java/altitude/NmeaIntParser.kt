package altitude

/**
 * Parses an NMEA field as an Int; malformed text throws NumberFormatException.
 */
internal object NmeaIntParser : (NmeaSentence, String) -> Int? {

    override fun invoke(nmeaSentence: NmeaSentence, field: String): Int? {
        return field.toInt()
    }
}
