/*
 * Converts a photo DTO into a new PhotoDb, copying id, URLs and timestamp, and passes the optional
 * location to the shared LocationMapper for conversion.
 */
package mappers

import com.veldanix.dtomobile.Photo
import com.veldanix.wikilocandroid.data.model.PhotoDb

class PhotoMapper(
    private val locationMapper: LocationMapper
){
    fun toPhotoDb(photo: Photo): PhotoDb =
        PhotoDb().also {
            it.id = photo.id
            it.url = photo.url
            it.urlMaster = photo.urlMaster
            // A null location leaves PhotoDb's location unset instead of assigning null.
            photo.location?.let { location ->
                it.location = locationMapper.toLocationDb(location)
            }
            it.timeStamp = photo.timeStamp
        }
}
