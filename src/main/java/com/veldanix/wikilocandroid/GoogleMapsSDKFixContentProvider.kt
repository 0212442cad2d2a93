/*
 * A content provider whose only work is in onCreate: it initializes Firebase, applies default
 * Remote Config settings and starts a fetch-and-activate whose success goes to
 * RemoteConfigFetchListener with the provider's context. Query, insert, update, delete and getType
 * do nothing and return null or 0.
 */
package com.veldanix.wikilocandroid

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * This [ContentProvider] fetches and activates Remote Config on startup and stores the list of
 * Google Maps SDK files to delete in shared preferences.
 */
class GoogleMapsSDKFixContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        try {
            // With a null context nothing is fetched, and any exception from the Firebase calls is
            // caught and ignored, so onCreate returns true in every case.
            context?.let { context ->
                FirebaseApp.initializeApp(context)
                val configSettings = FirebaseRemoteConfigSettings.Builder().build()
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                remoteConfig.setConfigSettingsAsync(configSettings)
                // The listener runs only on success, so a failed fetch leaves the stored
                // preference as it was.
                remoteConfig.fetchAndActivate().addOnSuccessListener(RemoteConfigFetchListener(remoteConfig, context))
            }
        } catch (e: Exception) {
        }
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
