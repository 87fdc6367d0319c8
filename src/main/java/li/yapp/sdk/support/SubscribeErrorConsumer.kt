/*
 * Forwards each Throwable unchanged to the wrapped SingleEmitter, failing that Single without
 * logging.
 */
package li.yapp.sdk.support

import io.reactivex.SingleEmitter
import io.reactivex.functions.Consumer

class SubscribeErrorConsumer<T>(val emitter: SingleEmitter<T>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        emitter.onError(error)
    }
}
