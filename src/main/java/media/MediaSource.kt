/*
 * Base media item holding its type and trail/waypoint reference; subclasses report upload state.
 */
package media

abstract class MediaSource(
		val type: MediaType,
		val source: TrailWaypointRef) {
	abstract val isUploaded: Boolean

	enum class MediaType private constructor(val value: Int) {
		IMAGE(1)
	}
}
