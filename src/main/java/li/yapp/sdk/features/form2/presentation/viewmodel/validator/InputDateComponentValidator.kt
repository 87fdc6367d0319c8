package li.yapp.sdk.features.form2.presentation.viewmodel.validator

import android.app.Application
import javax.inject.Inject
import javax.inject.Singleton

/** Checks a form's date inputs; only its constructor is here, as no screen shows a form. */
@Singleton
class InputDateComponentValidator @Inject constructor(
    private val application: Application,
)
