package com.veldanix.wikilocandroid.data.model

/**
 * The server's warning that the user is close to the trail download limit.
 */
class TrailDownloadLimitWarning(val message: String?)
