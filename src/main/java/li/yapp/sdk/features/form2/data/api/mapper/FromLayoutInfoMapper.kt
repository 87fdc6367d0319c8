package li.yapp.sdk.features.form2.data.api.mapper

import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.application.YLApplication

/** Maps a form layout to its components; only its constructor is here, as no screen shows a form. */
@Singleton
class FromLayoutInfoMapper @Inject constructor(
    private val application: YLApplication,
    private val textParamsMapper: TextParamsMapper,
    private val imageParamsMapper: ImageParamsMapper,
    private val inputTextParamsMapper: InputTextParamsMapper,
    private val bottomSheetParamsMapper: BottomSheetParamsMapper,
    private val bottomSheetShopParamsMapper: BottomSheetShopParamsMapper,
    private val dateParamsMapper: DateParamsMapper,
    private val addressParamsMapper: AddressParamsMapper,
)
