/*
 * TypeContext that also exposes a class descriptor of type e.
 */
package typecontext

import jk.e

interface ClassDescriptorOwner : TypeContext {
	val classDescriptor: e
}
