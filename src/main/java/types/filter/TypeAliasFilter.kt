/*
 * Accepts p1 only when p1.W0().b() is an x0_2 whose b_6() is a w0_2.
 */
package types.filter

import jk.w0_2
import jk.x0_2
import yl.j1_2

internal object TypeAliasFilter : (j1_2) -> Boolean {
  override fun invoke(p1: j1_2): Boolean {
    val descriptor = p1.W0().b()
    return descriptor != null && descriptor is x0_2 && descriptor.b_6() is w0_2
  }
}
