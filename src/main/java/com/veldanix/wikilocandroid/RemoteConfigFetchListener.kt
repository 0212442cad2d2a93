/*
 * Takes the Boolean result of a Remote Config fetchAndActivate and, only when new values were
 * activated, copies maps_sdk_files_to_delete into the files_to_delete key of a private
 * shared-preferences file.
 */
package com.veldanix.wikilocandroid

import android.content.Context

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal class RemoteConfigFetchListener(private val remoteConfig: FirebaseRemoteConfig, private val context: Context) : OnSuccessListener<Boolean> {
    override fun onSuccess(activated: Boolean) {
        if (activated) {
            val filesToDelete = remoteConfig.getString("maps_sdk_files_to_delete")
            // apply() writes asynchronously.
            context.getSharedPreferences("MAPS_SDK_FIX_SHARED_PREFS", Context.MODE_PRIVATE).edit().putString("files_to_delete", filesToDelete).apply()
        }
    }
}
