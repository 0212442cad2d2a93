package com.veldanix.wikilocandroid.data.model

/**
 * An image given either by its remote url or by a local uri; type says how it is to be applied.
 */
class UrlOrUriDb(val url: String?, val uri: String?) {
    var type: Int = TYPE_NONE

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_PATCH = 1
    }
}
