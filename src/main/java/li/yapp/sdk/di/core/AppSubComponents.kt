/*
 * Dagger module that currently declares no bindings or subcomponents.
 */
package li.yapp.sdk.di.core

import dagger.Module

@Module
object AppSubComponents
