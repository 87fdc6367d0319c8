/*
 * Checks the history of titles that YLPrSearchHistoryLocalDataSource keeps per URL. find returns
 * the newest first, at most 20 per URL, and a title saved again moves to the top. The save helper
 * derives an image URL from the title and passes null as its last argument.
 */
package li.yapp.sdk.repository.fragment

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
class YLPrSearchHistoryLocalDataSourceTest {

    private lateinit var dataSource: YLPrSearchHistoryLocalDataSource

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        dataSource = YLPrSearchHistoryLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    private fun save(url: String, title: String) = dataSource.save(url, title, "https://example.com/$title.png", null)

    private fun titles(url: String) = dataSource.find(url).blockingGet().map { it.title }

    @Test
    fun keepsTheNewest20PerUrl() {
        save("other", "o1")
        (1..21).forEach { save("list", "t$it") }

        // Of the 21 titles under "list", t1 is dropped, while "other" keeps its one title, so the
        // cap counts per URL.
        assertEquals((21 downTo 2).map { "t$it" }, titles("list"))
        assertEquals(listOf("o1"), titles("other"))
    }

    @Test
    fun aRepeatedTitleMovesToTheTop() {
        listOf("a", "b", "c", "a").forEach { save("list", it) }

        // The second a is not a new row, giving a, c, b.
        assertEquals(listOf("a", "c", "b"), titles("list"))
    }
}
