/*
 * No-argument hook handed to runUseCase for reporting a result.
 */
package app.location3

interface LocationUseCaseCallback {
    fun onResult()
}
