/*
 * Names two location accuracy levels: approximate and precise.
 */
package app.recording2

enum class LocationAccuracy {
    APPROXIMATE,
    PRECISE,
}
