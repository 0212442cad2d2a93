/*
 * Function object whose invoke passes the view model class, a null parameters field, the
 * parameters provider and the owner to tn.a_2, then gives u0_2.n the qualifier and that result.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModelStoreOwner

import m9.u0_2

/**
 * Resolves the view model of [viewModelClass] for [owner] in the given scope.
 */
class ScopedViewModelFactory<out T: Any>(
    private val viewModelClass: bk.b_2<T>,
    private val parametersProvider: tj.a_2<do_.a_2>,
    private val owner: ViewModelStoreOwner,
    private val qualifier: go.a_2?,
): uj.j_2(0), tj.a_2<T> {

    /**
     * Never assigned, so invoke always passes null for it.
     */
    private val parameters: eo.a_2? = null

    override fun invoke(): T {
        return tn.a_2(
            viewModelClass,
            parameters,
            null,
            parametersProvider,
            owner,
            null
        ).run {
            u0_2.n(qualifier, this)
        }
    }
}
