/*
 * Adapts a RecordingFragment to a Kotlin zero-argument function, with the result fixed by the kind
 * chosen at construction. Both branches throw IllegalStateException while the fragment is
 * detached.
 */
package app.ui;

/**
 * kind 0 yields requireContext() and any other kind yields requireActivity().
 */
public final class FragmentLazyValue implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final RecordingFragment fragment;

    public FragmentLazyValue(RecordingFragment recordingFragment, int kind) {
        this.kind = kind;
        this.fragment = recordingFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.requireContext();
            default:
                return this.fragment.requireActivity();
        }
    }
}
