/*
 * Context for a class descriptor, with a receiver type and no dispatch receiver context.
 */
package typecontext

import jk.e
import yl.b0_2

class ClassContext(val descriptor: e,
                   receiverType: b0_2) :
		ContextBase(receiverType, null) {

	override fun toString() = "${this.type}: Ctx { $descriptor }"
}
