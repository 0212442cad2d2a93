package com.veldanix.wikilocandroid.roi.core

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.remote.AnalyticsService
import com.veldanix.dtomobile.request.ApiAttribution
import com.veldanix.dtomobile.request.EventPremiumFeature
import com.veldanix.dtomobile.request.MobileAttributionUTM
import com.veldanix.wikilocandroid.utils.AndroidUtils
import identity.CredentialsProvider.AccountCredentialsProvider
import identity.DeviceIdSource
import errors.ErrorLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import io.reactivex.Single

class TrackROIMetricWorker(
    context: Context,
    workerParameters: WorkerParameters
) : Worker(context, workerParameters), KoinComponent {

    /**
     * Any exception is logged and turned into a retry. This includes bad arguments from
     * parseArguments and a failed API call. Only the attempt cap ends with failure.
     */
    override fun doWork(): Result { return try {
        // runAttemptCount starts at 0, so the work runs up to 11 times. After that it fails for
        // good instead of retrying.
        if (runAttemptCount > 10) return Result.failure()

        val arguments = parseArguments(inputData)

        val credentials = accountCredentialsProvider.provideCredentials().blockingGet().orElse(null)
        // A failed UTM lookup is logged and sent as null, so the attribution is still sent.
        val utm: MobileAttributionUTM? = try {
            Single.fromCallable { UtmSnapshot(applicationContext).getValue() }.blockingGet()
        } catch (ex: Exception) {
            logger.report(ex)
            null
        }

        // Without credentials, a fixed placeholder account id is sent and the premium flag stays
        // null.
        val accountId = credentials?.accountId ?: "00000000-0000-0000-0000-000000000000"
        val accountIsPremium = credentials?.isPremium
        val deviceId = deviceIdSource.getDeviceId()
        // True if any one of the five listed packages is installed.
        val fbAppsInstalled = AndroidUtils.isPackageInstalled(applicationContext, "com.facebook.katana") ||
                AndroidUtils.isPackageInstalled(applicationContext, "com.facebook.lite") ||
                AndroidUtils.isPackageInstalled(applicationContext, "com.instagram.android") ||
                AndroidUtils.isPackageInstalled(applicationContext, "com.facebook.orca") ||
                AndroidUtils.isPackageInstalled(applicationContext, "com.facebook.mlite")

        // call to api
        roiMetricApi.sendAttribution(
            accountId,
            accountIsPremium,
            arguments.event,
            arguments.timestampMillis,
            deviceId,
            fbAppsInstalled,
            arguments.feature,
            arguments.productName,
            utm
        ).blockingAwait()

        Result.success()
    } catch (ex: Exception) {
        logger.report(ex)
        Result.retry()
    }
    }

    private val accountCredentialsProvider = AccountCredentialsProvider(applicationContext)
    private val deviceIdSource = DeviceIdSource(applicationContext)
    private val logger: ErrorLogger by inject()
    private val roiMetricApi: AnalyticsService by inject()

    @VisibleForTesting
    fun parseArguments(input: Data): Arguments {
        val eventTypeName = input.getString("argEventTypeName")
            ?: throw IllegalArgumentException("the event type name must be provided")

        // valueOf throws on an unknown name, which doWork treats as a retry.
        val eventType = ApiAttribution.EventType.valueOf(eventTypeName)

        // If no timestamp was given, the time of parsing is used, which may be later than the
        // event itself.
        val timestampMillis = input.getLong("argTimestampMillis", System.currentTimeMillis())

        val featureName = input.getString("argFeatureName")
        val feature = if (featureName != null) EventPremiumFeature.valueOf(featureName) else null

        val productName = input.getString("argProductName")

        return Arguments(eventType, timestampMillis, feature, productName)
    }

    @VisibleForTesting
    data class Arguments(
        val event: ApiAttribution.EventType,
        val timestampMillis: Long,
        val feature: EventPremiumFeature?,
        val productName: String?
    )
}
