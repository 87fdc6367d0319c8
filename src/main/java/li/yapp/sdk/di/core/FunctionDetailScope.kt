/*
 * Custom Dagger scope, kept at runtime; scoped bindings live once per annotated component.
 */
package li.yapp.sdk.di.core

import javax.inject.Scope

@MustBeDocumented
@Scope
@Retention(
    value = AnnotationRetention.RUNTIME
)
annotation class FunctionDetailScope
