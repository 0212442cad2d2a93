package analytics

import app.callbacks2.ApiResultMapper
import dj.a_2
import ei.u_2
import si.m_2
import si.q_2

interface TimedStringProvider {
    fun delayedValue(delay: Long) : u_2<String>

    /**
     * Each call builds a fresh chain from StartupCallable.INSTALL_ID_CHECK, and nothing is cached
     * between calls.
     */
    class DefaultTimedStringProvider : TimedStringProvider {
        // Delay is in milliseconds
        override fun delayedValue(delay: Long): u_2<String> = q_2(
            m_2(StartupCallable.INSTALL_ID_CHECK)
                .u(delay, a_2.b),
            ApiResultMapper.mapper3
        ).t(a_2.c)
    }
}
