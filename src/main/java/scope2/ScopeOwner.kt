package scope2

import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

/**
 * Implementers are Koin components and expose a Koin scope.
 */
interface ScopeOwner : KoinComponent {
    val scope: Scope
}
