package koin

/**
 * The DependencyProvider classes use this scope instead of the root scope when present.
 */
interface ScopedKoinComponent : KoinComponent {
    val scope: go.a_2
}
