/*
 * Builds YLCouponDetailViewModel from the _Factory classes with Provider lambdas, all over one
 * YLService, then loads a detail URL. It checks the cell, the information entries, the use
 * confirmation, the error text and the favorite state. setUp makes io work run at once and puts
 * computation work on a TestScheduler, so timed updates move only when advance moves that clock.
 * Results left on the main looper land only when idle runs it, which loaded and advance both do.
 * To see what the server kept, a test builds a second view model with loaded or asks the service
 * directly.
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
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.R
import li.yapp.sdk.model.YLCouponManager_Factory
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.api.YLService
import li.yapp.sdk.model.data.YLCouponDetailCell
import li.yapp.sdk.repository.fragment.YLCouponDetailLocalDataSource_Factory
import li.yapp.sdk.repository.fragment.YLCouponDetailRemoteDataSource_Factory
import li.yapp.sdk.repository.fragment.YLCouponDetailRepository_Factory
import li.yapp.sdk.usecase.fragment.YLCouponDetailUseCase_Factory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A coupon's detail as its screen gets it: the real use case, repository and coupon manager, built
 * through their factories as the coupon detail component builds them, against the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class YLCouponDetailViewModelTest {
    /**
     * Declared on the getter because JUnit reads rules only from public fields or methods.
     */
    @get:Rule
    val api = ApiServerRule()

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Shared by every view model a test builds and by the direct requestFavoriteList checks, so
     * all of them reach the same server.
     */
    private val service: YLService = YLRetrofitModule.provideYLService(app)
    /**
     * Virtual time: nothing scheduled on it runs until advanceTimeBy moves it.
     */
    private val clock = TestScheduler()

    @Before
    fun setUp() {
        // Work put on Schedulers.io() runs at once on the subscribing thread instead of a
        // background pool.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Work on Schedulers.computation(), where Rx timers such as interval run by default, goes
        // onto clock instead.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
    }

    @After
    fun tearDown() {
        // Drops both handlers so that later test classes get the real schedulers back.
        RxJavaPlugins.reset()
    }

    @Test
    fun theFirstEntryIsTheCouponAndTheOthersAreItsInformation() {
        val viewModel = loaded(REMAIN)
        // loaded has already idled the main looper, so the cell is set by now.
        val cell = viewModel.cell.value!!

        assertEquals("coupon-remain", cell.coupon.id)
        assertEquals("20% off all drinks", cell.title)
        // The detail's first entry became the cell, and the two remaining entries are listed in
        // order as informations.
        assertEquals(listOf("Terms", "Shops"), viewModel.informations.value!!.map { it.title })
        assertEquals("2 days left", cell.expirationDate.value)
        assertEquals(View.VISIBLE, cell.useButtonVisibility.value)
    }

    @Test
    fun aConfirmedUseMarksTheCouponUsedAtTheServerAndTheReloadShowsIt() {
        val viewModel = loaded(REMAIN)

        viewModel.requestUse()
        // requestUse only raises the confirmation; use then sends the use and clears the
        // confirmation.
        assertTrue(viewModel.confirmation.value!!)
        viewModel.use()
        // Runs what the use left on the main looper before the cell is read.
        idle()

        val cell = viewModel.cell.value!!
        assertFalse(viewModel.confirmation.value!!)
        assertTrue(cell.isUsed)
        assertEquals(View.GONE, cell.useButtonVisibility.value)
        // A new view model, with its own repository, still reads the coupon as used after its own
        // reload.
        assertTrue(loaded(REMAIN).cell.value!!.isUsed)
    }

    @Test
    fun aCancelledUseSendsNothing() {
        val viewModel = loaded(REMAIN)

        viewModel.requestUse()
        // Cancelling clears the confirmation, so the use() that follows is expected to send
        // nothing.
        viewModel.cancelUse()
        viewModel.use()
        idle()

        assertFalse(viewModel.confirmation.value!!)
        // A fresh load still shows the coupon unused.
        assertFalse(loaded(REMAIN).cell.value!!.isUsed)
    }

    @Test
    fun aWithdrawnCouponFailsWithTheDisabledMessage() {
        val viewModel = loaded("api/coupon/test/detail/withdrawn")

        // A withdrawn coupon yields no cell, and errorMessage carries the app's disabled-coupon
        // string.
        assertNull(viewModel.cell.value)
        assertEquals(app.getString(R.string.coupon_already_disabled), viewModel.errorMessage.value)
    }

    @Test
    fun anEndedCouponShowsTheExpiredLabelAndNoUseButton() {
        val cell = loaded("api/coupon/test/detail/ended").cell.value!!

        // The ended coupon's label reads Expired, its used-date title shows and the use button is
        // hidden.
        assertEquals("Expired", cell.usedLabelText.value)
        assertEquals(View.VISIBLE, cell.usedDateTitleVisibility)
        assertEquals(View.GONE, cell.useButtonVisibility.value)
    }

    @Test
    fun beforeItsTermTheUseButtonIsDimmedDisabledAndNotConfirmed() {
        val viewModel = loaded("api/coupon/test/detail/waiting")
        val cell = viewModel.cell.value!!

        // A delta of 0f means the alpha must be exactly 0.3f.
        assertEquals(0.3f, cell.useButtonAlpha.value!!, 0f)
        assertFalse(cell.useButtonEnabled)
        assertEquals(View.VISIBLE, cell.startDateWaitTextVisibility.value)
        // Before the coupon's start, requestUse leaves the confirmation false.
        viewModel.requestUse()
        assertFalse(viewModel.confirmation.value!!)
    }

    @Test
    fun theCountdownCountsDownAndGoesOnBelowZeroInTheNegativeColor() {
        val cell = loaded("api/coupon/test/detail/countdown").cell.value!!

        // The countdown starts at 5 s, written as hours, minutes and seconds, and it shows in
        // place of the use button.
        assertEquals("00:00:05", cell.countdownRemain.value)
        assertEquals(View.VISIBLE to View.GONE, cell.countdownVisibility.value to cell.useButtonVisibility.value)

        // 5 − 2 = 3 s are left, and the time is still drawn in #FF333333.
        advance(2)
        assertEquals("00:00:03", cell.countdownRemain.value)
        assertEquals(Color.parseColor("#FF333333"), cell.designConfig.countdownTimeColor.value)

        // Two plus five seconds makes 7 s, so 5 − 7 = −2, written as "00:00:-2" with the minus on
        // the seconds only, and the colour turns red.
        advance(5)
        assertEquals("00:00:-2", cell.countdownRemain.value)
        assertEquals(Color.RED, cell.designConfig.countdownTimeColor.value)
    }

    @Test
    fun aFavoriteIsKeptOnTheDeviceAndAtTheServer() {
        val viewModel = loaded(REMAIN)

        // One toggle sets isFavorite, adds the id to the server's favorite list, and the state
        // survives a new load.
        viewModel.toggleFavorite()
        idle()

        assertTrue(viewModel.isFavorite.value!!)
        assertEquals(setOf("coupon-remain"), service.requestFavoriteList().blockingGet().body()!!.keys)
        assertTrue(loaded(REMAIN).isFavorite.value!!)
    }

    /** A view model built as the coupon detail component builds it, with the detail at [url] loaded. */
    private fun loaded(url: String): YLCouponDetailViewModel {
        // The Provider lambdas hand over the application, context and service where the component
        // would supply them.
        val application = Provider<Application> { app }
        val manager = YLCouponManager_Factory.create(Provider<Context> { app })
        val repository = YLCouponDetailRepository_Factory.create(
            YLCouponDetailRemoteDataSource_Factory.create { service },
            YLCouponDetailLocalDataSource_Factory.create(application, manager))
        val useCase = YLCouponDetailUseCase_Factory.create(application, repository)
        // The _Factory's get() gives the view model factory, and create(Class) then builds the
        // view model from it.
        val factory = YLCouponDetailViewModel_Factory_Factory.create(application, useCase).get()
        return factory.create(YLCouponDetailViewModel::class.java).also {
            // reload is followed by idle so that every caller finds the loaded values already set.
            it.reload(url)
            idle()
        }
    }

    /**
     * Moves the virtual clock, then runs the main looper so that values left by the ticks are
     * visible.
     */
    private fun advance(seconds: Long) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        idle()
    }

    /**
     * Robolectric's main looper holds posted work until idle runs it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** A coupon of the stand-in's data: consumable, with the time left to its end. */
        private const val REMAIN = "api/coupon/1/coupon-remain"
    }
}
