/*
 * Checks that YLBarcodeReaderHistoryLocalDataSource keeps a separate history of scan results per
 * completion key. Each history is newest first, capped at 20 entries, and a repeated result is
 * moved to the top rather than stored twice. Both the io and the Android main-thread schedulers
 * are swapped for trampoline, so save and find run to completion inside each blocking call.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.android.plugins.RxAndroidPlugins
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
class YLBarcodeReaderHistoryLocalDataSourceTest {

    private lateinit var dataSource: YLBarcodeReaderHistoryLocalDataSource

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Results handed to the main thread are delivered inline rather than queued on the main
        // looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        dataSource = YLBarcodeReaderHistoryLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun results(completion: String) = dataSource.find(completion).blockingGet().map { it.result }

    @Test
    fun keepsTheNewest20PerCompletion() {
        dataSource.save("other", "o1").blockingAwait()
        (1..21).forEach { dataSource.save("page", "r$it").blockingAwait() }

        // Twenty-one saves under "page" leave r21 down to r2, dropping r1, the oldest, while the
        // single "other" entry stays, so the cap counts per completion.
        assertEquals((21 downTo 2).map { "r$it" }, results("page"))
        assertEquals(listOf("o1"), results("other"))
    }

    @Test
    fun aRepeatedResultMovesToTheTop() {
        listOf("a", "b", "c", "a").forEach { dataSource.save("page", it).blockingAwait() }

        // Saving a, b, c, a gives one a at the top, then c and b.
        assertEquals(listOf("a", "c", "b"), results("page"))
    }
}
