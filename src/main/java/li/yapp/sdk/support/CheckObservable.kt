package li.yapp.sdk.support

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits the product id of every purchase owned, then completes; fails when the billing service
 * can't be connected.
 */
class CheckObservable(val client: YLBillingClient) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        emitter.setDisposable(client.startConnection()
                .flatMap(CheckStep(this))
                .subscribe(CheckResultConsumer(emitter), CheckErrorConsumer(emitter)))
    }
}
