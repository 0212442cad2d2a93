package app.di

import userdetail.SelfUserDetailViewModel
import io.realm.Realm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelfUserDetailViewModelDefinition : Function2<Scope, ParametersHolder, SelfUserDetailViewModel> {
	override fun invoke(scope: Scope, it: ParametersHolder): SelfUserDetailViewModel {
		// Only the data source gets the caller's Realm. A missing first parameter throws here.
		val realm = it.component1<Lazy<Realm>>()
		return SelfUserDetailViewModel(
			exceptionLogger = scope.get(),
			dataSource = scope.get(null, RealmLazyJ(realm)),
		)
	}
}
