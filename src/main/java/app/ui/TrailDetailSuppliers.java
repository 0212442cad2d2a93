package app.ui;

import io.realm.Realm;

/**
 * kind 0 yields requireActivity(), kind 1 yields the disposables, and any other kind builds a new
 * lazy holder of the current realm on each call.
 */
public final class TrailDetailSuppliers implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final RecordingFragment fragment;

    public TrailDetailSuppliers(RecordingFragment recordingFragment, int kind) {
        this.kind = kind;
        this.fragment = recordingFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.requireActivity();
            case 1:
                return this.fragment.disposables;
            // The lazy holder wraps the fragment's current realm and is passed as the only element
            // of the parameter array.
            default: {
                Object[] parameters = new Object[1];
                Realm realm = this.fragment.getRealm();
                parameters[0] = kotlin.LazyKt.lazyOf(realm);
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(parameters);
            }
        }
    }
}
