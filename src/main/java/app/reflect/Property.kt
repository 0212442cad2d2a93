package app.reflect

/**
 * Extends Function1, so applying it to a T yields a V.
 */
interface Property<in T, out V> : ValueInvocable<V>, Function1<T, V> {

	/** Represents the invocable getter accessor for this property. */
	val getter: Getter<T, V>

	/** A representation of the property's getter accessor */
	interface Getter<in T, out V> : InvocableFunction<V>, Function1<T, V>

}
