package li.yapp.sdk.features.form2.data.api.mapper

import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.application.YLApplication

/** Maps the form layout's address inputs; only its constructor is here, as no screen shows a form. */
@Singleton
class AddressParamsMapper @Inject constructor(
    private val application: YLApplication,
    private val inputTextParamsMapper: InputTextParamsMapper,
    private val bottomSheetParamsMapper: BottomSheetParamsMapper,
)
