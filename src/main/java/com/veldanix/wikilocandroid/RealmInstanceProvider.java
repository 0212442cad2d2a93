/*
 * Singleton Koin parameter supplier that VeldanixApp passes when resolving VeldanixConfigFetcher;
 * each invoke opens the default Realm immediately and wraps it in an already-computed Lazy.
 */
package com.veldanix.wikilocandroid;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

import io.realm.Realm;

public final class RealmInstanceProvider implements Function0<ParametersHolder> {
    public static final RealmInstanceProvider INSTANCE = new RealmInstanceProvider();

    @Override
    public final ParametersHolder invoke() {
        // Realm.getDefaultInstance runs at invoke time, not on first access of the Lazy, so Realm
        // must already be initialized.
        return ParametersHolderKt.parametersOf(LazyKt.lazyOf(Realm.getDefaultInstance()));
    }
}
