/*
 * Checks the keyword history of YLEcConnectSearchLocalDataSource. findAll returns at most three
 * keywords, newest save first, and a keyword saved again is moved to the top instead of being
 * duplicated. The save helper spaces its saves in time because the order depends on when each
 * keyword was saved.
 */
package li.yapp.sdk.repository.fragment

import android.os.SystemClock
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.database.OrmaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLEcConnectSearchLocalDataSourceTest {

    private lateinit var dataSource: YLEcConnectSearchLocalDataSource

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        dataSource = YLEcConnectSearchLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    /** Saves each keyword at a later millisecond than the one before, as the order is by save time. */
    private fun save(vararg keywords: String) = keywords.forEach {
        dataSource.save(it)
        // SystemClock.sleep moves Robolectric's clock and Thread.sleep the real one, so the next
        // save is later on whichever clock the data source reads.
        SystemClock.sleep(2)
        Thread.sleep(2)
    }

    private fun keywords() = dataSource.findAll().blockingGet().map { it.keyword }

    @Test
    fun keepsTheThreeNewestKeywords() {
        save("k1", "k2", "k3", "k4")

        // Four saves into a limit of three drop k1, the oldest.
        assertEquals(listOf("k4", "k3", "k2"), keywords())
    }

    @Test
    fun aRepeatedKeywordMovesToTheTop() {
        save("a", "b", "c", "a")

        // The second a replaces the first, giving a, then c and b.
        assertEquals(listOf("a", "c", "b"), keywords())
    }
}
