/*
 * Wraps Moshi JSON conversion. A shared instance built once in init holds a date adapter, a
 * YLCategoryList adapter and Kotlin reflection support, and the static fromJson and toJson
 * overloads use it. getJsonAdapter and getListJsonAdapter instead build a new Moshi on each call
 * with only Kotlin reflection support, so adapters from them do not use the custom Date or
 * YLCategoryList handling.
 */
package li.yapp.sdk.util

import android.annotation.SuppressLint
import android.util.Log
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import li.yapp.sdk.model.gson.YLCategory
import li.yapp.sdk.model.gson.YLCategoryList
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

internal object YLMoshiUtil {
    private val TAG = YLMoshiUtil::class.java.simpleName

    private var moshi: Moshi

    init {
        val adapterClasses: MutableList<Any> = ArrayList()
        adapterClasses.add(DateTimeAdapter())
        adapterClasses.add(YLCategoryListAdapter())


        val builder = Moshi.Builder()
        for (adapterClass in adapterClasses) {
            builder.add(adapterClass)
        }
        // Added after the custom adapters so that their @FromJson and @ToJson methods take
        // precedence over reflective handling for Date and YLCategoryList.
        builder.add(KotlinJsonAdapterFactory())
        moshi = builder.build()
    }

    fun <T> getJsonAdapter(type: Class<T>): JsonAdapter<T> {
        val builder = Moshi.Builder()
        builder.add(KotlinJsonAdapterFactory())
        val moshi = builder.build()

        return moshi.adapter(type)
    }

    // 指定した型のListのJsonAdapterを作成
    fun <T> getListJsonAdapter(type: Class<T>): JsonAdapter<List<T>> {
        // Passing Foo::class.java, for example, yields the parameterized type List<Foo>.
        val listMyData = Types.newParameterizedType(List::class.java, type)

        val builder = Moshi.Builder()
        builder.add(KotlinJsonAdapterFactory())
        val moshi = builder.build()

        return moshi.adapter(listMyData)
    }

    @JvmStatic
    fun <T> fromJson(value: String, type: Class<T>): T? {
        return moshi.adapter(type).fromJson(value)
    }

    @JvmStatic
    fun <T> fromJson(value: String, type: Type): T? {
        // T is chosen by the caller and is not checked against type, so a mismatch shows up as a
        // ClassCastException only where the result is used.
        return moshi.adapter<T>(type).fromJson(value)
    }

    @JvmStatic
    fun <T> toJson(value: T, type: Class<T>): String {
        return moshi.adapter(type).toJson(value)
    }

    @JvmStatic
    fun <T> toJson(value: T, type: Type): String {
        return moshi.adapter<T>(type).toJson(value)
    }


    /**
     * Moshiに登録する、DateTimeのAdapter
     */
    internal class DateTimeAdapter {
        @SuppressLint("SimpleDateFormat")
        var sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)

        @FromJson
        fun fromJson(dateString: String): Date? {
            return try {
                sdf.parse(dateString)
            } catch (e: ParseException) {
                Log.e(TAG, "[fromJson][sdf] e.message=${e.message}", e)
                null
            }

        }

        @ToJson
        fun toJson(date: Date): String {
            return sdf.format(date)
        }
    }


    /**
     * Moshiに登録する、YLCategoryListのAdapter
     */
    internal class YLCategoryListAdapter {
        @FromJson
        fun listFromJson(category: List<YLCategory>): YLCategoryList {
            // Copies the decoded elements into a new YLCategoryList so that Moshi can produce that
            // type from a plain JSON array of categories.
            val category1 = YLCategoryList()
            category1.addAll(category)
            return category1
        }

        @ToJson
        fun listToJson(list: YLCategoryList): List<YLCategory> {
            // Copies the elements into a plain ArrayList so the list is written as an ordinary
            // JSON array.
            val category1 = ArrayList<YLCategory>()
            category1.addAll(list)
            return category1
        }
    }
}
