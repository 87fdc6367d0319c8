/*
 * Checks the keyword history that YLSearchBarHistoryRepository keeps per page URL in Orma. find
 * lists a page's keywords newest first, a keyword searched again moves to the top, and each page
 * keeps only its newest 20. The io scheduler is made trampoline so that each find sees every
 * earlier save.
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
class YLSearchBarHistoryRepositoryTest {

    private lateinit var repository: YLSearchBarHistoryRepository

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        repository = YLSearchBarHistoryRepository(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    private fun keywords(url: String) = repository.find(url).blockingGet().map { it.keyword }

    @Test
    fun eachPageHasItsOwnHistoryNewestFirst() {
        repository.save("https://shop.example/items", "bread")
        repository.save("https://shop.example/news", "sale")
        repository.save("https://shop.example/items", "cake")

        // Only the items page's two saves show, with cake, the later save, first.
        assertEquals(listOf("cake", "bread"), keywords("https://shop.example/items"))
        assertEquals(listOf("sale"), keywords("https://shop.example/news"))
        // A URL with no saves gives an empty list, not an error.
        assertEquals(emptyList<String>(), keywords("https://shop.example/other"))
    }

    @Test
    fun aKeywordSearchedAgainMovesToTheTop() {
        listOf("bread", "cake", "tea", "bread").forEach { repository.save("https://shop.example/items", it) }

        // bread, cake, tea, bread leaves one bread at the top, giving bread, tea, cake.
        assertEquals(listOf("bread", "tea", "cake"), keywords("https://shop.example/items"))
    }

    @Test
    fun theNewest20OfAPageAreKept() {
        repository.save("https://shop.example/news", "sale")
        (1..22).forEach { repository.save("https://shop.example/items", "k$it") }

        // Twenty-two saves under items keep k22 down to k3, dropping k1 and k2, while the news
        // page's single keyword stays untouched.
        assertEquals((22 downTo 3).map { "k$it" }, keywords("https://shop.example/items"))
        assertEquals(listOf("sale"), keywords("https://shop.example/news"))
    }
}
