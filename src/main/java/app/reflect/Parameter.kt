package app.reflect

/**
 * Only the name is exposed; the kind enum separates receivers from arguments.
 */
interface Parameter {

	/** The name of this parameter. */
	val name: String

	/** Identifies the role of a parameter. */
	enum class ParameterKind {

		/** The instance parameter. */
		INSTANCE,

		/** The extension receiver parameter. */
		EXTENSION_RECEIVER,

		/** A value parameter. */
		VALUE

	}

}
