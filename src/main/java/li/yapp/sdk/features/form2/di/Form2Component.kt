/*
 * Function-scoped injection component, built per FunctionId by its Factory, that supplies
 * Form2Fragment's dependencies.
 */
package li.yapp.sdk.features.form2.di

import li.yapp.sdk.di.core.FunctionId
import li.yapp.sdk.di.core.FunctionScope
import li.yapp.sdk.features.form2.presentation.view.Form2Fragment

@FunctionScope
interface Form2Component {

    interface Factory {
        fun create(funcId: FunctionId): Form2Component
    }

    /**
     * Injects dependencies into the [Form2Fragment].
     */
    fun inject(form2Fragment: Form2Fragment)
}
