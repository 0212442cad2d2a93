/*
 * Singleton factory that returns a new Component on every call.
 */
package app.userfollow

import app.common.Component

object NewInstanceFactory : () -> Any {

    override fun invoke(): Any = Component()
}
