/*
 * Truncates strings longer than maxLength to exactly maxLength characters, the last being an
 * ellipsis.
 */
package li.yapp.sdk.extension

fun String.ellipsize(maxLength: Int): String {
    return if (this.length > maxLength) {
        // For example, "abcdef" with 4 gives "abc…".
        StringBuilder()
            .append(this.substring(0 until maxLength - 1))
            .append('\u2026')
            .toString()
    } else {
        this
    }
}
