package app.reflect

import kotlin.reflect.KAnnotatedElement as AnnotatedElement
import kotlin.reflect.KClassifier as Classifier

/**
 * T stays invariant here, unlike the covariant results of the invocable interfaces.
 */
interface Declaration<T> : AnnotatedElement, Classifier {

	/** The name of this element. */
	val name: String

	val displayName: String

	/** Returns true if the given [other] matches this element. */
	fun matches(other: Any?): Boolean

}
