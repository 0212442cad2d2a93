package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import definitions.InstanceDefinition
import welvezo.Scope2

class ScopedViewModelFactory<T : ViewModel>(
	@JvmField val scope: Scope2,
	@JvmField val definition: InstanceDefinition<T>,
) : ViewModelProvider.Factory {
	/**
	 * modelClass is ignored. The instance always comes from scope, using the definition's class,
	 * qualifier and parameters.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		@Suppress("UNCHECKED_CAST")
		return scope.get<T>(definition.modelClass, definition.qualifier, definition.parameters) as T
	}

	/**
	 * Extras are not used; creation is the same as without them.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
		return create(modelClass)
	}
}
