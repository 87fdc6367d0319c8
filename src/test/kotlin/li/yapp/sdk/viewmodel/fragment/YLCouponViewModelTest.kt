/*
 * Builds YLCouponViewModel as the coupon component does, through the _Factory classes and one
 * shared YLService, then loads a list URL. It checks the cells' texts, visibilities and colours,
 * the use of a coupon and the favorite set. setUp runs io work at once on the subscribing thread
 * and moves computation work onto a TestScheduler, so countdowns tick only with advance. loaded
 * and advance run the main looper before they return, and cell finds a cell by coupon id in the
 * current list. A coupon's used state can also come from a row inserted into the Orma database
 * before loading.
 */
package li.yapp.sdk.viewmodel.fragment

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.view.View
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.R
import li.yapp.sdk.model.YLCouponManager_Factory
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.data.YLCouponCell
import li.yapp.sdk.model.database.OrmaDatabase
import li.yapp.sdk.model.database.YLCoupon
import li.yapp.sdk.repository.fragment.YLCouponLocalDataSource_Factory
import li.yapp.sdk.repository.fragment.YLCouponRemoteDataSource_Factory
import li.yapp.sdk.repository.fragment.YLCouponRepository_Factory
import li.yapp.sdk.usecase.fragment.YLCouponUseCase_Factory
import li.yapp.sdk.util.YLISO8601Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The coupon list as its screen gets it: the real use case, repository and coupon manager, built
 * through their factories as the coupon component builds them, against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class YLCouponViewModelTest {
    /**
     * JUnit needs the rule on a public member, hence the getter target.
     */
    @get:Rule
    val api = ApiServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Also read directly in the favorite test to see what the server holds.
     */
    private val service: YLService = YLRetrofitModule.provideYLService(app)
    /**
     * Nothing on this scheduler runs until advanceTimeBy moves it.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // io work runs synchronously on the subscribing thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Computation work, where Rx timers run by default, waits on clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        // Restores the real schedulers for later tests.
        RxJavaPlugins.reset()
    }

    @Test
    fun theStandInListShowsItsCouponsWithTheirExpiry() {
        val viewModel = loaded(LIST)

        assertEquals("Coupons", viewModel.title.value)
        // The list holds these two coupons, in this order.
        assertEquals(listOf("coupon-remain", "coupon-plain"), viewModel.cells.value!!.map { it.coupon.id })
        assertEquals("2 days left", cell(viewModel, "coupon-remain").expirationDate.value)
        // A coupon without an end gets an empty expiry text rather than a label.
        assertEquals("", cell(viewModel, "coupon-plain").expirationDate.value)
        assertEquals(View.VISIBLE, cell(viewModel, "coupon-plain").favoriteVisibility.value)
    }

    @Test
    fun endedAndWithdrawnCouponsGetNoCell() {
        // The ended and withdrawn coupons of the list are dropped, and the five others keep their
        // order.
        val viewModel = loaded(RULES)

        assertEquals(
            listOf("plain", "image", "used", "countdown", "registration"),
            viewModel.cells.value!!.map { it.coupon.id })
    }

    @Test
    fun aCouponWithoutAnImageShowsItsGeneratedBackgroundAndNoTitle() {
        val viewModel = loaded(RULES)
        val plain = cell(viewModel, "plain")
        val image = cell(viewModel, "image")

        // Without an image, the text-only background shows in the image's place and the title is
        // hidden; with an image it is the other way round.
        assertEquals(View.GONE to View.VISIBLE, plain.imageVisibility.value to plain.textOnlyImageVisibility.value)
        // Any of the five drawables in BACKGROUNDS is accepted, so the test does not fix which one
        // is picked.
        assertTrue(plain.textOnlyImageId.value in BACKGROUNDS)
        assertEquals(View.GONE, plain.titleVisibility.value)
        assertEquals(View.VISIBLE to View.GONE, image.imageVisibility.value to image.textOnlyImageVisibility.value)
        assertEquals(View.VISIBLE, image.titleVisibility.value)
    }

    @Test
    fun aCouponUsedOnTheDeviceShowsItsUsedDateAndTheMask() {
        // The ISO 8601 time with its +09:00 offset becomes epoch milliseconds, passed as both of
        // YLCoupon's time arguments.
        val usedAt = YLISO8601Date.parse("2020-05-10T12:00:00+09:00").date.time
        // The row is inserted before loaded so that the load can pick it up.
        OrmaDatabase.builder(app).build().insertIntoYLCoupon(YLCoupon("used", usedAt, usedAt))

        val viewModel = loaded(RULES)
        val used = cell(viewModel, "used")
        val plain = cell(viewModel, "plain")

        // The expected text is formatted at run time with the app's own pattern rather than
        // written out.
        assertEquals(SimpleDateFormat(app.getString(R.string.coupon_used_date_format)).format(Date(usedAt)), used.usedDate.value)
        assertEquals(View.VISIBLE to View.VISIBLE, used.usedVisibility.value to used.maskVisibility.value)
        assertEquals(Color.parseColor("#32000000"), used.designConfig.maskColor.value)
        // INVISIBLE keeps the used label's space in the layout, while GONE removes the mask
        // entirely.
        assertEquals(View.INVISIBLE to View.GONE, plain.usedVisibility.value to plain.maskVisibility.value)
    }

    @Test
    fun aCouponThatNeedsARegistrationIsMaskedWithTheRegistrationMessage() {
        val viewModel = loaded(RULES)
        val registration = cell(viewModel, "registration")

        // The registration message and the mask both show, while a plain coupon shows no
        // registration.
        assertEquals(View.VISIBLE to View.VISIBLE, registration.registrationVisibility.value to registration.maskVisibility.value)
        assertEquals(View.GONE, cell(viewModel, "plain").registrationVisibility.value)
    }

    @Test
    fun aRunningCountdownShowsItsTimeLeftInTheShortTimeColor() {
        val countdown = cell(loaded(RULES), "countdown")

        // 1 h 2 min 5 s, that is 3725 s, are left, and a running countdown is drawn in red.
        assertEquals("1:02:05 left", countdown.expirationDate.value)
        assertEquals(Color.RED, countdown.designConfig.expirationDateColor.value)
    }

    @Test
    fun theCountdownCountsDownAndShowsTheExpiredLabelOnceRunOut() {
        val viewModel = loaded(RULES)
        val countdown = cell(viewModel, "countdown")

        // 3725 − 5 = 3720 s, shown as 1:02:00.
        advance(5)
        assertEquals("1:02:00 left", countdown.expirationDate.value)

        // 3720 − 3720 = 0, so the countdown has run out and the text turns to Expired.
        advance(3720)
        assertEquals("Expired", countdown.expirationDate.value)
    }

    @Test
    fun aCouponUsedFromTheListShowsUsedAfterTheReload() {
        val viewModel = loaded(LIST)

        // cell is looked up again after the use rather than reused, so the state read is that of
        // the current list.
        viewModel.useCoupon(cell(viewModel, "coupon-remain"))
        idle()

        assertEquals(View.VISIBLE, cell(viewModel, "coupon-remain").usedVisibility.value)
        assertEquals(View.VISIBLE, cell(viewModel, "coupon-remain").maskVisibility.value)
    }

    @Test
    fun aFavoriteIsKeptOnTheDeviceAndAtTheServer() {
        val viewModel = loaded(LIST)

        // The first toggle adds the id on the device and at the server, and a new load sees it.
        viewModel.toggleFavorite(cell(viewModel, "coupon-plain"))
        idle()
        assertEquals(setOf("coupon-plain"), viewModel.favoriteIds.value)
        assertEquals(setOf("coupon-plain"), service.requestFavoriteList().blockingGet().body()!!.keys)
        assertEquals(setOf("coupon-plain"), loaded(LIST).favoriteIds.value)

        // The second toggle removes it from both.
        viewModel.toggleFavorite(cell(viewModel, "coupon-plain"))
        idle()
        assertEquals(emptySet<String>(), viewModel.favoriteIds.value)
        assertEquals(emptySet<String>(), service.requestFavoriteList().blockingGet().body()!!.keys)
    }

    /** A view model built as the coupon component builds it, with the coupon list at [url] loaded. */
    private fun loaded(url: String): YLCouponViewModel {
        // Here the data source factories take a Provider of Context, and the view model's Factory
        // is built directly with the application.
        val context = Provider<Context> { app }
        val manager = YLCouponManager_Factory.create(context)
        val repository = YLCouponRepository_Factory.create(
            YLCouponRemoteDataSource_Factory.create { service },
            YLCouponLocalDataSource_Factory.create(context, manager))
        // get() builds the use case at once.
        val useCase = YLCouponUseCase_Factory.create({ app }, repository).get()
        return YLCouponViewModel.Factory(app, useCase).create(YLCouponViewModel::class.java).also {
            it.reload(url)
            idle()
        }
    }

    /**
     * single throws unless exactly one cell has the id, so a missing or doubled coupon fails the
     * test.
     */
    private fun cell(viewModel: YLCouponViewModel, id: String): YLCouponCell =
        viewModel.cells.value!!.single { it.coupon.id == id }

    private fun advance(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** The coupon list of the stand-in's data. */
        private const val LIST = "api/coupon/1"

        /** A test list with a coupon for each rule. */
        private const val RULES = "api/coupon/test/rules"

        // The drawables that a coupon without an image may be drawn on.
        private val BACKGROUNDS = setOf(
            R.drawable.bg_coupon_01, R.drawable.bg_coupon_02, R.drawable.bg_coupon_03,
            R.drawable.bg_coupon_04, R.drawable.bg_coupon_05)
    }
}
