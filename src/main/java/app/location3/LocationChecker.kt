/*
 * Checks, per use case, whether location is on, and enables it.
 */
package app.location3

import io.reactivex.Completable
import io.reactivex.Single

interface LocationChecker {
    fun observeEnabled(useCase: LocationUseCase): Single<Boolean>
    fun enableOnce(useCase: LocationUseCase): Completable
}
