/*
 * Adds Kotlin-lambda shortcuts for observing LiveData and for mapping each value to a new LiveData
 * through the lifecycle library.
 */
package li.yapp.sdk.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

/**
 * The observer is typed to take T? so callers handle the possibly null value that LiveData
 * delivers.
 */
fun <T>LiveData<T>.observe(owner: LifecycleOwner, observer: (T?) -> Unit) {
    this.observe(owner, Observer { observer(it) })
}
/**
 * Each time the source emits, func builds a new LiveData, and the result follows only the latest
 * one.
 */
fun <X, Y> LiveData<X>.switchMap(func: (X?) -> LiveData<Y>): LiveData<Y> =
    Transformations.switchMap(this, func)
