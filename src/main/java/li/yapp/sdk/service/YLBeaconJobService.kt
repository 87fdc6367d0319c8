package li.yapp.sdk.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.util.Log
import li.yapp.sdk.R

/**
 * Job that looks for the app's beacons in the background (Android O and later). Its extras say
 * whether the app is in the foreground and whether a beacon has been found. Beacon scanning hardware
 * isn't available here, so a run finds nothing and ends at once.
 */
class YLBeaconJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        Log.d(TAG, "[onStartJob] extras=${params.extras}")
        // Nothing to scan with: the work is done.
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean = false

    companion object {
        private const val TAG = "YLBeaconJobService"

        /**
         * The job's id: the app's sku read as hexadecimal, the id YLMainActivity asks the scheduler
         * about.
         */
        private fun jobId(context: Context): Int = java.lang.Long.parseLong(context.getString(R.string.sku), 16).toInt()

        /** Schedules the job to run after [delay] milliseconds with [extras]; a pending one is replaced. */
        fun schedule(context: Context, delay: Long, extras: PersistableBundle) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return
            val jobInfo = JobInfo.Builder(jobId(context), ComponentName(context, YLBeaconJobService::class.java))
                    .setMinimumLatency(delay)
                    .setExtras(extras)
                    .build()
            jobScheduler.schedule(jobInfo)
        }

        /** Cancels the job, pending or running. */
        fun cancel(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return
            jobScheduler.cancel(jobId(context))
        }
    }
}
