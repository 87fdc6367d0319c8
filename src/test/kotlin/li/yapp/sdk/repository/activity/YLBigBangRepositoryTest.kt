/*
 * Checks device registration through YLBigBangRepository against the local API server run by
 * ApiServerRule. It covers the ADID a device gets, where YLDefaultManager stores it under the SKU,
 * and what the server's adids() map holds afterwards. The repository is built from a local data
 * source over the same YLDefaultManager the assertions read, and a remote data source over a real
 * Retrofit service, so each test sees both the stored and the served state. The bootstrap tests
 * then check the stored karteId and the analytics rows written to the Orma database.
 */
package li.yapp.sdk.repository.activity

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.config.YLDefaultManager
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.database.OrmaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The device registration against the API stand-in, which hands out one ADID per device and answers 409 to a UDID
 * that already has one, and whose bootstrap document names a KARTE id.
 */
@RunWith(RobolectricTestRunner::class)
class YLBigBangRepositoryTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val defaultManager = YLDefaultManager.getInstance(app)
    private val service = YLRetrofitModule.provideYLService(app)
    private val repository = YLBigBangRepository(app, YLBigBangLocalDataSource(defaultManager),
        YLBigBangRemoteDataSource(service, defaultManager))

    @Before
    fun setUp() {
        // Work the repository schedules on Schedulers.io() runs inline on the test thread, so each
        // blocking call returns with its writes already done.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Removes the override so later test classes get the real io scheduler again.
        RxJavaPlugins.reset()
    }

    private fun adid() = repository.requestApplicationDeviceId(emptyMap()).blockingFirst().adid

    @Test
    fun aNewDeviceGetsItsAdidFromTheServerStoresItAndThenUsesTheStoredOne() {
        assertNull(defaultManager.getADID(defaultManager.sku))

        val adid = adid()

        // The first request is keyed by the bare UDID, and that is the only entry the server
        // holds.
        assertEquals(mapOf(defaultManager.udid to adid), api.server.adids())
        assertEquals(adid, defaultManager.getADID(defaultManager.sku))
        // asked again, the stored id answers: the server hands out no other
        assertEquals(adid, adid())
        // Still one entry: the second call made no new assignment on the server.
        assertEquals(1, api.server.adids().size)
    }

    @Test
    fun aUdidThatIsTakenAlreadyIsAskedForAgainWithANewUuid() {
        // another install with this device's UDID got the UDID's ADID first
        val taken = service.requestBigBang(emptyMap()).blockingFirst().adid
        // Kept to show that the retry after the conflict replaced the UUID.
        val earlierUuid = defaultManager.getUUID(false)

        val adid = adid()

        val uuid = defaultManager.getUUID(false)
        assertNotEquals(earlierUuid, uuid)
        assertNotEquals(taken, adid)
        // The retried request is keyed as "udid/uuid", so it no longer clashes with the bare UDID
        // that was taken.
        assertEquals(adid, api.server.adids()["${defaultManager.udid}/$uuid"])
        assertEquals(adid, defaultManager.getADID(defaultManager.sku))
    }

    @Test
    fun aDeviceWhoseStoredIdIsLostGetsANewOneWithANewUuid() {
        val first = adid()
        defaultManager.setADID(defaultManager.sku, "")

        val second = adid()

        assertNotEquals(first, second)
        // The bare UDID already holds the first id, so the second one can only have come through a
        // new UDID/UUID key.
        assertEquals(second, api.server.adids()["${defaultManager.udid}/${defaultManager.getUUID(false)}"])
        assertEquals(second, defaultManager.getADID(defaultManager.sku))
    }

    @Test
    fun theBootstrapStoresTheKarteIdAndThenRecordsTheUser() {
        repository.requestBootstrap(emptyMap()).blockingAwait()

        assertEquals("karte-visitor-0001", defaultManager.karteId)
        // A second Orma handle on the application reads the analytics rows the bootstrap wrote,
        // and exactly one of them is expected to be a user record.
        val recorded = OrmaDatabase.builder(app).build().selectFromYLYappliAnalyticsData().toList().map { it.data }
        assertEquals(1, recorded.count { it.contains("\"type\":\"user\"") })
    }

    @Test
    fun aFailedBootstrapKeepsTheStoredKarteIdAndRecordsNoUser() {
        defaultManager.karteId = "karte-earlier"
        // With the server closed, the bootstrap request fails.
        api.server.close()

        // onErrorComplete turns that failure into completion, so blockingAwait returns and the
        // unchanged state can be checked.
        repository.requestBootstrap(emptyMap()).onErrorComplete().blockingAwait()

        assertEquals("karte-earlier", defaultManager.karteId)
        assertEquals(0, OrmaDatabase.builder(app).build().selectFromYLYappliAnalyticsData().count())
    }
}
