/*
 * Finishes a trail upload in the background: doWork reads the trail UUID from its input data,
 * loads the trail from Realm and, once every picture of the trail is uploaded, sends
 * SendTrailUploadEndCall with the trail's id. The companion enqueue builds the matching request
 * with trailUuid and label inputs, tags, a constraint and an optional delay, and enqueues it as
 * unique work named after the trail. The repositories obtained through getKoin share one lazily
 * created Realm through holder. doWork closes that Realm on each path that returns a Result.
 */
package com.veldanix.wikilocandroid.dataprovider.upload.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.shared.core.data.SendTrailUploadEndCall
import app.shared.core.data.Session
import app.shared.core.data.repository.PictureUploadStatusManager
import app.shared.core.data.repository.TrailRepository
import app.shared.core.data.repository.UploadHandler
import app.shared.core.monitoring.errors.ErrorReporter
import app.shared.core.realm.RealmHolder
import c0.b.a0_2
import com.veldanix.wikilocandroid.dataprovider.BaseDataProvider
import j0.c.c.f_2
import y.c0.c
import y.c0.e
import y.c0.g
import y.c0.m
import y.c0.n
import y.c0.s
import y.c0.t
import y.c0.u
import y.c0.y.l
import java.util.concurrent.TimeUnit

class SendTrailUploadEndWorker(appContext: Context, params: WorkerParameters) :
        Worker(appContext, params), f_2 {

    /**
     * The instance is created only on the first read of realm, and holder wraps this same Lazy, so
     * the repositories built below use the instance this worker closes.
     */
    val realmLazy: Lazy<a0_2> = lazy { a0_2.F() }
    private val holder = RealmHolder(realmLazy)

    val realm: a0_2
        get() = realmLazy.value

    /**
     * LazyThreadSafetyMode.NONE skips locking, so reading these properties from several threads at
     * once could create two instances; the first three receive holder, the last two receive null.
     */
    val uploadHandler: UploadHandler by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().a.c().a(UploadHandler::class, null, holder)
    }

    val trailRepository: TrailRepository by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().a.c().a(TrailRepository::class, null, holder)
    }

    val uploadRepository: PictureUploadStatusManager by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().a.c().a(PictureUploadStatusManager::class, null, holder)
    }

    val statusStore: ErrorReporter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().a.c().a(ErrorReporter::class, null, null)
    }

    val workManager: t by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().a.c().a(t::class, null, null)
    }

    override fun doWork(): Result {
        realm.l()

        // Without a trailUuid no trail can be found, so this path records diagnostics instead. It
        // closes Realm itself because the finally below is never reached here, logs every work
        // returned by a query over all six listed states, and reports an exception that carries
        // the label input.
        val trailUuid = inputData.c("trailUuid") ?: run {
            statusStore.setUser(Session.current())
            realm.close()

            val states = listOf(
                    s.a.ENQUEUED,
                    s.a.RUNNING,
                    s.a.FAILED,
                    s.a.SUCCEEDED,
                    s.a.BLOCKED,
                    s.a.CANCELLED
            )
            val queryBuilder = u.a()
            queryBuilder.c.addAll(states)
            if (queryBuilder.a.isEmpty() && queryBuilder.b.isEmpty() && queryBuilder.c.isEmpty()) {
                throw IllegalArgumentException("Must specify uniqueNames, tags or states when building a WorkQuery")
            }
            val startedWorks = u(queryBuilder)
            val works = workManager.j(startedWorks).get()
            statusStore.log(works.joinToString { it.toString() })

            statusStore.logException(IllegalArgumentException("Empty trailUuid, label=${inputData.c("label")}"))
            return Result.failure()
        }

        var hasPendingPictures = false
        return try {
            // A missing trail raises IllegalStateException through error(), which the catch turns
            // into failure. The finally still clears the trail's upload state, because
            // hasPendingPictures is still false.
            realm.l()
            val trail = trailRepository.findByUuid(trailUuid)
                    ?: error("Trail not found: (uuid=$trailUuid)")

            // Returns success without sending the end call while any picture is still pending. The
            // finally block keeps the trail's upload state on this path.
            hasPendingPictures = trail.allPictures.any { !it.isUploaded() }
            if (hasPendingPictures) {
                return Result.success()
            }

            val trailId = trail.id
            // The end call is sent with the trail's numeric id from Realm, not with the UUID from
            // the input.
            BaseDataProvider.execute(SendTrailUploadEndCall(trailId), true, false, false).h()
            realm.l()
            Result.success()
        } catch (e: Exception) {
            realm.l()
            // Exceptions thrown after the work was stopped are returned as failure without being
            // reported.
            if (!isStopped) {
                statusStore.logException(e)
            }
            Result.failure()
        } finally {
            // The cleanup runs on every outcome except pending pictures. The nested finally closes
            // Realm even if clearTrail or deleteForTrail throws.
            try {
                if (!hasPendingPictures) {
                    uploadHandler.clearTrail(trailUuid)
                    uploadRepository.deleteForTrail(trailUuid)
                }
            } finally {
                realm.close()
            }
        }
    }

    companion object {
        /**
         * The inputs go under the keys trailUuid and label, the same keys doWork reads. They are
         * also added as tags of the form trailUuid=<uuid> and label=<label>.
         */
        fun enqueue(context: Context, trailUuid: String, label: String, delaySeconds: Long) {
            val request = n.a(SendTrailUploadEndWorker::class.java)

            val inputPairs = arrayOf("trailUuid" to trailUuid, "label" to label)
            val dataBuilder = e.a()
            for (pair in inputPairs) {
                dataBuilder.b(pair.first, pair.second)
            }
            request.c.e = dataBuilder.a()

            val taggedRequest = request
                    .a("trailUuid=$trailUuid")
                    .a("label=$label")

            val constraintsBuilder = c.a()
            constraintsBuilder.b = m.CONNECTED
            taggedRequest.c.j = c(constraintsBuilder)

            // A delay of 0 or less leaves the initial delay unset. Example: delaySeconds 30 gives
            // 30000 ms. The check throws only when that many milliseconds added to the current
            // time would pass Long.MAX_VALUE.
            if (delaySeconds > 0) {
                taggedRequest.c.g = TimeUnit.SECONDS.toMillis(delaySeconds)
                if (Long.MAX_VALUE - System.currentTimeMillis() <= taggedRequest.c.g) {
                    throw IllegalArgumentException("The given initial delay is too large and will cause an overflow!")
                }
            }

            // The unique name end-<uuid> is built from the trail UUID, so requests for different
            // trails never share a name.
            val name = "end-$trailUuid"
            l
                    .l(context)
                    .g(name, g.REPLACE, taggedRequest.b())
        }
    }
}
