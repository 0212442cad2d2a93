/*
 * Builds a TaggedBillingLogger from a scope dependency and a tag that the caller passes as the
 * first injection parameter.
 */
package app.di

import app.http.TaggedBillingLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val StringQualifierFactory: (Scope, ParametersHolder) -> TaggedBillingLogger = { scope, (tag: String) -> TaggedBillingLogger(scope.get(), tag) }
