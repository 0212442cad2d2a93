/*
 * Joins an invocable with Kotlin's Function type for the same result.
 */
package app.reflect

interface InvocableFunction<out R> : Invocable<R>, Function<R>
