package app.lists;

import app.userdetail.UserDetailFragment;

/**
 * Posted after a profile's lists are bound: opens the list at listIndex and forgets the request,
 * so it opens once.
 */
public final class ListOpenRunnable implements Runnable {
    public final UserDetailFragment fragment;
    public final int listIndex;
    public final int kind;

    public ListOpenRunnable(UserDetailFragment fragment, int listIndex, int kind) {
        this.fragment = fragment;
        this.listIndex = listIndex;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.trailListToOpen = null;
        fragment.openTrailList(listIndex);
    }
}
