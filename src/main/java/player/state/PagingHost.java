package player.state;

/**
 * Has no members of its own and only nests the PagingListener callback.
 */
public abstract class PagingHost {
    public interface PagingListener {
        boolean isActive();

        boolean isReady();

        void onFinished();
    }
}
