package callbacks;

/** The result a callback hands to its ResultHandler. */
public class CallbackResult {
}
