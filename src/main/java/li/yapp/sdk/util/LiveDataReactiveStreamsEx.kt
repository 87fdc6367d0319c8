/*
 * Bridges Reactive Streams publishers and LiveData in both directions through the lifecycle
 * library's reactive streams adapter.
 */
package li.yapp.sdk.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import org.reactivestreams.Publisher

fun <T> Publisher<T>.toLiveData(): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(this)

/**
 * The publisher only emits while the given owner's lifecycle is active.
 */
fun <T> LiveData<T>.toPublisher(lifecycleOwner: LifecycleOwner): Publisher<T> =
        LiveDataReactiveStreams.toPublisher(lifecycleOwner, this)
