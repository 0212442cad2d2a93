/*
 * Holds a value for property delegation and wraps each write in hooks: setValue saves the old
 * value, calls beforeChange, stores the new one, then calls afterChange with both. Neither hook
 * does anything unless overridden.
 */
package observable

import kotlin.reflect.KProperty

abstract class ObservableProperty<V> constructor(initialValue: V) {

    @JvmField
    var value: V = initialValue

    open fun beforeChange(property: KProperty<*>) {}
    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    fun getValue(thisRef: Any?, property: KProperty<*>) = value

    fun setValue(property: KProperty<*>, newValue: V) {
        val oldValue = value
        beforeChange(property)
        value = newValue
        afterChange(property, oldValue, newValue)
    }

}
