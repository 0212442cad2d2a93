package app.reflect

/** Describes the variance of a type parameter. */
enum class Variance {

	/**
	 * INVARIANT means no modifier; IN and OUT mirror Kotlin's in and out.
	 */
	INVARIANT,

	IN,

	OUT

}
