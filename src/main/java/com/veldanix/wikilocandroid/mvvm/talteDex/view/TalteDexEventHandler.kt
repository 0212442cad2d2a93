/*
 * Handles clicks from the talte dex list for its activity. A user click opens an actions dialog
 * titled with the user's name, with MuteUserActions as its listener. The mute click opens a
 * learn-more page in a browser, and if starting the browser throws, an error is shown on the
 * coordinator view.
 */
package com.veldanix.wikilocandroid.mvvm.talteDex.view

import android.content.Intent
import android.net.Uri
import android.provider.Browser
import app.userdetail.ExtendedUserDetailActionsDialog
import com.veldanix.wikilocandroid.R
import com.veldanix.wikilocandroid.data.model.UserDb
import com.veldanix.wikilocandroid.utils.AndroidUtils
import app.snackbar.ErrorLogger
import app.sync2.ServerUrls
import taltedex.MuteUserActions
import taltedex.TalteDexAdapter

class TalteDexEventHandler(private val activity: TalteDexActivity) : TalteDexAdapter.TalteDexListener {

    override fun onUserClicked(user: UserDb) {
        ExtendedUserDetailActionsDialog.newInstance(user.name).let { dialog ->
            dialog.listener = MuteUserActions(
                    activity, user, dialog
            )
            dialog.showDialog(activity.supportFragmentManager)
        }
    }

    override fun onMuteClicked() {
        // The page address is the server base URL with the resource's path appended.
        val url = Uri.parse(ServerUrls.getBaseUrl() + activity.getString(R.string.talteDex_learnMore_url))
        // EXTRA_APPLICATION_ID tells the browser which app sent the link, so it can reuse that
        // app's window.
        val intent = Intent(Intent.ACTION_VIEW, url).apply { putExtra(Browser.EXTRA_APPLICATION_ID, activity.packageName) }

        @Suppress("TooGenericExceptionCaught")
        try {
            // startActivity throws ActivityNotFoundException when nothing handles ACTION_VIEW; the
            // catch covers that and any other exception.
            activity.startActivity(intent)
        } catch (error: Exception) {
            ErrorLogger.showErrorOnView(
                    AndroidUtils.FakeError(null),
                    activity.findViewById(R.id.talteDex_coordinator),
                    null,
                    12
            )
        }
    }
}
