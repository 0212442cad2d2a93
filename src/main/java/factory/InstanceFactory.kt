package factory

/**
 * Makes a new, empty instance each time it is asked (ErrorLogger gives a LinkedHashMap).
 */
interface InstanceFactory {
    fun newInstance(): Any
}
