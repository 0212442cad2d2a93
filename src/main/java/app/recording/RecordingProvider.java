package app.recording;

public final class RecordingProvider implements tj.a_2 {
    // selects which value invoke() provides
    public final int kind;
    public final RecordingManager owner;

    @Override
    public Object invoke() {
        // kind 0 yields a wrapped RecordingInitializer. Any other kind yields the owner's realm.
        switch (kind) {
            case 0:
                return h3.g_2.M(hj.e.b(new RecordingInitializer(owner, 0)));
            default:
                return owner.realm;
        }
    }

    public RecordingProvider(RecordingManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
