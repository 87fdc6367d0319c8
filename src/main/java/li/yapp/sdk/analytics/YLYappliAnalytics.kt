package li.yapp.sdk.analytics

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import java.util.Date
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.api.YLAnalyticsService
import li.yapp.sdk.model.data.YLAnalyticsRequest
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLYappliAnalyticsData
import li.yapp.sdk.model.database.YLYappliAnalyticsData_Schema
import li.yapp.sdk.util.YLGsonUtil

/**
 * The app's own analytics: each screen view or event is stored as a YLYappliAnalyticsData row (the [Event] as
 * JSON) and [Worker] sends the stored rows to the API when the device is online.
 */
object YLYappliAnalytics {
    private val TAG = YLYappliAnalytics::class.java.simpleName

    /**
     * The unique work that uploads the stored events. Events recorded while it waits for the network join that
     * upload; those recorded while it runs wait for the next one.
     */
    const val UPLOAD_WORK_NAME = "li.yapp.sdk.analytics.YLYappliAnalytics.upload"

    /**
     * Stores [event] when subscribed to and then has the upload work enqueued.
     */
    fun record(context: Context, event: Event): Completable = Completable.fromAction {
        OrmaDatabase.builder(context).build()
            .insertIntoYLYappliAnalyticsData(YLYappliAnalyticsData(YLGsonUtil.gson().toJson(event)))
        val request = OneTimeWorkRequest.Builder(Worker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(UPLOAD_WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    /**
     * One recorded screen view ([type] "screen"), event ("event") or user ("user"), with the values its caller
     * passed as they were passed; absent values are left out of the JSON. [name] tells which screen or event it
     * is, [time] when it was recorded (ISO 8601).
     */
    data class Event(
        val type: String,
        val name: String? = null,
        val title: String? = null,
        val id: String? = null,
        @SerializedName("screen_name_id") val screenNameId: String? = null,
        val url: String? = null,
        val meta: String? = null,
        val category: String? = null,
        val action: String? = null,
        val label: String? = null,
        val summary: String? = null,
        val date: Date? = null,
        val time: Date = Date()
    )

    /**
     * Sends all stored events in one request with the ids of this install and device, and deletes them once the
     * server has answered with success. Without an answer, or with an error, they stay and the work is retried.
     */
    class Worker(
        context: Context,
        workerParams: WorkerParameters,
        private val defaultManager: YLDefaultManager,
        private val activationCodeManager: YLActivationCodeManager,
        private val orma: OrmaDatabase,
        private val service: YLAnalyticsService,
        private val adIDManager: YLAdIDManager
    ) : androidx.work.Worker(context, workerParams) {

        override fun doWork(): Result {
            val rows = orma.selectFromYLYappliAnalyticsData()
                .orderBy(YLYappliAnalyticsData_Schema.INSTANCE.id.orderInAscending())
                .toList()
            if (rows.isEmpty()) {
                return Result.success()
            }
            val request = YLAnalyticsRequest(header(), rows.map { JsonParser.parseString(it.data) })
            try {
                val response = service.sendEvents(request).blockingGet()
                if (!response.isSuccessful) {
                    Log.w(TAG, "[doWork] response.code=${response.code()}")
                    return Result.retry()
                }
            } catch (e: Exception) {
                Log.w(TAG, "[doWork] e.message=${e.message}", e)
                return Result.retry()
            }
            // Rows recorded during the request have greater ids and stay for the next upload.
            orma.deleteFromYLYappliAnalyticsData().idLe(rows.last().id).execute()
            return Result.success()
        }

        private fun header() = YLAnalyticsRequest.Header(
            activationCode = activationCodeManager.activationCode,
            udid = defaultManager.udid,
            oldUdid = defaultManager.oldUDID,
            adid = defaultManager.getADID(defaultManager.sku),
            idfa = adIDManager.getAndRefreshIfNone(applicationContext)
        )
    }
}
