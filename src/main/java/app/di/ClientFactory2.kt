/*
 * Koin definition that builds a PreferencesHolder; its single argument is resolved by type from
 * the scope.
 */
package app.di

import com.veldanix.wikilocandroid.PreferencesHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ClientFactory2: (Scope, ParametersHolder) -> PreferencesHolder = { scope, parametersHolder -> PreferencesHolder(scope.get()) }
