package li.yapp.sdk.util

import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * An ISO 8601 date-time, as the API and the local stores write them:
 * "2020-04-01T09:30:00+09:00" (also "...Z", "...+0900", fractional seconds, or a date alone).
 */
class YLISO8601Date(val date: Date) {

    companion object {
        private val PATTERN = Regex(
            "(\\d{4})-(\\d{2})-(\\d{2})" +
                "(?:[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?" +
                "(Z|[+-]\\d{2}(?::?\\d{2})?)?"
        )

        /**
         * The current time in the device's time zone, e.g. "2020-04-01T09:30:00+09:00".
         */
        fun currentString(): String = format(Date())

        /**
         * Reads an ISO 8601 date-time. Without an offset the device's time zone applies.
         *
         * @throws ParseException when [string] is not such a date-time
         */
        fun parse(string: String): YLISO8601Date {
            val match = PATTERN.matchEntire(string.trim())
                ?: throw ParseException("Not an ISO 8601 date: $string", 0)
            val g = match.groupValues
            val timeZone = when {
                g[8].isEmpty() -> TimeZone.getDefault()
                g[8] == "Z" -> TimeZone.getTimeZone("UTC")
                else -> {
                    val digits = g[8].substring(1).replace(":", "")
                    TimeZone.getTimeZone("GMT" + g[8][0] + digits.substring(0, 2) + ":" + digits.substring(2).ifEmpty { "00" })
                }
            }
            val calendar = GregorianCalendar(timeZone, Locale.US).apply {
                isLenient = false
                clear()
                set(g[1].toInt(), g[2].toInt() - 1, g[3].toInt(),
                    g[4].ifEmpty { "0" }.toInt(), g[5].ifEmpty { "0" }.toInt(), g[6].ifEmpty { "0" }.toInt())
                set(Calendar.MILLISECOND, g[7].padEnd(3, '0').substring(0, 3).toInt())
            }
            return try {
                YLISO8601Date(calendar.time)
            } catch (e: IllegalArgumentException) {
                // A field out of range, such as month 13.
                throw ParseException("Not an ISO 8601 date: $string", 0)
            }
        }

        /**
         * [date] in the device's time zone with its offset ("Z" for UTC).
         */
        internal fun format(date: Date): String {
            val timeZone = TimeZone.getDefault()
            val calendar = GregorianCalendar(timeZone, Locale.US).apply { time = date }
            val offsetMinutes = timeZone.getOffset(date.time) / 60000
            val offset = if (offsetMinutes == 0) {
                "Z"
            } else {
                String.format(Locale.US, "%s%02d:%02d",
                    if (offsetMinutes < 0) "-" else "+", abs(offsetMinutes) / 60, abs(offsetMinutes) % 60)
            }
            return String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02d%s",
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                offset)
        }
    }
}
