package logscope

/**
 * Collects the lines of one log entry; lines logged inside a group are indented one level more.
 */
class LogScope(private val indent: String = "") {
    internal val lines = mutableListOf<String>()

    fun log(line: String) {
        lines.add(indent + line)
    }

    fun group(block: LogScope.() -> Unit) {
        val inner = LogScope("$indent    ")
        inner.block()
        lines.addAll(inner.lines)
    }
}
