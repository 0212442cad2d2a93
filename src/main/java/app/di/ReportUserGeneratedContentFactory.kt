/*
 * Koin definition that creates a ReportUserGeneratedContentViewModel with no arguments, ignoring
 * both the scope and any injection parameters.
 */
package app.di

import com.veldanix.wikilocandroid.mvvm.report.viewmodel.ReportUserGeneratedContentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ReportUserGeneratedContentFactory: (Scope, ParametersHolder) -> ReportUserGeneratedContentViewModel = { scope, parametersHolder -> ReportUserGeneratedContentViewModel() }
