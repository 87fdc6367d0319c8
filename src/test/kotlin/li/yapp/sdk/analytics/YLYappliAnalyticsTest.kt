/*
 * Checks the analytics upload. Events recorded through YLAnalytics are stored as rows in the Orma
 * database, and an upload work is enqueued under a unique name. A Worker built by hand then sends
 * the rows to the server. setUp installs a WorkManager that has no schedulers and whose executors
 * run on the calling thread, so enqueued work stays ENQUEUED until a test calls doWork itself.
 * tearDown removes that instance and the Rx hook. The second test closes the server to show that a
 * failed upload keeps the rows.
 */
package li.yapp.sdk.analytics

import android.app.Activity
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.Executor
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.YLAdIDManager
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.database.OrmaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLYappliAnalyticsTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val orma = OrmaDatabase.builder(app).build()
    /**
     * Runs each task at once on the calling thread, so WorkManager's database writes and the
     * worker's callbacks finish before the next line.
     */
    private val direct = Executor { it.run() }

    @Before
    fun setUp() {
        // The io scheduler becomes trampoline, so Rx work started while recording or uploading
        // completes on the test thread before the assertions.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // A WorkManager without schedulers: the upload work is only enqueued, and each test runs the worker itself.
        val configuration = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        val taskExecutor = WorkManagerTaskExecutor(direct)
        val database = WorkDatabase.create(app, direct, true)
        // setDelegate makes WorkManager.getInstance return this instance; the empty scheduler
        // lists mean nothing ever starts the enqueued work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration, taskExecutor, database, emptyList(),
            Processor(app, configuration, taskExecutor, database, emptyList())))
    }

    @After
    fun tearDown() {
        // Clearing the delegate stops this test's WorkManager and database from reaching the next
        // test.
        WorkManagerImpl.setDelegate(null)
        RxJavaPlugins.reset()
    }

    /**
     * Builds the Worker with the app's own dependencies; the parameters hold a fresh id, no input
     * data and no tags, with run attempt 0.
     */
    private fun worker() = YLYappliAnalytics.Worker(
        app,
        WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> done() }, ForegroundUpdater { _, _, _ -> done() }),
        YLDefaultManager(app),
        YLActivationCodeManager.getInstance(app),
        orma,
        YLRetrofitModule.provideYLAnalyticsService(app),
        YLAdIDManager.getInstance()
    )

    /**
     * An already completed future, since both updaters must return one.
     */
    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    private fun storedRows() = orma.selectFromYLYappliAnalyticsData().count()

    /**
     * single() fails if the unique work was enqueued more than once under separate entries or not
     * at all.
     */
    private fun uploadState() =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(YLYappliAnalytics.UPLOAD_WORK_NAME).get().single().state

    @Test
    fun recordedEventsAreUploadedAndThenRemoved() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        YLAnalytics.sendScreenTrackingForLegalMaster(activity, "Licences", "legal-1")
        YLAnalytics.sendEventForEcAddCart(activity, "Shop（詳細）", "カートに追加", "item-1-Shirt")
        // Both events are stored before any upload, and the work waits instead of running.
        assertEquals(2 to WorkInfo.State.ENQUEUED, storedRows() to uploadState())

        assertEquals(ListenableWorker.Result.success(), worker().doWork())

        // Exactly one batch reached the server, holding both events in the order they were
        // recorded.
        val batch = api.server.analyticsBatches().single()
        val events = batch.getAsJsonArray("events").map { it.asJsonObject }
        assertEquals(YLDefaultManager(app).udid, batch.getAsJsonObject("header")["udid"].asString)
        assertEquals(listOf("screen/legal_master", "event/ec_add_cart"), events.map { "${it["type"].asString}/${it["name"].asString}" })
        assertEquals("Licences" to "legal-1", events[0]["title"].asString to events[0]["id"].asString)
        assertEquals(listOf("Shop（詳細）", "カートに追加", "item-1-Shirt"), listOf("category", "action", "label").map { events[1][it].asString })
        // A successful upload deletes the rows it sent.
        assertEquals(0, storedRows())
    }

    @Test
    fun eventsStayWhenTheUploadFails() {
        YLAnalytics.sendUser(app)
        // With the server closed, the upload request fails.
        api.server.close()

        // Failure gives retry, and the one stored row stays for the next attempt.
        assertEquals(ListenableWorker.Result.retry(), worker().doWork())
        assertEquals(1, storedRows())
    }
}
