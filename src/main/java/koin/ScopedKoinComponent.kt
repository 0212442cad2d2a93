package koin

/**
 * The DependencyProvider classes use this scope instead of the root scope when present
 * (Koin's KoinScopeComponent, whose val scope is that scope).
 */
typealias ScopedKoinComponent = org.koin.core.component.KoinScopeComponent
