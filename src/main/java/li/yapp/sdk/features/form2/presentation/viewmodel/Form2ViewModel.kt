package li.yapp.sdk.features.form2.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import javax.inject.Inject
import li.yapp.sdk.di.core.FunctionId
import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.features.form2.data.Form2Repository
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputDateComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputSelectComponentValidator
import li.yapp.sdk.features.form2.presentation.viewmodel.validator.InputTextComponentValidator

/** The state of one function's form; only its constructor is here, as no screen shows a form. */
@FunctionScope
class Form2ViewModel @Inject constructor(
    application: Application,
    private val functionId: FunctionId,
    private val inputTextComponentValidator: InputTextComponentValidator,
    private val inputSelectComponentValidator: InputSelectComponentValidator,
    private val inputDateComponentValidator: InputDateComponentValidator,
    private val repository: Form2Repository,
) : AndroidViewModel(application)
