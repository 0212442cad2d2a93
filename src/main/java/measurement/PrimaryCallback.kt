package measurement

/**
 * The primary of the two callback slots that ErrorLogger keeps; it carries no state.
 */
class PrimaryCallback
