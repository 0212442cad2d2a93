package app.reflect

import kotlin.reflect.KClassifier as Classifier

/**
 * Upper bounds are Typed, so each bound carries its own classifier.
 */
interface TypeParameter : Classifier {

	/** The name of this type parameter. */
	val name: String

	/** The variance of this type parameter. */
	val variance: Variance

	/** The upper bounds of this type parameter. */
	val upperBounds: List<Typed>

}
