package app.di

import app.upload2.UploadErrorNotifier
import app.upload2.UploadErrorStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This ignores its parameters. UploadErrorStore must resolve from the same scope.
 */
object UploadErrorNotifierDefinition : (Scope, ParametersHolder) -> UploadErrorNotifier {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UploadErrorNotifier {
        val uploadErrorStore = scope.get<UploadErrorStore>()
        return UploadErrorNotifier(uploadErrorStore)
    }
}
