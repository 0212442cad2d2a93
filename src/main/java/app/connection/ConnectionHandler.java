package app.connection;

/**
 * Hands the failures of a connection to the messenger it was given.
 */
public final class ConnectionHandler {

    public enum ConnectionError { ERR_CONNECTION_FAILED }

    /** Receives each connection error, with a message or null. */
    public interface Messenger {
        void sendError(ConnectionError error, String message);
    }

    public final Messenger messenger;

    public ConnectionHandler(Messenger messenger) {
        this.messenger = messenger;
    }
}
