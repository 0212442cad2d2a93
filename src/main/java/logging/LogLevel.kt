/*
 * Ordered severities; Logger2 compares them by declaration order, with NONE last.
 */
package logging

enum class LogLevel { DEBUG, INFO, ERROR, NONE }
