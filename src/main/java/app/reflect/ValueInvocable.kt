/*
 * Marks an invocable whose call returns a value of V.
 */
package app.reflect

interface ValueInvocable<out V> : Invocable<V>
