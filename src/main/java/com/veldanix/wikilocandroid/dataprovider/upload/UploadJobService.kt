/*
 * Schedules a background job through JobScheduler that needs a network connection of any type, and
 * handles that job when it runs. The static schedule method packs an optional action and id into
 * the job's extras. When the system starts the job, onStartJob hands completion to an IO thread
 * and reports the job finished without asking for a reschedule.
 */
package com.veldanix.wikilocandroid.dataprovider.upload

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class UploadJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        // jobFinished runs on a Schedulers.io() thread, so onStartJob returns at once; passing
        // false tells the system not to reschedule the job.
        Completable.fromAction {
            jobFinished(params, false)
        }.subscribeOn(Schedulers.io()).subscribe()

        // the job keeps running in the background until jobFinished is called
        return true
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped before jobFinished is
     * called.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun schedule(ctx: Context, action: String?, id: Long?) {
            val serviceName = ComponentName(ctx, UploadJobService::class.java)

            // Each extra is written only when its argument is non-null, so a missing key means
            // null was passed.
            val extras = PersistableBundle().apply {
                action?.let { putString("EXTRA_ACTION", it) }
                id?.let { putLong("EXTRA_ID", it) }
            }

            // The fixed job ID 0 means each schedule call replaces any pending job scheduled here
            // with that ID.
            val jobBuilder = JobInfo.Builder(0, serviceName).apply {
                setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                setExtras(extras)
            }


            // If getSystemService returns null, nothing is scheduled and no error is raised.
            val jobScheduler = ctx.getSystemService(JobScheduler::class.java)
            jobScheduler?.schedule(jobBuilder.build())
        }
    }
}
