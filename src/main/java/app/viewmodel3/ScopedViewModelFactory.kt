/*
 * Builds ViewModels for a ViewModelProvider by resolving them from the given Koin scope, using the
 * class, qualifier and parameters held in definition; modelClass itself is not consulted.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.androidx.viewmodel.ViewModelParameter
import org.koin.core.scope.Scope

class ScopedViewModelFactory<T : ViewModel>(
	@JvmField val scope: Scope,
	@JvmField val definition: ViewModelParameter<T>,
) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		@Suppress("UNCHECKED_CAST")
		return scope.get<T>(definition.clazz, definition.qualifier, definition.parameters) as T
	}
}
