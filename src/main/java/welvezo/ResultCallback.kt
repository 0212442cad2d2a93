/*
 * Adapts a function to SingleOnSubscribe, handing each subscription's emitter to that function.
 */
package welvezo

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class ResultCallback(val function: Function1<SingleEmitter<Any?>, Unit>) : Any(), SingleOnSubscribe<Any?> {

    override fun subscribe(emitter: SingleEmitter<Any?>) {
        function(emitter)
    }
}
