package com.veldanix.wikilocandroid.data.model

/**
 * Where organisations were shown when their impressions were counted.
 */
enum class OrgImpressionSource {
    TRAIL_SEARCH,
    ORGS_LIST
}
