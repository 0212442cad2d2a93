/*
 * Provides a photo's id as the key that pairs local and remote photos.
 */
package app.sync2

import com.veldanix.wikilocandroid.data.model.PhotoDb

val PhotoIdSelector: (PhotoDb) -> Any = PhotoDb::id
