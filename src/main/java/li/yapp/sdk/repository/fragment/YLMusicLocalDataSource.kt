/*
 * Queries the device MediaStore for audio tracks matching an exact artist and album. Each matching
 * row becomes a map of its id and title, and all of them are emitted together as one list when the
 * Single is subscribed.
 */
package li.yapp.sdk.repository.fragment

import android.content.ContentResolver
import android.database.Cursor
import android.provider.MediaStore
import io.reactivex.Single

class YLMusicLocalDataSource(
    private val contentResolver: ContentResolver
) {
    /**
     * ローカル端末より音源情報取得
     * @param artist, Artist(アーティスト情報)
     * @param albumTitle, Album(アルバム情報)
     */
    fun requestLocalMusic(artist: String, albumTitle: String): Single<List<Map<String, String>>> {
        return Single.create{ emitter ->
            val tracks: MutableList<Map<String, String>> = ArrayList()

            // Both values are bound through ? placeholders, so only exact matches on both columns
            // are returned.
            val selection = "${MediaStore.Audio.AudioColumns.ARTIST}=? and ${MediaStore.Audio.AudioColumns.ALBUM}=?"
            val selectionArgs = arrayOf(artist, albumTitle)
            val columns = arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE)
            // MediaStoreに対してコンテンツ URI(EXTERNAL_CONTENT_URI)を引数にクエリ.
            val cursor: Cursor? = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns,
                selection,
                selectionArgs,
                null
            )
            // use closes the cursor after the loop, and when query returns null the loop is
            // skipped and an empty list is emitted.
            cursor?.use {// null check
                while (it.moveToNext()) {
                    val id = it.getString(it.getColumnIndex(MediaStore.Audio.Media._ID))
                    val title = it.getString(it.getColumnIndex(MediaStore.Audio.Media.TITLE))
                    // The map keys mirror the column names, for example a row with id 12 and title
                    // Intro becomes _id to "12" and title to "Intro".
                    val track = mapOf(
                        "_id" to id,
                        "title" to title
                    )
                    tracks.add(track)
                }
            }
            emitter.onSuccess(tracks)
        }
    }
    companion object {
        private val TAG: String? = YLMusicLocalDataSource::class.simpleName
    }
}
