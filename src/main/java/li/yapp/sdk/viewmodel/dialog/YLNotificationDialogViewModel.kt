/*
 * Holds one notification entry, which may be null, and a State that the dialog observes to learn
 * how it was dismissed. Closing posts Cancel and tapping the content posts Redirect. Because
 * postValue is used, the state arrives on the main thread later, and if several values are posted
 * before delivery, only the last is seen.
 */
package li.yapp.sdk.viewmodel.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import li.yapp.sdk.model.gson.fragmented.YLNotifyNotificationJSON

class YLNotificationDialogViewModel(
    entry : YLNotifyNotificationJSON.Entry?
) : ViewModel() {

    enum class State {
        Cancel,
        Redirect
    }

    private val _state = MutableLiveData<State>()
    val state : LiveData<State>
        get() = _state

    /**
     * The LiveData starts out holding the constructor's entry, which is null when no entry was
     * given.
     */
    private val _entry = MutableLiveData<YLNotifyNotificationJSON.Entry>(entry)
    val entry : LiveData<YLNotifyNotificationJSON.Entry>
        get() = _entry

    fun onClickCloseButton() {
        _state.postValue(State.Cancel)
    }

    fun onClickContent() {
        _state.postValue(State.Redirect)
    }

    class Factory(
        private val entry : YLNotifyNotificationJSON.Entry?
    ) : ViewModelProvider.Factory {
        companion object {
            private val TAG = Factory::class.java.simpleName
        }

        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // The nullable Kotlin parameter still compiles to a constructor taking Entry, so this
            // lookup finds it and passes the entry, null or not.
            return modelClass.getConstructor(YLNotifyNotificationJSON.Entry::class.java)
                .newInstance(entry)
        }
    }
}
