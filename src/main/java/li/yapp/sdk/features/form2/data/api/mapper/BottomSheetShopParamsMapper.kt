package li.yapp.sdk.features.form2.data.api.mapper

import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.application.YLApplication

/** Maps the form layout's shop choices; only its constructor is here, as no screen shows a form. */
@Singleton
class BottomSheetShopParamsMapper @Inject constructor(
    private val application: YLApplication,
    private val bottomSheetParamsMapper: BottomSheetParamsMapper,
)
