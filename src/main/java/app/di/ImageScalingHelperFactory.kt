/*
 * Koin definition that creates an ImageScalingHelper from the Android context Koin was started
 * with; injection parameters are ignored.
 */
package app.di

import com.veldanix.wikilocandroid.data.upload.workmanager.helper.ImageScalingHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ImageScalingHelperFactory: (Scope, ParametersHolder) -> ImageScalingHelper = { scope, parametersHolder -> ImageScalingHelper(scope.androidContext()) }
