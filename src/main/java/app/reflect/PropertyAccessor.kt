/*
 * Combines a property with a value invocable, both yielding V.
 */
package app.reflect

interface PropertyAccessor<in T, out V> : Property<T, V>, ValueInvocable<V>
