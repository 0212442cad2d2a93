/*
 * Consumer that ignores its input and queues a hasBeenAdded change carrying the stored uuid for
 * ChangeQueue listeners.
 */
package app.navigate;

public final class UuidEventDispatcher implements io.reactivex.functions.Consumer {
    public final String uuid;

    public UuidEventDispatcher(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public final void accept(Object o) throws Exception {
        ChangeQueue.Change change = new ChangeQueue.Change(ChangeQueue.Change.ChangeType.hasBeenAdded);
        change.message = uuid;
        ChangeQueue.getInstance().push(change);
    }
}
