/*
 * Storage error carrying the external storage state string observed at failure.
 */
package com.veldanix.wikilocandroid.temp

class VeldanixExternalStorageNotAvailableException(val storageState: String) : VeldanixStorageException()
