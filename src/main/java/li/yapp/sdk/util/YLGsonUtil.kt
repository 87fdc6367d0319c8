package li.yapp.sdk.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.util.Date

/**
 * The Gson the app parses its API responses with. Dates are ISO 8601 strings.
 */
object YLGsonUtil {
    private val TAG = YLGsonUtil::class.java.simpleName

    /**
     * Reads and writes [Date] as an ISO 8601 string (see [YLISO8601Date]). A string that is not
     * such a date reads as null, like a JSON null.
     */
    @JvmField
    val dateTypeAdapter: TypeAdapter<Date> = object : TypeAdapter<Date>() {
        override fun write(writer: JsonWriter, value: Date?) {
            if (value == null) {
                writer.nullValue()
            } else {
                writer.value(YLISO8601Date.format(value))
            }
        }

        override fun read(reader: JsonReader): Date? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val string = reader.nextString()
            return try {
                YLISO8601Date.parse(string).date
            } catch (e: ParseException) {
                Log.e(TAG, "[dateTypeAdapter] e.message=${e.message}", e)
                null
            }
        }
    }

    /**
     * One shared instance; Gson is thread-safe.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, dateTypeAdapter)
        .create()

    @JvmStatic
    fun gson(): Gson = gson
}
