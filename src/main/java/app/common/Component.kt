package app.common

/**
 * A plain component object; NewInstanceFactory makes a new one on every call.
 */
open class Component
