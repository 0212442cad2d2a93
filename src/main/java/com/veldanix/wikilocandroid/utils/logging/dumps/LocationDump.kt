/*
 * Holds a location's latitude, longitude, timestamp and altitude, copied out of a WlLocationDb so
 * a dump can serialize them as plain fields.
 */
package com.veldanix.wikilocandroid.utils.logging.dumps

import com.veldanix.wikilocandroid.data.model.WlLocationDb

class LocationDump private constructor(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val altitude: Double
) {

    constructor(location: WlLocationDb): this(
        location.latitude,
        location.longitude,
        location.timeStamp,
        location.altitude
    )

}
