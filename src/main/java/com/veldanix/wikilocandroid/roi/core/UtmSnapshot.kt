package com.veldanix.wikilocandroid.roi.core

import android.content.Context
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.veldanix.dtomobile.request.MobileAttributionUTM
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The utm_ parameters of the install referrer that the Play Store keeps for this install. */
class UtmSnapshot(private val context: Context) {

    /** Blocks until the Play Store answers; null when it can't give the referrer. */
    fun getValue(): MobileAttributionUTM? {
        val client = InstallReferrerClient.newBuilder(context).build()
        val connected = CountDownLatch(1)
        var responseCode = InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED
        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(code: Int) {
                responseCode = code
                connected.countDown()
            }

            override fun onInstallReferrerServiceDisconnected() {
                connected.countDown()
            }
        })
        connected.await(10, TimeUnit.SECONDS)
        try {
            if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) return null
            val referrer = client.installReferrer.installReferrer ?: return null
            val params = Uri.parse("?$referrer")
            return MobileAttributionUTM().apply {
                utmSource = params.getQueryParameter("utm_source")
                utmMedium = params.getQueryParameter("utm_medium")
                utmCampaign = params.getQueryParameter("utm_campaign")
                utmTerm = params.getQueryParameter("utm_term")
                utmContent = params.getQueryParameter("utm_content")
            }
        } finally {
            client.endConnection()
        }
    }
}
