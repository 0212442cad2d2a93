package app.reflect

/**
 * R is covariant, so an Invocable<String> can serve as Invocable<Any>.
 */
interface Invocable<out R> {

	/** The name of this invocable. */
	val name: String

	/** Calls the entity represented by this [Invocable] with the given [args] */
	fun call(vararg args: Any?): R
}
