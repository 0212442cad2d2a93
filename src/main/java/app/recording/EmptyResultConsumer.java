package app.recording;

public final class EmptyResultConsumer implements io.reactivex.functions.Consumer {
    /**
     * Every emitted value is discarded.
     */
    @Override
    public void accept(Object result) throws Exception {
        // the result is ignored
    }
}
