/*
 * Holds three untyped values whose meaning depends on the selector and on which interface is
 * called. As a Function, selector 0 rebuilds photo sources with their clap eligibility, taken from
 * a TaltaRiaSource and matching PhotoDb details. Any other selector turns the available
 * subscriptions into a PaywallState.PurchaseReady. As an ObservableOnSubscribe it ignores the
 * selector, copies each path named in an intent into the cache and emits the resulting URIs.
 */
package app.taltaria

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.callbacks4.SaveTrailOrWaypointActivity
import app.paywall.PaywallViewModel
import billing.subscription.CheckoutState
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.veldanix.wikilocandroid.data.model.PhotoDb
import com.veldanix.wikilocandroid.data.model.TrailDb
import com.veldanix.wikilocandroid.mvvm.paywall.model.PaywallState
import com.veldanix.wikilocandroid.temp.VeldanixStorageException
import com.veldanix.wikilocandroid.utils.MapFileUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function
import media.MediaSource
import media.PhotoSource

// Bundles several callbacks; the selector picks which one apply() runs.
public class PhotoCallback constructor(
        public val first: Any?,
        public val second: Any?,
        public val third: Any?,
        public val selector: Int): Function<Any, Any>, ObservableOnSubscribe<Uri> {

    /**
     * The casts are checked only when apply() runs, and the generic list casts not even then, so a
     * wrong element type fails later, where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun apply(input: Any): Any {
        when (selector) {
            0 -> {
                val media = first as List<MediaSource>
                val taltaRiaSource = second as TaltaRiaSource
                val trailDb = third as TrailDb
                val photoDetails = input as List<PhotoDb>
                // Pairs by position: photoDetails needs at least as many entries as media, or
                // photoDetails[index] throws, and extra details are ignored; every media element
                // must be a PhotoSource.
                return media.map { it as PhotoSource }.mapIndexed { index, photoSource ->
                    val photoDb = photoDetails[index]
                    PhotoSource(photoSource.source, photoSource.url,
                            taltaRiaSource.canClap(trailDb, photoDb), photoDb)
                }
            }
            else -> {
                val paywallViewModel = first as PaywallViewModel
                val checkoutState = second as CheckoutState
                val activeSubscription = third as Purchase
                val availableSubscriptions = input as List<SkuDetails>
                return PaywallState.PurchaseReady(paywallViewModel.buildPaywallState(
                        availableSubscriptions, false, checkoutState.storePromotionMessage,
                        activeSubscription))
            }
        }
    }

    public override fun subscribe(emitter: ObservableEmitter<Uri>) {
        val saveTrailOrWaypointActivity = first as SaveTrailOrWaypointActivity<*>
        val intent = second as Intent
        val context = third as Context
        var succeeded = true
        // The !! throws NullPointerException if the intent has no extraPaths list; a failing path
        // is logged and the loop goes on with the remaining paths.
        for (path in intent.getStringArrayListExtra("extraPaths")!!) {
            try {
                val copyUriToCache = MapFileUtils.copyUriToCache(context, Uri.parse(path))
                emitter.onNext(copyUriToCache)
            } catch (e: Exception) {
                saveTrailOrWaypointActivity.errorLogger.value.log(e)
                succeeded = false
            }
        }
        // If any copy failed, the stream ends in onError after all successful URIs have been
        // emitted; an empty path list completes at once.
        if (succeeded) {
            emitter.onComplete()
        } else {
            emitter.onError(VeldanixStorageException(
                    "Error scaling and saving photos to external storage"))
        }
    }
}
