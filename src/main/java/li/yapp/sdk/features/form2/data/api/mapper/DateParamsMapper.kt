package li.yapp.sdk.features.form2.data.api.mapper

import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.application.YLApplication

/** Maps the form layout's date inputs; only its constructor is here, as no screen shows a form. */
@Singleton
class DateParamsMapper @Inject constructor(
    private val application: YLApplication,
)
