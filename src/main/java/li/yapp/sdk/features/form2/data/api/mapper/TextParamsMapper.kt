package li.yapp.sdk.features.form2.data.api.mapper

import javax.inject.Inject
import javax.inject.Singleton
import li.yapp.sdk.application.YLApplication

/** Maps the form layout's texts; only its constructor is here, as no screen shows a form. */
@Singleton
class TextParamsMapper @Inject constructor(
    private val application: YLApplication,
)
