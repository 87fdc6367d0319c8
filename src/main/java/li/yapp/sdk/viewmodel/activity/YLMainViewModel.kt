/*
 * Starts coupon-linkage background jobs for the main activity. One moves linked coupon data into
 * favorites. The other shares used coupons and then deletes the shared ones locally. Both jobs
 * subscribe on the io scheduler and only log their errors; nothing is returned to the caller. The
 * nested Factory lets ViewModelProvider build the ViewModel with its use case.
 */
package li.yapp.sdk.viewmodel.activity

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.usecase.activity.YLMainUseCase
import java.lang.reflect.InvocationTargetException

class YLMainViewModel( val useCase: YLMainUseCase ) : ViewModel() {
    /**
     * This factory is needed because the ViewModel's constructor takes a use case, which the
     * default NewInstanceFactory cannot supply.
     */
    class Factory( private val useCase: YLMainUseCase ) : ViewModelProvider.NewInstanceFactory() {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        override fun <T : ViewModel> create( modelClass: Class<T> ): T {
            // Calls the one-argument constructor reflectively. Any other requested class falls
            // back to the superclass's no-argument creation.
            if ( modelClass.isAssignableFrom( YLMainViewModel::class.java ) ) {
                try {
                    return modelClass.getConstructor(
                        YLMainUseCase::class.java
                    ).newInstance(
                        useCase
                    )
                } catch ( e: NoSuchMethodException ) {
                    // Each reflection failure is wrapped in an unchecked exception that names the
                    // requested class.
                    throw RuntimeException( "Cannot create an instance of $modelClass", e )
                } catch ( e: IllegalAccessException ) {
                    throw RuntimeException( "Cannot create an instance of $modelClass", e )
                } catch ( e: InstantiationException ) {
                    throw RuntimeException( "Cannot create an instance of $modelClass", e )
                } catch ( e: InvocationTargetException ) {
                    throw RuntimeException( "Cannot create an instance of $modelClass", e )
                }
            }
            return super.create( modelClass )
        }
    }

    /**
     * クーポン連携データをお気に入りに変更
     */
    @SuppressLint( "CheckResult" )
    fun changeOverFavorite( ) {
        // Completion is ignored and any error is only logged.
        useCase.changeOverFavorite( ).subscribeOn( Schedulers.io() )
            .subscribe( Action { }, Consumer { t: Throwable -> Log.e( TAG, "[changeOverFavorite][error] error.message=${t.message}", t) } )
    }


    /**
     * クーポン連携データ使用クーポン共有処理
     */
    @SuppressLint( "CheckResult" )
    fun shareCoupon( ) {
        // retry(5) resubscribes after up to five errors, so the share is tried at most six times
        // before the error consumer logs the failure.
        useCase.shareCouponData()
            .retry(5)
            .subscribeOn( Schedulers.io() )
            .subscribe(
                Consumer { idList ->
                    if ( idList.isNotEmpty() ) {
                        // Only the ids returned by a successful share are deleted, and an empty
                        // list skips the delete. The delete runs as its own subscription, and its
                        // errors are logged separately.
                        useCase.deletesLocalCoupon( idList )
                            .subscribeOn( Schedulers.io() )
                            .subscribe( { }, { t: Throwable -> Log.e( TAG, "[shareCoupon][deletesLocalCoupon][error] error.message=${t.message}", t ) } )
                    }
                },
                Consumer { t: Throwable ->
                    Log.e( TAG, "[shareCoupon][error] error.message=${t.message}", t )
                }
            )
    }

    /**
     * Used as the log tag for both coupon jobs.
     */
    companion object { private val TAG = YLMainViewModel::class.java.simpleName }
}
