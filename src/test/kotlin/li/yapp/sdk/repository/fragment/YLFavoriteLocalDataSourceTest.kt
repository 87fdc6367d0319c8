/*
 * Checks YLFavoriteLocalDataSource on a fresh Orma database. update upserts one row per id and
 * keeps the last updatedAt given, and delete reports how many rows it removed. The calls run
 * blocking without any scheduler override.
 */
package li.yapp.sdk.repository.fragment

import li.yapp.sdk.model.database.OrmaDatabase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class YLFavoriteLocalDataSourceTest {

    private lateinit var dataSource: YLFavoriteLocalDataSource

    @Before
    fun setUp() {
        dataSource = YLFavoriteLocalDataSource(OrmaDatabase.builder(RuntimeEnvironment.getApplication()).build())
    }

    @Test
    fun updateKeepsOneRowPerIdWithTheLatestDate() {
        dataSource.update("shop1", "2020-01-01T00:00:00+09:00").blockingAwait()
        dataSource.update("shop1", "2020-02-01T00:00:00+09:00").blockingAwait()

        val rows = dataSource.select("shop1").toList().blockingGet()
        // The second update replaced the first row's date instead of adding a row.
        assertEquals(listOf("2020-02-01T00:00:00+09:00"), rows.map { it.updatedAt })
        assertEquals(1L, dataSource.count().blockingGet())
    }

    @Test
    fun deleteEmitsTheNumberOfRowsRemoved() {
        dataSource.update("shop1", "2020-01-01T00:00:00+09:00").blockingAwait()

        assertEquals(1, dataSource.delete("shop1").blockingGet())
        // Deleting an id that is already gone removes nothing and emits 0 rather than an error.
        assertEquals(0, dataSource.delete("shop1").blockingGet())
        assertEquals(false, dataSource.exists("shop1").blockingGet())
    }
}
