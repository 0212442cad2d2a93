package com.veldanix.wikilocandroid.data.model

import io.realm.RealmObject

/** UTM campaign parameters. */
open class UtmParams(
    var utmSource: String? = null,
    var utmMedium: String? = null,
    var utmCampaign: String? = null,
    var utmTerm: String? = null,
    var utmContent: String? = null,
) : RealmObject()
