package app.recording;

public final class RecordingProvider implements kotlin.jvm.functions.Function0<Object> {
    // selects which value invoke() provides
    public final int kind;
    public final RecordingManager owner;

    @Override
    public Object invoke() {
        // kind 0 yields parameters holding a lazy owner's realm. Any other kind yields the owner's
        // realm.
        switch (kind) {
            case 0:
                return org.koin.core.parameter.ParametersHolderKt.parametersOf(kotlin.LazyKt.lazy(new RecordingProvider(owner, 1)));
            default:
                return owner.getRealm();
        }
    }

    public RecordingProvider(RecordingManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
