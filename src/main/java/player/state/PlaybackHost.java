package player.state;

/**
 * Has no members of its own and only nests the PlaybackListener callback.
 */
public abstract class PlaybackHost {
    public interface PlaybackListener {
        boolean isActive();

        boolean isReady();

        void onFinished();
    }
}
