/*
 * Declares an empty interface with no members or annotations.
 */
package li.yapp.sdk.di.coupon

interface CouponDetailComponentModule
