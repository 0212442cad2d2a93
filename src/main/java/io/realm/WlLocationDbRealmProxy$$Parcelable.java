/*
 * Subclasses WlLocationDb$$Parcelable only to accept a WlLocationDbRealmProxy, which it hands
 * unchanged to the superclass constructor.
 */
package io.realm;

import com.veldanix.wikilocandroid.dataprovider.dbmodel.WlLocationDb$$Parcelable;

public class WlLocationDbRealmProxy$$Parcelable extends WlLocationDb$$Parcelable
{
    public WlLocationDbRealmProxy$$Parcelable(WlLocationDbRealmProxy wlLocationDbRealmProxy)
    {
        super(wlLocationDbRealmProxy);
    }
}
