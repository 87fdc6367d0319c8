package li.yapp.sdk.features.form2.data

import javax.inject.Inject
import li.yapp.sdk.di.core.FunctionId
import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.features.form2.data.api.mapper.FromLayoutInfoMapper
import li.yapp.sdk.model.api.YLService

/** A function's form from the API; only its constructor is here, as no screen shows a form. */
@FunctionScope
class Form2Repository @Inject constructor(
    private val functionId: FunctionId,
    private val service: YLService,
    private val fromLayoutInfoMapper: FromLayoutInfoMapper,
)
