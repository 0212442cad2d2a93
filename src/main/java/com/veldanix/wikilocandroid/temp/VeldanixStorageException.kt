/*
 * Open unchecked base for storage errors, built with nothing, a message or a cause.
 */
package com.veldanix.wikilocandroid.temp

open class VeldanixStorageException : RuntimeException {
    constructor()
    constructor(s: String?) : super(s)
    constructor(e: Throwable?) : super(e)
}
