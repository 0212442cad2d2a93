package app.email

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Replaces this file with a zip holding each of the files under its own name; files that no longer
 * exist are left out.
 */
fun File.writeZip(files: List<File>) {
    ZipOutputStream(outputStream().buffered()).use { zip ->
        files.filter { it.isFile }.forEach { file ->
            zip.putNextEntry(ZipEntry(file.name))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
}
