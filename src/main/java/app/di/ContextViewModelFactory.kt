/*
 * Builds a SyncStateManager from a Context and a PreferenceFeatureFlags that the caller passes as
 * injection parameters, in that order.
 */
package app.di

import android.content.Context
import app.sync.state.SyncStateManager
import featureflags.PreferenceFeatureFlags
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Only the third constructor argument comes from the scope, resolved by type.
 */
val ContextViewModelFactory: (Scope, ParametersHolder) -> SyncStateManager = { scope, (context: Context, featureFlags: PreferenceFeatureFlags) -> SyncStateManager(context, featureFlags, scope.get()) }
