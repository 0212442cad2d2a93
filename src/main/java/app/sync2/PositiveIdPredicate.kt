/*
 * Limits photo deletions during sync to photos whose id is positive.
 */
package app.sync2

import com.veldanix.wikilocandroid.data.model.PhotoDb

val PositiveIdPredicate: (PhotoDb) -> Boolean = { photoDb -> photoDb.id > 0 }
