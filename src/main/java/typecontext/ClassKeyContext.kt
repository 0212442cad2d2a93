/*
 * Context whose equality and hash use only the class descriptor, so any two instances for one
 * descriptor act as the same map key; its type is the descriptor's w().
 */
package typecontext

import jk.e
import yl.b0_2

class ClassKeyContext(override val classDescriptor: e) : TypeContext, ClassDescriptorOwner {

	val descriptorAlias: e = classDescriptor

	override fun toString(): String =
		"Class{${classDescriptor.w()}}"

	override fun equals(other: Any?): Boolean {
		return this.classDescriptor == (other as? ClassKeyContext)?.classDescriptor
	}

	override fun hashCode(): Int {
		return classDescriptor.hashCode()
	}

	override val type: b0_2
		get() = classDescriptor.w()
}
