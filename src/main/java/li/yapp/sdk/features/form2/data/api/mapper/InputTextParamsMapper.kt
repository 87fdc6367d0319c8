package li.yapp.sdk.features.form2.data.api.mapper

import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.application.YLApplication

/** Maps the form layout's text inputs; only its constructor is here, as no screen shows a form. */
@Singleton
class InputTextParamsMapper @Inject constructor(
    private val application: YLApplication,
)
