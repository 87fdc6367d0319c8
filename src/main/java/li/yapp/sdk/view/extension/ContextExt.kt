/*
 * Finds the Activity by following ContextWrapper base contexts recursively, and returns null if
 * the chain ends at any other context.
 */
package li.yapp.sdk.view.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * コンテキストから[Activity]を取得する
 *
 * @receiver コンテキスト
 * @return アクティビティ
 */
val Context.activity: Activity?
    get() {
        return when(this) {
            is Activity -> this
            is ContextWrapper -> this.baseContext?.activity
            else -> null
        }
    }
