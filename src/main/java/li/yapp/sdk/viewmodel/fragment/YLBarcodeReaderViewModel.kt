/*
 * Handles the barcode reader screen's buttons. Close calls CallBack.finish if a callback is set,
 * and the footer opens the history screen through the navigator, passing the current completion
 * value along.
 */
package li.yapp.sdk.viewmodel.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.view.helper.YLFragmentNavigator

class YLBarcodeReaderViewModel(private val navigator: YLFragmentNavigator) : ViewModel() {

    companion object {
        val TAG: String = YLBarcodeReaderViewModel::class.java.simpleName
    }

    interface CallBack {
        fun finish()
    }

    var callBack : CallBack? = null
    /**
     * The value starts empty and is passed unchanged to the history screen when the footer is
     * clicked.
     */
    var completion : String = ""

    fun onCloseButtonClick() {
        callBack?.finish()
    }

    fun onClickFooter() {
        navigator.navigateToBarcodeReaderHistory(completion)
    }

    class Factory(private val navigator: YLFragmentNavigator) : ViewModelProvider.Factory {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // The class needs a public constructor taking only the navigator.
            return modelClass.getConstructor(YLFragmentNavigator::class.java)
                .newInstance(navigator)
        }
    }
}
