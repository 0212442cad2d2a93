/*
 * Lists the export targets; a constant's name is what gets saved as the last used exporter.
 */
package export

enum class ExporterType {
  Garmin,
  File,
  Default,
  Suunto
}
