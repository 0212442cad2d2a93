package logging

/**
 * Gathers lines that are then logged together as one entry.
 */
class MultiLineLogger {
    private val lines = StringBuilder()

    fun addLine(line: String) {
        lines.append(line).append('\n')
    }

    override fun toString(): String = lines.toString()
}
