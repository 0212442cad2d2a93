package scope

import go.a_2

/**
 * Implementers expose a single scope through this property.
 */
interface ScopeProvider {
	val scope: a_2
}
