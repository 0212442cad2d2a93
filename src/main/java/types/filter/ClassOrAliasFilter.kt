/*
 * Accepts p1 when p1.W0().b() is non-null and is a w0_2 or an x0_2.
 */
package types.filter

import jk.w0_2
import jk.x0_2
import yl.j1_2

internal object ClassOrAliasFilter : (j1_2) -> Boolean {
  override fun invoke(p1: j1_2): Boolean {
    val descriptor = p1.W0().b()
    return descriptor != null && (descriptor is w0_2 || descriptor is x0_2)
  }
}
