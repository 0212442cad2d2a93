package app.recording;

public final class EmptyResultConsumer implements ii.e {
    /**
     * Every emitted value is discarded.
     */
    @Override
    public void accept(Object result) throws Exception {
        // the result is ignored
    }
}
