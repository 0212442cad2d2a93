package scope2

import jk.s0_2
import yk.l_2

/**
 * Implementers also satisfy s0_2 and expose a scope of type l_2.
 */
interface ScopeOwner : s0_2 {
    val scope: l_2
}
