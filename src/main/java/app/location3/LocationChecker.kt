package app.location3

import ei.b_2
import ei.u_2

/**
 * Both methods take the use case because IDLE and RECORDING differ.
 */
interface LocationChecker {
    fun observeEnabled(useCase: LocationUseCase): u_2<Boolean>
    fun enableOnce(useCase: LocationUseCase): b_2
}
