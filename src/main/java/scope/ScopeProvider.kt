/*
 * Lets an object expose a Koin Scope to callers.
 */
package scope

import org.koin.core.scope.Scope

interface ScopeProvider {
	val scope: Scope
}
