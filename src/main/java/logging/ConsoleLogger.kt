package logging

// Discards every message
class ConsoleLogger :
    Logger2(level = LogLevel.NONE) {
    /**
     * Level NONE still lets NONE-level calls through, and they end here doing nothing.
     */
    override fun write(level: LogLevel, msg: String) {
    }
}
