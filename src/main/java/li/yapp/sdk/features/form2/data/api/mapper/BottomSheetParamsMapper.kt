package li.yapp.sdk.features.form2.data.api.mapper

import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.application.YLApplication

/** Maps the form layout's bottom-sheet choices; only its constructor is here (no form screen). */
@Singleton
class BottomSheetParamsMapper @Inject constructor(
    private val application: YLApplication,
)
