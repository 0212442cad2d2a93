package media.power;

public enum PowerMode {

    /**
     * Declaration order fixes ordinal() and values(): LOW_POWER is 0, HIGH_SPEED is 1.
     */
    LOW_POWER,
    HIGH_SPEED;

}
