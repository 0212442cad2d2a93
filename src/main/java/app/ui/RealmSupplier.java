/*
 * Koin parameter supplier that wraps the RecordingFragment's realm in an already-initialized Lazy;
 * both branches build the same holder, so kind does not change the result.
 */
package app.ui;

import kotlin.jvm.functions.Function0;

public final class RealmSupplier implements Function0 {
    public final int kind;
    public final RecordingFragment fragment;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // getRealm is called on each invoke, so the holder carries the realm current at
                // injection time.
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(new Object[]{kotlin.LazyKt.lazyOf(this.fragment.getRealm())});
            default:
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(new Object[]{kotlin.LazyKt.lazyOf(this.fragment.getRealm())});
        }
    }

    public RealmSupplier(RecordingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
