/*
 * Pairs a color int with its position in a GradientShaderFactory gradient.
 */
package app.misc

data class ColorStop(val color: Int, val stop: Float)
