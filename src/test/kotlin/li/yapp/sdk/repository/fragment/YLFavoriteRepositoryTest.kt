/*
 * Checks that YLFavoriteRepository keeps the Orma favorites and the server's favorite list in
 * step. local() reads the entry ids the repository has stored, and remote() reads the keys of the
 * list the server returns. Each assertion compares both as one pair, so a failure shows the two
 * sides together.
 */
package li.yapp.sdk.repository.fragment

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.ApiServerRule
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.model.database.OrmaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLFavoriteRepositoryTest {
    @get:Rule
    val api = ApiServerRule()

    private val app = RuntimeEnvironment.getApplication()
    private val service = YLRetrofitModule.provideYLService(app)
    private val repository = YLFavoriteRepository(
        YLFavoriteRemoteDataSource(service),
        YLFavoriteLocalDataSource(OrmaDatabase.builder(app).build())
    )

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    private fun local() = repository.getFavoriteAll().blockingGet().map { it.entryId }.toSet()
    private fun remote() = service.requestFavoriteList().blockingGet().body()!!.keys

    @Test
    fun addingAndDeletingAFavoriteReachesTheServer() {
        repository.addFavorite("shop-1").blockingAwait()
        // Adding through the repository stores the id locally and posts it to the server.
        assertEquals(setOf("shop-1") to setOf("shop-1"), local() to remote())

        repository.deleteFavorite("shop-1").blockingAwait()
        assertEquals(emptySet<String>() to emptySet<String>(), local() to remote())
    }

    @Test
    fun changeOverTakesTheServersFavoritesLocally() {
        // a and b are posted to the server directly, bypassing the local store.
        listOf("a", "b").forEach { service.postFavorite(it).blockingGet() }
        // With false as the second argument, b and c are stored locally only; the final remote set
        // shows that c never reached the server.
        listOf("b", "c").forEach { repository.addFavorite(it, false).blockingAwait() }

        repository.changeOverFavorite().blockingAwait()

        // After changeOverFavorite the local set equals the server's: a is added, c is dropped,
        // and the server is unchanged.
        assertEquals(setOf("a", "b") to setOf("a", "b"), local() to remote())
    }
}
