/*
 * Lets a UserDbRealmProxy be wrapped by passing it unchanged to the UserDb$$Parcelable superclass
 * constructor.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.UserDb$$Parcelable;

public class UserDbRealmProxy$$Parcelable extends UserDb$$Parcelable {
    public UserDbRealmProxy$$Parcelable(UserDbRealmProxy userdbrealmproxy) {
        super(userdbrealmproxy);
    }
}
