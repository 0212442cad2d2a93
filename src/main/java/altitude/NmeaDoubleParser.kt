package altitude

/**
 * Parses an NMEA field as a Double; malformed text throws NumberFormatException.
 */
internal object NmeaDoubleParser : (NmeaSentence, String) -> Double? {

    override fun invoke(nmeaSentence: NmeaSentence, field: String): Double? {
        return field.toDouble()
    }
}
