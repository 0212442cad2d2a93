/*
 * Image media item whose upload state is read live from the wrapped PhotoDb on each access.
 */
package media

import com.veldanix.wikilocandroid.data.model.PhotoDb

class PhotoSource(
		source: TrailWaypointRef,
		val url: String,
		val isPrimary: Boolean,
		val photo: PhotoDb
) : MediaSource(MediaSource.MediaType.IMAGE, source) {
	override val isUploaded: Boolean
		get() = photo.isUploaded
}
