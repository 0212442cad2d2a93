package app.ui;

/**
 * kind 0 yields p1() and any other kind yields n1().
 */
public final class FragmentLazyValue implements tj.a_2 {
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
                return this.fragment.p1();
            default:
                return this.fragment.n1();
        }
    }
}
