package altitude

/**
 * Maps an integer NMEA field to true when positive; throws on non-integer text.
 */
internal object NmeaBooleanParser : (NmeaSentence, String) -> Boolean? {

    override fun invoke(nmeaSentence: NmeaSentence, field: String): Boolean? {
        return field.toInt() > 0
    }
}
