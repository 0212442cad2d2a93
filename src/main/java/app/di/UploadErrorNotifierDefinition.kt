/*
 * Builds a new UploadErrorNotifier on each invoke, around the UploadNotificationChannel that the
 * scope returns.
 */
package app.di

import app.upload2.UploadErrorNotifier
import app.upload2.UploadNotificationChannel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This ignores its parameters. UploadNotificationChannel must resolve from the same scope.
 */
object UploadErrorNotifierDefinition : (Scope, ParametersHolder) -> UploadErrorNotifier {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UploadErrorNotifier {
        // No qualifier or parameters are given, so the unnamed definition of this type is used.
        val uploadNotificationChannel = scope.get<UploadNotificationChannel>()
        return UploadErrorNotifier(uploadNotificationChannel)
    }
}
