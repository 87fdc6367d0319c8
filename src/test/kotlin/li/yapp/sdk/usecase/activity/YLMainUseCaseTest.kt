/*
 * Checks the coupon migration of YLMainUseCase against an ApiServer started for each test.
 * shareCouponData sends the coupon uses recorded in Orma to the server and returns their ids, and
 * deletesLocalCoupon removes the rows for those ids. The repository's local source goes through
 * YLCouponManager, while the test inserts and reads rows through its own OrmaDatabase handle, so
 * both are expected to reach the same database. usedOnTheServer reads the server's test coupon
 * list back through the same repository.
 */
package li.yapp.sdk.usecase.activity

import android.app.Application
import apiserver.ApiServer
import li.yapp.sdk.R
import li.yapp.sdk.model.YLCouponManager
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLCoupon
import li.yapp.sdk.repository.fragment.YLCouponLocalDataSource
import li.yapp.sdk.repository.fragment.YLCouponRemoteDataSource
import li.yapp.sdk.repository.fragment.YLCouponRepository
import li.yapp.sdk.repository.fragment.YLFavoriteLocalDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRemoteDataSource
import li.yapp.sdk.repository.fragment.YLFavoriteRepository
import li.yapp.sdk.util.YLISO8601Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The move of the coupon uses recorded on the device to the API stand-in, as the main screen runs it:
 * shareCouponData, then deletesLocalCoupon with the ids it returned.
 */
@RunWith(RobolectricTestRunner::class)
class YLMainUseCaseTest {

    private lateinit var application: Application
    private lateinit var server: ApiServer
    private lateinit var orma: OrmaDatabase
    private lateinit var couponRepository: YLCouponRepository
    private lateinit var useCase: YLMainUseCase

    /**
     * These are epoch milliseconds parsed from ISO 8601, with used later than updated; a used time
     * of 0 stands for a coupon with no recorded use.
     */
    private val updated = YLISO8601Date.parse("2020-05-01T12:00:00+09:00").date.time
    private val used = YLISO8601Date.parse("2020-05-10T12:00:00+09:00").date.time

    @Before
    fun setUp() {
        application = RuntimeEnvironment.getApplication()
        // The port comes from the app's api_port resource, and the test relies on the Retrofit
        // service built from the same application reaching this server.
        server = ApiServer.start(application.resources.getInteger(R.integer.api_port))
        val service = YLRetrofitModule.provideYLService(application)
        orma = OrmaDatabase.builder(application).build()
        couponRepository = YLCouponRepository(
            YLCouponRemoteDataSource(service),
            YLCouponLocalDataSource(application, YLCouponManager(application)))
        useCase = YLMainUseCase(
            YLFavoriteRepository(YLFavoriteRemoteDataSource(service), YLFavoriteLocalDataSource(orma)),
            couponRepository)
    }

    @After
    fun tearDown() {
        // Closing the server frees the port for the next test's server.
        server.close()
    }

    @Test
    fun migrationUploadsTheRecordedUsesAndDeletesTheirRows() {
        orma.insertIntoYLCoupon(YLCoupon("coupon1", updated, used))
        orma.insertIntoYLCoupon(YLCoupon("coupon2", updated, 0L))

        // Only the row with a non-zero used time is sent, and the returned ids are the ones
        // deleted next.
        val shared = useCase.shareCouponData().blockingGet()
        useCase.deletesLocalCoupon(shared).blockingAwait()

        assertEquals(listOf("coupon1"), shared)
        // coupon2, never used, keeps its row.
        assertEquals(listOf("coupon2"), orma.selectFromYLCoupon().toList().map { it.couponId })
        // The server now reports coupon1 as used and leaves coupon2 as it was.
        assertEquals(mapOf("coupon1" to true, "coupon2" to false), usedOnTheServer())
    }

    @Test
    fun migrationSendsNothingWithoutARecordedUse() {
        orma.insertIntoYLCoupon(YLCoupon("coupon2", updated, 0L))

        assertEquals(emptyList<String>(), useCase.shareCouponData().blockingGet())
        // With no use sent, the server still reports both coupons as unused.
        assertEquals(mapOf("coupon1" to false, "coupon2" to false), usedOnTheServer())
    }

    /** Whether the stand-in serves each coupon of its test list as used. */
    private fun usedOnTheServer(): Map<String, Boolean> =
        couponRepository.reloadData("api/coupon/test/list", emptyMap()).blockingGet()
            .feed.entry.associate { it.id to it.getParsedCategory(application).used }
}
