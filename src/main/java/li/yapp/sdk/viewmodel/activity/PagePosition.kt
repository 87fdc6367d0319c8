/*
 * A page index kept as a separate type from PagerPosition.
 */
package li.yapp.sdk.viewmodel.activity

@JvmInline
value class PagePosition(val intValue: Int)
