/*
 * Three variances; toString returns the keyword, or an empty string for INV.
 */
package types

public enum class Variance(private val presentation: String) {
    IN("in"),
    OUT("out"),
    INV("");

    override fun toString(): String = presentation
}
