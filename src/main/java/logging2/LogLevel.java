/*
 * Severity levels from finest to off; comparisons use their ordinals.
 */
package logging2;

public enum LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    OFF
}
