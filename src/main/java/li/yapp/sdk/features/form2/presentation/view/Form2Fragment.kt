package li.yapp.sdk.features.form2.presentation.view

import androidx.fragment.app.Fragment
import javax.inject.Inject
import javax.inject.Provider
import li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel

/** The form screen; only its injected field is here, as no screen of this app shows a form. */
class Form2Fragment : Fragment() {
    @Inject
    lateinit var viewModelProvider: Provider<Form2ViewModel>
}
