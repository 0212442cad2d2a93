/*
 * A no-argument Kotlin function that is also a value invocable.
 */
package app.reflect

interface ValueFunction<out V> : ValueInvocable<V>, Function0<V>
