/*
 * Forwards each Throwable unchanged to the wrapped ObservableEmitter, ending that Observable with
 * the error, without logging.
 */
package li.yapp.sdk.support

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class CheckErrorConsumer<T>(val emitter: ObservableEmitter<T>) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        emitter.onError(error)
    }
}
