package welvezo

import ei.v_2
import ei.x_2

class ResultCallback(val function: Function1<v_2<Any?>, Unit>) : Any(), x_2<Any?> {

    /**
     * All behaviour comes from the wrapped function; the emitter is passed on unchanged.
     */
    override fun a(emitter: v_2<Any?>) {
        function(emitter)
    }
}
