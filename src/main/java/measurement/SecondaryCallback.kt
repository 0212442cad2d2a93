package measurement

/**
 * The secondary of the two callback slots that ErrorLogger keeps; it carries no state.
 */
class SecondaryCallback
