/*
 * Bridges LiveData into RxJava: as an Observer it pushes each changed value into a
 * BehaviorSubject, and toFlowable exposes that subject with buffered backpressure plus subscribe
 * and cancel hooks.
 */
package app.consumers

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.callbacks4.SwitchableCallback
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

class LiveDataPublisher<T>(val source: LiveData<T>) : Observer<T> {

	val subject = BehaviorSubject.create<T>()

	// Exposes the received values as a buffered stream
  fun toFlowable(): Flowable<T> = subject.toFlowable(io.reactivex.BackpressureStrategy.BUFFER)
		.doOnSubscribe(ConsumerDispatcher(this, 0))
		.doOnCancel(SwitchableCallback(this, 0))

	override fun onChanged(value: T) {
		// A null value throws here and never reaches the subject.
		subject.onNext(value!!)
	}
}
