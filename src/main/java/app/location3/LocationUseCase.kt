/*
 * Selects how strict a location check is: idle or recording.
 */
package app.location3

enum class LocationUseCase {
    IDLE,
    RECORDING
}
