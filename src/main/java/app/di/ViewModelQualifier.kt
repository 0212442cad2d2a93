package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

// Injection parameters that tag the billing logger handed to view models
val ViewModelQualifier: () -> ParametersHolder = { parametersOf("VIEWMODEL") }
