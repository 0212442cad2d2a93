package app.reflect

import kotlin.reflect.KClassifier as Classifier

/**
 * Exposes only a classifier, without type arguments or nullability.
 */
interface Typed {

	/** The classifier of this type. */
	val type: Classifier

}
