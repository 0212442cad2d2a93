package callbacks;

/** Receives the result of a callback. */
public interface ResultHandler {

    void accept(CallbackResult result);
}
