/*
 * Writes log text to a file that keeps a ".lock" name while open and gets its final name back on
 * finish. open() picks or resumes the lock file and writes the formatter header. write() appends,
 * and finish() closes the file and renames it.
 */
package app.log

import diagnostics.DiagnosticsCache

import java.io.File
import java.io.FileWriter

class FileLogger(
    private val file: DiagnosticsCache.PendingFile,
    override val formatter: LogFormatter
) : Logger2 {

    private var writer: FileWriter? = null

    /**
     * Formatter rows already end in "\n", so they pass through unchanged.
     */
    fun ensureNewline(str: String) = if (str.endsWith("\n")) str else str + "\n"

    override fun finish() {
        writer?.close()
        file.resolvedFile?.renameTo(File(file.parentDir, file.fileName))
        // Clearing the path makes the next open() start again from the final file name.
        file.resolvedFile = null
    }

    override fun open() {
        if (file.resolvedFile == null) {
            val lockFile = File(file.parentDir, file.fileName + ".lock").apply {
                // A finished log of this name is continued, not replaced when finish() renames.
                File(file.parentDir, file.fileName).renameTo(this)
                createNewFile()
            }
            file.resolvedFile = lockFile
        }
        writer = FileWriter(file.resolvedFile!!, true)
        write(formatter.header())
    }

    override fun write(message: String) {
        writer?.write(ensureNewline(message))
    }
}
