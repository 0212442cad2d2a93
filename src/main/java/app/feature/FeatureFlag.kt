/*
 * Describes one toggleable flag: its key, texts, default state and restart need.
 */
package app.feature

interface FeatureFlag {
    val key: String
    val title: String
    val explanation: String
    val defaultValue: Boolean
    val requiresRestart: Boolean
}
