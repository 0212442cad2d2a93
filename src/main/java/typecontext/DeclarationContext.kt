/*
 * Context for a declaration descriptor; it passes its receiver type and optional dispatch receiver
 * context on to ContextBase.
 */
package typecontext

import jk.a_2
import yl.b0_2

class DeclarationContext(val declarationDescriptor: a_2,
                         receiverType: b0_2,
                         dispatchReceiverContext: TypeContext?) :
		ContextBase(receiverType, dispatchReceiverContext) {

	override fun toString(): String = "Cxt { $declarationDescriptor }"
}
