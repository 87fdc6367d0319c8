package li.yapp.sdk.di.core

/**
 * 機能の識別に使用するID
 * Fragment/Activity非依存で使用可能
 */
@FunctionScope
data class FunctionId(val value: String)
