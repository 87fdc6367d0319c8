/*
 * A pager index kept as a separate type from PagePosition.
 */
package li.yapp.sdk.viewmodel.activity

@JvmInline
value class PagerPosition(val intValue: Int)
