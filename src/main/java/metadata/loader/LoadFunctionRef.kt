/*
 * Two-argument function object named loadFunction: invoking it forwards both arguments as p1.e(p2)
 * and returns that call's result unchanged.
 */
package metadata.loader

import app.reflect.d_2
import cl.h_2
import ul.x_2
import uj.g_2
import uj.u_2

internal object LoadFunctionRef : g_2(2), (x_2, h_2) -> Any? {
  override fun invoke(p1: x_2, p2: h_2) = p1.e(p2)

  override val name: String
    get() = "loadFunction"
  override fun f(): d_2 = u_2.a(x_2::class.java)
  override fun g(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"
}
