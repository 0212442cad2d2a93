/*
 * Parcelable wrapper that hands a PhotoDbRealmProxy straight to the PhotoDb$$Parcelable
 * constructor.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.PhotoDb$$Parcelable;

public class PhotoDbRealmProxy$$Parcelable extends PhotoDb$$Parcelable {
    public PhotoDbRealmProxy$$Parcelable(PhotoDbRealmProxy photoDb) {
        super(photoDb);
    }
}
