/*
 * TypeContext that also exposes a receiver type.
 */
package typecontext

import yl.b0_2

interface ReceiverContext : TypeContext {
	val receiverType: b0_2
}
