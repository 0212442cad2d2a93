package app.consumers

import androidx.lifecycle.LiveData
import androidx.lifecycle.v_2
import app.callbacks4.SwitchableCallback
import ei.g_2
import ej.a_2
import oi.h_2

class LiveDataPublisher<T>(val source: LiveData<T>) : v_2<T> {

	val subject = a_2<T>()

	// Exposes the received values as a buffered stream
  fun toFlowable(): g_2<T> = oi.g_2(
		h_2(subject.D(ei.a_2.BUFFER), ConsumerDispatcher(this, 0)),
		SwitchableCallback(this, 0))

	/**
	 * Each value received is pushed into subject, which feeds the stream from toFlowable.
	 */
	override fun a(value: T) {
		subject.d(value)
	}
}
