/*
 * Builds names for saved media: a folder name taken from the app name with characters that are not
 * allowed in file names removed, and JPEG and MP4 file names stamped with the current time.
 */
package li.yapp.sdk.util

import android.content.Context
import li.yapp.sdk.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object YLFileUtil {
    /**
     * アプリ名の文字でファイル名として使用できないものは、空文字に置き換え
     */
    fun getAppFolderName(context: Context): String{
        return context.getString(R.string.app_name).replace("""[<>:*?"/\\|]""".toRegex(), "")
    }

    fun getDefaultImageFileName(): String {
        val c = Calendar.getInstance()
        // Names have one-second resolution, so two calls within the same second return the same
        // name; the time zone is the device default.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN)
        return dateFormat.format(c.time) + ".jpg"
    }

    fun getDefaultMovieFileName(): String {
        val c = Calendar.getInstance()
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN)
        return dateFormat.format(c.time) + ".mp4"
    }
}
