/*
 * Deletes trails in the saved list that are not uploaded, not recorded in the app, not drafts and
 * have no upload status, as a WorkManager job. It opens the default Realm for the whole run and
 * closes it through use, and the upload status store is built lazily on that same Realm. A failed
 * deletion is logged and the loop goes on, so the job reports success once the block ends.
 */
package com.veldanix.wikilocandroid.imports

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.veldanix.wikilocandroid.data.model.TrailListDb
import io.realm.Realm
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import logging.ErrorLogger
import koin.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import app.oblarel.CreateTrailListTransaction
import app.oblarel.RealmHelper
import app.repository.TrailUploadStatusStore
import app.util.AppUtils

class CleanUnfinishedImportsWorker(
  context: Context,
  workerParams: WorkerParameters
) : Worker(context, workerParams), KoinComponent {
  override fun doWork(): Result {
    val errorLogger: ErrorLogger by lazy(SYNCHRONIZED) { get<ErrorLogger>() }
    val result = Realm.getDefaultInstance().use { realm ->
      val realmLazy = lazyOf(realm)
      val trailUploadStatusStore: TrailUploadStatusStore by lazy(SYNCHRONIZED) {
        get<TrailUploadStatusStore> { parametersOf(realmLazy) }
      }
      val type = TrailListDb.Type.saved
      // The saved list is created when it doesn't exist yet
      val savedList = realm.where(TrailListDb::class.java)
        .equalTo("typeDescription", type.name)
        .findFirst()
        ?: CreateTrailListTransaction(type).let { trans ->
          AppUtils.executeTransaction(realm, trans)
          trans.result
        }
      savedList.trails
        .filter { !it.isUploaded && !it.isRecordedInApp && !it.isDraft }
        .filter { trailUploadStatusStore.findUploadStatus(it.uuid) == null }
        .forEach {
          try {
             RealmHelper.deleteTrail(it, realm)
          } catch (e: Exception) {
            errorLogger.log(e)
          }
        }
      Result.success()
    }
    return result
  }

}
