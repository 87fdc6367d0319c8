/*
 * Loads AR augmented-image content from requestUrl through the use case. Work runs on the IO
 * scheduler and results arrive on the main thread. On data, it records the id and screen name,
 * reports the screen through CallBack, and publishes the content list to contents. Errors are
 * logged and handed to CallBack. requestUrl and callBack must be set before reloadData; otherwise
 * nothing loads, or results go unreported.
 */
package li.yapp.sdk.viewmodel.fragment

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import li.yapp.sdk.model.data.YLARCoreAugmentedImageContent
import li.yapp.sdk.usecase.fragment.YLARCoreAugmentedImageUseCase
import li.yapp.sdk.view.fragment.YLARCoreAugmentedImageFragment

class YLARCoreAugmentedImageViewModel(private val useCase: YLARCoreAugmentedImageUseCase) : ViewModel() {

    companion object {
        /**
         * The tag takes the fragment class's simple name, not this view model's.
         */
        val TAG: String = YLARCoreAugmentedImageFragment::class.java.simpleName
    }

    interface CallBack {
        fun sendScreen(screenName: String, id: String?)
        fun showReloadDataError(error : Throwable)
        fun finish()
    }

    private var screenName: String? = null
    private var id: String? = null

    var requestUrl: String? = null
    var contents = MutableLiveData<List<YLARCoreAugmentedImageContent>>()
    var callBack : CallBack? = null

    /**
     * If requestUrl is null, the call does nothing. The subscription's return value is not kept
     * here.
     */
    fun reloadData() {
        requestUrl?.let {
            useCase.reloadData(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    id = data.id
                    // The id and name are stored in fields so that the completion handler below
                    // can report the screen again.
                    screenName = data.screenName
                    screenName?.let { name ->
                        callBack?.sendScreen(name, id)
                    }

                    // setValue needs the main thread, which
                    // observeOn(AndroidSchedulers.mainThread()) provides.
                    contents.setValue(data.contents)
                }, { error ->
                    Log.e(TAG, "[reloadData][error] error.message=${error.message}", error)
                    // The contents keep their previous value on error; only the callback learns of
                    // the failure.
                    callBack?.showReloadDataError(error)
                }, {
                    //complete
                    screenName?.let { name ->
                        callBack?.sendScreen(name, id)
                    }
                })
        }
    }

    fun onCloseButtonClick() {
        callBack?.finish()
    }

    /**
     * The class needs a public constructor taking only the use case.
     */
    class Factory(private val useCase: YLARCoreAugmentedImageUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.getConstructor(YLARCoreAugmentedImageUseCase::class.java)
                .newInstance(useCase)

    }
}
